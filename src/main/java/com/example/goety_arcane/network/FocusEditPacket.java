package com.example.goety_arcane.network;

import com.example.goety_arcane.focus.AnchorDef;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.FocusReconciler;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import java.util.function.Supplier;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: mutate the open focus graph. The container already names the focus item, so the
 * edited graph is written straight back to that slot's stack. Handler re-validates every
 * field server-side before re-syncing the graph to the client.
 */
public class FocusEditPacket {

    public static final int KIND_SELECT = 0;   // click: select node (edit staff) / deselect
    public static final int KIND_QUOTA = 1;    // value = count
    public static final int KIND_SUS = 2;      // value = 0..2
    public static final int KIND_PAUSE = 3;    // pause → value = seconds
    public static final int KIND_COND = 4;     // conditional → value=kind, value2/3=min/max
    public static final int KIND_LOOP_TO = 5;  // loop → value = target node id (-1 = none)
    public static final int KIND_ANCHOR = 6;   // value=anchorMode, value2=anchorId
    public static final int KIND_CLEAR_QUOTA = 7; // quota = 0
    public static final int KIND_REMOVE = 8;   // delete node
    public static final int KIND_CLEAR_STAFF = 9; // unassign stored staff
    public static final int KIND_STRAIGHT = 10; // toggle the global straight flag; value = 1/0

    /**
     * Upper bounds applied on the server to client-sent values.
     */
    public static final int MAX_QUOTA = 100_000;
    public static final int MAX_PAUSE = 600;
    public static final int MAX_COND_VALUE = 10_000;

    private final int focusSlot;
    private final int nodeId;
    private final int kind;
    private final int value;
    private final int value2;
    private final int value3; // cond max only; 0 for the other kinds

    /** 6-arg full form — cond kind carries (kind, min, max) in (value, value2, value3). */
    public FocusEditPacket(int focusSlot, int nodeId, int kind, int value, int value2, int value3) {
        this.focusSlot = focusSlot;
        this.nodeId = nodeId;
        this.kind = kind;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    public static void encode(FocusEditPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.focusSlot);
        buf.m_130130_(packet.nodeId);
        buf.m_130130_(packet.kind);
        buf.m_130130_(packet.value);
        buf.m_130130_(packet.value2);
        buf.m_130130_(packet.value3);
    }

    public static FocusEditPacket decode(FriendlyByteBuf buf) {
        return new FocusEditPacket(
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130242_());
    }

    /**
     * Short form for single-value kinds; value2 and value3 are sent as 0.
     */
    public static void send(int focusSlot, int nodeId, int kind, int value) {
        send(focusSlot, nodeId, kind, value, 0, 0);
    }

    /** Full send — cond kind carries (kind, min, max) in (value, value2, value3). */
    public static void send(int focusSlot, int nodeId, int kind, int value, int value2, int value3) {
        ModNetwork.sendToServer(new FocusEditPacket(focusSlot, nodeId, kind, value, value2, value3));
    }

    public static void handle(FocusEditPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sp = context.getSender();
            CustomFocusContainer container = FocusPackets.openEditor(sp, packet.focusSlot);
            if (container == null) return;
            ItemStack focus = container.heldFocus();
            FocusGraph g = FocusGraph.read(focus);
            // The default graph is written only if apply reports a change, so a no-op edit leaves
            // the focus stack untouched.
            if (g.root < 0) g = FocusGraph.createDefault(); // no root → fresh default
            // Order matters: the stack is updated first, then the container cells, then the client
            // is re-synced from that stack.
            if (apply(g, packet, container, sp)) {
                g.write(focus);
                container.reloadCells(g);
                FocusGraphSyncPacket.sendTo(sp, container.focusSlot(), focus);
            }
        });
        context.setPacketHandled(true);
    }

    /** Validate + mutate {@code g} in place. Returns true if anything changed. */
    private static boolean apply(FocusGraph g, FocusEditPacket p, CustomFocusContainer c, ServerPlayer sp) {
        // Handled before the node lookup, so an unknown node id simply deselects.
        if (p.kind == KIND_SELECT) {
            // Selection only: tell the container which node's staff is being edited
            // (type 4 nodes; anything else deselects).
            FocusGraph.Node sel = g.node(p.nodeId);
            c.selectStaffNode(sel != null && sel.type == FocusGraph.TYPE_STAFF ? p.nodeId : -1);
            return false; // nothing to write back to the focus stack
        }
        if (p.kind == KIND_STRAIGHT) {
            // Global flag, not per-node — handled before the node lookup.
            // value !=0 → on; 0 → off. Idempotent.
            boolean on = p.value != 0;
            if (g.straight == on) return false;
            g.straight = on;
            return true;
        }
        // Every per-node kind below needs an existing node; an unknown id changes nothing.
        FocusGraph.Node n = g.node(p.nodeId);
        if (n == null) return false;
        switch (p.kind) {
            case KIND_QUOTA -> {
                // Each kind checks the node type before writing: quota and sus need type 0, pause
                // 2, cond 7, loop 6.
                if (n.type != FocusGraph.TYPE_SPELL) return false;
                int q = Mth.m_14045_(p.value, 0, MAX_QUOTA);
                if (n.quota == q) return false;
                n.quota = q;
            }
            // Unlike KIND_QUOTA, clearing has no node type check.
            case KIND_CLEAR_QUOTA -> {
                if (n.quota == 0) return false;
                n.quota = 0;
            }
            case KIND_SUS -> {
                // Reject a packet naming a node of another type before the write.
                if (n.type != FocusGraph.TYPE_SPELL) return false;
                int s = Mth.m_14045_(p.value, FocusGraph.SUS_AUTO, FocusGraph.SUS_OFF);
                if (n.sus == s) return false;
                n.sus = s;
            }
            case KIND_PAUSE -> {
                if (n.type != FocusGraph.TYPE_PAUSE) return false;
                int sec = Mth.m_14045_(p.value, 0, MAX_PAUSE);
                if (n.pauseSeconds == sec) return false;
                n.pauseSeconds = sec;
            }
            case KIND_COND -> {
                if (n.type != FocusGraph.TYPE_CONDITION) return false;
                int kind = Mth.m_14045_(p.value, FocusGraph.COND_HP, FocusGraph.COND_SERVANT);
                int min = Mth.m_14045_(p.value2, 0, MAX_COND_VALUE);
                int max = Mth.m_14045_(p.value3, 0, MAX_COND_VALUE);
                // min and max are swapped when reversed so that condMin <= condMax, e.g. 50/10 is
                // stored as 10/50.
                if (max < min) { int t = min; min = max; max = t; }
                if (n.condKind == kind && n.condMin == min && n.condMax == max) return false;
                n.condKind = kind;
                n.condMin = min;
                n.condMax = max;
            }
            case KIND_LOOP_TO -> {
                if (n.type != FocusGraph.TYPE_LOOP) return false;
                int target = p.value;
                // No self-loop; a target must be an existing node, a negative target clears.
                if (target == n.id) return false;
                // Any negative target clears the loop; the value sent is stored as given.
                if (target < 0 && n.loopTo < 0) return false; // already cleared
                if (target >= 0 && g.node(target) == null) return false;
                n.loopTo = target;
            }
            case KIND_REMOVE -> {
                // The reconciler validates and removes the node.
                return FocusReconciler.removeNode(g, p.nodeId, sp);
            }
            case KIND_CLEAR_STAFF -> {
                // The reconciler validates and clears the node's stored staff.
                return FocusReconciler.clearStoredStaff(g, p.nodeId, sp);
            }
            // No node type check, so any node can carry an anchor.
            case KIND_ANCHOR -> {
                int mode = Mth.m_14045_(p.value, FocusGraph.Node.ANCHOR_SIGHT, FocusGraph.Node.ANCHOR_CUSTOM);
                int id = p.value2;
                if (mode == FocusGraph.Node.ANCHOR_SIGHT) {
                    // Mode 0 always stores id -1, whatever value2 held.
                    id = -1; // mode off → no anchor
                } else {
                    // anchor mode → validate the anchor still exists on the held focus.
                    ListTag anchors = AnchorDef.readList(c.heldFocus().m_41783_());
                    if (AnchorDef.find(anchors, id) == null) return false;
                }
                if (n.anchorMode == mode && n.anchorId == id) return false;
                n.anchorMode = mode;
                n.anchorId = id;
            }
            // Unknown kinds change nothing and send no sync.
            default -> { return false; }
        }
        return true;
    }
}
