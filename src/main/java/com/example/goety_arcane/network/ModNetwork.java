/*
 * Builds the mod's single network channel and registers its five packet types on it, each with its
 * encode, decode and handle methods. register gives them discriminators in call order, so client
 * and server must register the same classes in the same order.
 */
package com.example.goety_arcane.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel; every packet class is registered here with its own encode, decode and
 * handle.
 */
public class ModNetwork {
    /**
     * Both the client-side and the server-side acceptance checks compare against this one string,
     * so a peer with a different protocol string is refused.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("goety_arcane", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * The next discriminator; each registerMessage call takes it and then increments it, so
     * BookConfigPacket gets 0 and FocusGraphSyncPacket 4.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, BookConfigPacket.class, BookConfigPacket::encode, BookConfigPacket::decode, BookConfigPacket::handle);
        CHANNEL.registerMessage(id++, BookConfigSyncPacket.class, BookConfigSyncPacket::encode, BookConfigSyncPacket::decode, BookConfigSyncPacket::handle);
        CHANNEL.registerMessage(id++, FocusEditPacket.class, FocusEditPacket::encode, FocusEditPacket::decode, FocusEditPacket::handle);
        CHANNEL.registerMessage(id++, AnchorEditPacket.class, AnchorEditPacket::encode, AnchorEditPacket::decode, AnchorEditPacket::handle);
        CHANNEL.registerMessage(id++, FocusGraphSyncPacket.class, FocusGraphSyncPacket::encode, FocusGraphSyncPacket::decode, FocusGraphSyncPacket::handle);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }
}
