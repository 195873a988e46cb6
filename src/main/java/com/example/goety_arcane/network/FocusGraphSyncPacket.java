/*
 * Sends one player the open focus's GASeq compound and a compound wrapping its GAAnchors list, and
 * on the client both are passed to ClientFocusGraph.apply. The edit handlers call sendTo after
 * writing the stack, so the client's mirror follows the server copy.
 */
package com.example.goety_arcane.network;

import com.example.goety_arcane.client.ClientFocusGraph;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * S2C: ship the open focus's graph and anchors to the client. The S2C counterpart to
 * {@link FocusEditPacket}.
 */
public class FocusGraphSyncPacket {

    private final int focusSlot;
    private final CompoundTag seq;
    private final CompoundTag anchorData;

    public FocusGraphSyncPacket(int focusSlot, CompoundTag seq, CompoundTag anchorData) {
        this.focusSlot = focusSlot;
        this.seq = seq;
        this.anchorData = anchorData;
    }

    public static void encode(FocusGraphSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.focusSlot);
        buf.m_130079_(packet.seq);
        buf.m_130079_(packet.anchorData);
    }

    public static FocusGraphSyncPacket decode(FriendlyByteBuf buf) {
        return new FocusGraphSyncPacket(buf.m_130242_(), buf.m_130260_(), buf.m_130260_());
    }

    public static void handle(FocusGraphSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The client-side apply is queued with enqueueWork rather than run directly inside the
        // handler.
        ctx.get().enqueueWork(() -> ClientFocusGraph.apply(packet.seq, packet.anchorData));
        ctx.get().setPacketHandled(true);
    }

    /** Ship the graph carried by {@code focus} (its {@code GASeq}, empty if absent). */
    public static void sendTo(ServerPlayer player, int focusSlot, ItemStack focus) {
        CompoundTag tag = focus.m_41783_();
        // A stack with no tag sends an empty graph compound instead of failing.
        CompoundTag seq = tag == null ? new CompoundTag() : tag.m_128469_("GASeq");
        CompoundTag anchors = new CompoundTag();
        // The list is wrapped under its own key so the client reads anchors the same way as from
        // the stack; with no list the compound stays empty.
        if (tag != null && tag.m_128441_("GAAnchors")) {
            anchors.m_128365_("GAAnchors", tag.m_128437_("GAAnchors", 10));
        }
        // Addressed only to the given player.
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new FocusGraphSyncPacket(focusSlot, seq, anchors));
    }
}
