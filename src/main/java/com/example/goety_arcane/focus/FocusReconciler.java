package com.example.goety_arcane.focus;

import com.example.goety_arcane.item.CustomFocusItem;
import com.example.goety_arcane.network.FocusGraphSyncPacket;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side bridge between the editor's cells and the graph stored on the focus.
 */
public final class FocusReconciler {
    private FocusReconciler() {}

    /**
     * Writes every cell into the node with the same id and the staff slot into the selected staff
     * node; what cannot go into the graph goes back to the player.
     */
    public static void reconcileOnContainer(CustomFocusContainer c) {
        ItemStack focus = c.heldFocus();
        // With the focus gone there is no graph to write into.
        if (focus.m_41619_()) return;
        Player player = c.player();
        SimpleContainer cells = c.cells();
        FocusGraph g = FocusGraph.read(focus);
        if (g.root < 0) g = FocusGraph.createDefault();
        boolean changed = false;
        for (int i = 0; i < CustomFocusContainer.CELL_SLOTS; i++) {
            ItemStack stack = cells.m_8020_(i);
            FocusGraph.Node n = g.node(i);
            if (n == null) {
                if (!stack.m_41619_()) giveBack(cells, i, player);
                continue;
            }
            if (ItemStack.m_41728_(stack, n.item)) continue;
            int oldType = n.type;
            ItemStack oldItem = n.item;
            n.item = stack.m_41777_();
            if (!stack.m_41619_()) {
                n.type = stack.m_41720_() instanceof CustomFocusItem ? FocusGraph.TYPE_SUBGRAPH : FocusGraph.TYPE_SPELL;
            }
            String bad = n.type == FocusGraph.TYPE_SUBGRAPH ? FocusGraph.validateNested(g, focus) : null;
            if (bad != null) {
                // The refused focus leaves the cell, so the node ends up empty.
                n.type = oldType;
                n.item = ItemStack.f_41583_;
                giveBack(cells, i, player);
                player.m_5661_(Component.m_237115_("message.goety_arcane.focus.nested_" + bad), true);
            }
            changed |= n.type != oldType || !ItemStack.m_41728_(oldItem, n.item);
        }
        ItemStack wand = cells.m_8020_(CustomFocusContainer.STAFF_SLOT_INDEX);
        if (!wand.m_41619_()) {
            FocusGraph.Node staff = g.node(c.selectedStaffNode());
            if (staff != null && staff.type == FocusGraph.TYPE_STAFF && staff.storedStaff.m_41619_()) {
                staff.storedStaff = wand.m_41777_();
                cells.m_6836_(CustomFocusContainer.STAFF_SLOT_INDEX, ItemStack.f_41583_);
                changed = true;
            } else {
                giveBack(cells, CustomFocusContainer.STAFF_SLOT_INDEX, player);
            }
        }
        if (changed) {
            g.write(focus);
            FocusGraphSyncPacket.sendTo((ServerPlayer) player, c.focusSlot(), focus);
        }
    }

    private static void giveBack(SimpleContainer cells, int slot, Player player) {
        ItemStack stack = cells.m_8020_(slot);
        cells.m_6836_(slot, ItemStack.f_41583_);
        player.m_150109_().m_150079_(stack);
    }

    private static void giveBack(ItemStack stack, Player player) {
        if (!stack.m_41619_()) player.m_150109_().m_150079_(stack);
    }

    /**
     * Removes a node and splices it out: every reference to it now points at its next. The last
     * node and a node that still heads child chains stay.
     */
    public static boolean removeNode(FocusGraph graph, int id, Player player) {
        FocusGraph.Node n = graph.node(id);
        if (n == null) return false;
        if (graph.nodes.size() <= 1) {
            player.m_5661_(Component.m_237115_("message.goety_arcane.focus.remove_last"), true);
            return false;
        }
        boolean heads = n.branchA >= 0 || n.branchB >= 0;
        for (int child : n.children) heads |= child >= 0;
        if (heads) {
            player.m_5661_(Component.m_237115_("message.goety_arcane.focus.remove_children"), true);
            return false;
        }
        giveBack(n.item, player);
        giveBack(n.storedStaff, player);
        int next = n.next;
        if (graph.root == id) graph.root = next;
        for (FocusGraph.Node m : graph.nodes.values()) {
            if (m.next == id) m.next = next;
            if (m.merge == id) m.merge = next;
            if (m.branchA == id) m.branchA = next;
            if (m.branchB == id) m.branchB = next;
            for (int k = 0; k < m.children.length; k++) if (m.children[k] == id) m.children[k] = next;
            if (m.loopTo == id) m.loopTo = -1;
        }
        graph.nodes.remove(id);
        return true;
    }

    /** Gives the node's stored staff back to the player; false when it has none. */
    public static boolean clearStoredStaff(FocusGraph graph, int id, Player player) {
        FocusGraph.Node n = graph.node(id);
        if (n == null || n.storedStaff.m_41619_()) return false;
        giveBack(n.storedStaff, player);
        n.storedStaff = ItemStack.f_41583_;
        return true;
    }
}
