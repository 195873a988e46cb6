/*
 * Carries one test book's config from the server to one player. sendTo wraps the book's UUID and
 * tag, encode writes them, and decode reads them back. handle queues the put into TestBookStorage
 * and marks the packet handled, so the client's copy of that book's config is replaced by the tag
 * the server sent.
 */
package com.example.goety_arcane.network;

import com.example.goety_arcane.world.TestBookStorage;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** S2C: one book's config, put into the client's copy of {@link TestBookStorage} (its mirror). */
public class BookConfigSyncPacket {
    private final UUID uuid;
    private final CompoundTag cfg;

    public BookConfigSyncPacket(UUID uuid, CompoundTag cfg) {
        this.uuid = uuid;
        this.cfg = cfg;
    }

    public static void sendTo(ServerPlayer player, UUID uuid, CompoundTag cfg) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BookConfigSyncPacket(uuid, cfg));
    }

    public static void encode(BookConfigSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.uuid);
        buf.m_130079_(packet.cfg);
    }

    /**
     * Must read in the order encode writes, UUID first and compound tag second, or the bytes land
     * in the wrong fields.
     */
    public static BookConfigSyncPacket decode(FriendlyByteBuf buf) {
        return new BookConfigSyncPacket(buf.m_130259_(), buf.m_130260_());
    }

    public static void handle(BookConfigSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Handled off the server thread, so get() is the client's copy.
        ctx.get().enqueueWork(() -> TestBookStorage.get().put(packet.uuid, packet.cfg));
        ctx.get().setPacketHandled(true);
    }
}
