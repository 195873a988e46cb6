/*
 * Carries one anchor save or delete from the client to the server for the focus that is open in
 * the editor. The client builds it through send or sendDelete, and encode and decode move its
 * fields in one fixed order. On the server, handle goes ahead only when FocusPackets.openEditor
 * accepts the player and slot. applyTo then edits the stack's anchor list through AnchorDef, a
 * delete also resets graph nodes that point at the removed id, and the client is re-synced only
 * when something changed.
 */
package com.example.goety_arcane.network;

import com.example.goety_arcane.focus.AnchorDef;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: editor-side anchor edits. A single packet covers save (create + update by id) and
 * delete.
 *
 * The handler mutates the live focus stack's {@code GAAnchors}, then pushes the graph back
 * via {@link FocusGraphSyncPacket#sendTo} so the open editor's client refreshes its mirror.
 */
public class AnchorEditPacket {

    public static final int ACTION_SAVE = 0;
    public static final int ACTION_DELETE = 1;

    public static final int MAX_NAME_CHARS = 24;
    /**
     * Upper bound on the name string on the wire, shared by encode and decode; on save the server
     * still cuts the name to MAX_NAME_CHARS.
     */
    public static final int WIRE_NAME_BYTES = 32;

    private final int focusSlot;
    private final int action;
    private final int anchorId;     // for update / delete; -1 for new save
    private final String name;
    private final double right, up, forward; // anchor offset
    // anchor part: 1 and 2 are kept, anything else is stored as 0
    private final int part;

    /**
     * Limits only the creation of new anchors, so an update to an existing id still goes through
     * when the list is full.
     */
    public static final int MAX_ANCHORS = 12;

    public AnchorEditPacket(int focusSlot, int action, int anchorId, String name, double right, double up, double forward, int part) {
        this.focusSlot = focusSlot;
        this.action = action;
        this.anchorId = anchorId;
        this.name = name;
        this.right = right;
        this.up = up;
        this.forward = forward;
        this.part = part;
    }

    public static void send(int focusSlot, int anchorId, String name,
                            double right, double up, double forward, int part) {
        ModNetwork.sendToServer(new AnchorEditPacket(focusSlot, ACTION_SAVE, anchorId, name,
                right, up, forward, part));
    }

    public static void sendDelete(int focusSlot, int anchorId) {
        // The name and offsets are placeholders, because applyTo reads only anchorId on a delete.
        ModNetwork.sendToServer(new AnchorEditPacket(focusSlot, ACTION_DELETE, anchorId, "",
                0, 0, 0, 0));
    }

    public static void encode(AnchorEditPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.focusSlot);
        buf.m_130130_(packet.action);
        buf.m_130130_(packet.anchorId);
        // A null name is sent as an empty string. decode must read with the same WIRE_NAME_BYTES
        // bound, and the field order here must match decode exactly.
        buf.m_130072_(packet.name == null ? "" : packet.name, WIRE_NAME_BYTES);
        buf.writeDouble(packet.right);
        buf.writeDouble(packet.up);
        buf.writeDouble(packet.forward);
        buf.m_130130_(packet.part);
    }

    public static AnchorEditPacket decode(FriendlyByteBuf buf) {
        return new AnchorEditPacket(
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130136_(WIRE_NAME_BYTES),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.m_130242_()
        );
    }

    public static void handle(AnchorEditPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            CustomFocusContainer container = FocusPackets.openEditor(sp, packet.focusSlot);
            // A null container means the sender, menu, slot or held focus failed the gate, so the
            // packet is dropped without a reply.
            if (container == null) return;
            ItemStack focus = container.heldFocus();
            // The sync goes out only when applyTo reports a change, so a refused save or a delete
            // of an unknown id sends nothing back.
            if (applyTo(focus, packet, sp)) {
                FocusGraphSyncPacket.sendTo(sp, container.focusSlot(), focus);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** Apply on the focus stack. Returns true if mutated. */
    static boolean applyTo(ItemStack focus, AnchorEditPacket packet, ServerPlayer sp) {
        CompoundTag tag = focus.m_41784_();
        ListTag list = AnchorDef.readList(tag);

        if (packet.action == ACTION_DELETE) {
            // Every entry whose Id matches is dropped, duplicates included; kept only records that
            // at least one match was seen.
            int kept = -1;
            ListTag out = new ListTag();
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                if (t.m_128451_("Id") == packet.anchorId) {
                    kept = packet.anchorId;
                } else {
                    out.add(t);
                }
            }
            if (kept < 0) return false;
            AnchorDef.writeList(tag, out);
            // Runs after the shortened list is written, so that no graph node keeps pointing at
            // the removed id.
            clearReferences(focus, packet.anchorId);
            return true;
        }

        // SAVE
        String name = packet.name == null ? "" : (packet.name.length() > MAX_NAME_CHARS ? packet.name.substring(0, MAX_NAME_CHARS) : packet.name);
        int id = packet.anchorId;
        CompoundTag entry;
        // An update happens only when the id is non-negative and present. A stale or -1 id falls
        // through to creation and gets a fresh id from AnchorDef.nextId, not the requested one.
        // The name has already been cut above, so a 30-character name keeps its first 24.
        if (id >= 0 && (entry = findTag(list, id)) != null) {
            // update existing
            writeAnchor(entry, id, name, packet);
            // The list is written back into the stack tag so that the edited entry is stored.
            AnchorDef.writeList(tag, list);
            return true;
        }
        // create new
        if (list.size() >= MAX_ANCHORS) {
            // When the list is full, the player gets a translated message carrying the cap of 12,
            // and nothing is written.
            sp.m_5661_(Component.m_237110_(
                    "message.goety_arcane.focus.anchor_full", MAX_ANCHORS), true);
            return false;
        }
        id = AnchorDef.nextId(list);
        entry = new CompoundTag();
        writeAnchor(entry, id, name, packet);
        list.add(entry);
        AnchorDef.writeList(tag, list);
        return true;
    }

    private static void writeAnchor(CompoundTag entry, int id, String name, AnchorEditPacket packet) {
        // Only PART_HEAD and PART_FEET pass through unchanged; any other value, such as 7, becomes
        // PART_CENTER.
        int part = packet.part == AnchorDef.PART_HEAD || packet.part == AnchorDef.PART_FEET
                ? packet.part : AnchorDef.PART_CENTER;
        AnchorDef a = new AnchorDef(id, name, packet.right, packet.up, packet.forward, part);
        // Writes the anchor's saved form into entry, which on update is the tag already held in
        // the list.
        entry.m_128391_(a.save());
    }

    @Nullable
    private static CompoundTag findTag(ListTag list, int id) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            // Returns the first entry with the id, so if there are duplicates only that one is
            // updated.
            if (t.m_128451_("Id") == id) return t;
        }
        return null;
    }

    /** Reset every node referencing the deleted anchor so no dangling id survives. */
    private static void clearReferences(ItemStack focus, int anchorId) {
        CompoundTag tag = focus.m_41783_();
        // Without a GASeq compound there is no graph whose nodes could reference the anchor.
        if (tag == null || !tag.m_128425_("GASeq", 10)) return;
        FocusGraph g = FocusGraph.read(focus);
        boolean changed = false;
        for (FocusGraph.Node n : g.nodes.values()) {
            // Only custom-anchored nodes tied to this id are reverted, to sight mode with id -1,
            // the same pair FocusEditPacket stores when anchoring is turned off.
            if (n.anchorMode == FocusGraph.Node.ANCHOR_CUSTOM && n.anchorId == anchorId) {
                n.anchorMode = FocusGraph.Node.ANCHOR_SIGHT;
                n.anchorId = -1;
                changed = true;
            }
        }
        if (changed) g.write(focus);
    }
}
