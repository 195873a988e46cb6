/*
 * Tests the custom focus editor menu: opening it on the default chain, and moving items from the
 * player slots into graph cells or the staff slot. Foci.openEditor boots a server and opens the
 * menu on a focus in inventory slot 0. Clicks run inside m_18709_, and the graph is then checked
 * both in the stored focus and in ClientFocusGraph once client-bound packets are flushed.
 */
package com.example.goety_arcane.world.inventory;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.client.ClientFocusGraph;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.Foci;
import com.example.goety_arcane.network.FocusEditPacket;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomFocusContainerTest {
    @Test
    void usingAFocusOpensTheEditorWithTheDefaultChain(@TempDir Path world) {
        ServerPlayer p = Foci.openEditor(world.toFile(), null);
        FocusGraph g = FocusGraph.read(p.m_150109_().m_8020_(0));
        assertEquals(0, g.root);
        // The default chain links nodes 0 to 4 in order: each next is i + 1, and node 4 ends the
        // chain with -1.
        for (int i = 0; i < 5; i++) assertEquals(i < 4 ? i + 1 : -1, g.node(i).next);
        assertEquals(-1, ClientFocusGraph.graph.node(4).next);
        // The client builds its menu from the slot the server wrote.
        assertEquals(0, ModMenuTypes.CUSTOM_FOCUS.get().create(7, p.m_150109_(), NetworkHooks.lastExtraData).focusSlot());
    }

    @Test
    void cellsAndStaffSlotGoIntoTheGraph(@TempDir Path world) {
        FocusGraph start = FocusGraph.createDefault();
        start.node(4).type = FocusGraph.TYPE_STAFF;
        ServerPlayer p = Foci.openEditor(world.toFile(), start);
        ItemStack focus = p.m_150109_().m_8020_(0);
        CustomFocusContainer menu = (CustomFocusContainer) p.f_36096_;
        // The six stacks go to inventory slots 9 to 14, which the menu shows as slots 97 to 102,
        // so each move below takes one of them.
        ItemStack[] put = {new ItemStack(Foci.BOLT), new ItemStack(Foci.BOLT), Foci.custom(FocusGraph.createDefault()),
                focus.m_41777_(), new ItemStack(Foci.CHARGE), new ItemStack(Foci.WAND)};
        for (int i = 0; i < put.length; i++) p.m_150109_().m_6836_(9 + i, put[i]);
        p.f_8924_.m_18709_(() -> {
            move(menu, p, 97, 1);
            menu.m_150399_(98, 0, ClickType.QUICK_MOVE, p); // to the first empty cell, 0
            move(menu, p, 99, 2);
            move(menu, p, 100, 3); // its own copy: a cycle
            move(menu, p, 101, 7); // no node 7
            move(menu, p, 102, 96); // no staff node selected
        });
        // A tick and a flush come before the asserts, so both the stored focus and the client
        // graph show the placed cells.
        p.f_8924_.tick(1);
        SimpleChannel.flushClientBound();
        FocusGraph g = FocusGraph.read(focus);
        assertSame(Foci.BOLT, g.node(0).item.m_41720_());
        assertSame(Foci.BOLT, ClientFocusGraph.graph.node(1).item.m_41720_());
        assertEquals(FocusGraph.TYPE_SUBGRAPH, ClientFocusGraph.graph.node(2).type);
        assertEquals(FocusGraph.TYPE_SPELL, g.node(3).type);
        assertEquals("message.goety_arcane.focus.nested_cycle", p.lastMessage().getString());
        // The refused moves leave cells 3, 7 and 96 empty, and their stacks are still counted
        // among the player slots below.
        for (int i : new int[]{3, 7, 96}) assertTrue(menu.cells().m_8020_(i).m_41619_());
        assertEquals(2, slots(menu, focus.m_41720_()).size());
        assertEquals(1, slots(menu, Foci.CHARGE).size());

        // With the staff node selected the wand shift-clicks into the staff slot; closing stores it.
        FocusEditPacket.send(0, 4, FocusEditPacket.KIND_SELECT, 0);
        p.f_8924_.m_18709_(() -> {
            menu.m_150399_(slots(menu, Foci.WAND).get(0), 0, ClickType.QUICK_MOVE, p);
            // Closing the menu stores the staff, so the asserts come after m_6915_ and the flush.
            p.m_6915_();
        });
        SimpleChannel.flushClientBound();
        assertSame(Foci.WAND, FocusGraph.read(focus).node(4).storedStaff.m_41720_());
        assertSame(Foci.WAND, ClientFocusGraph.graph.node(4).storedStaff.m_41720_());
        assertTrue(slots(menu, Foci.WAND).isEmpty());
    }

    private static void move(CustomFocusContainer menu, ServerPlayer p, int from, int to) {
        menu.m_150399_(from, 0, ClickType.PICKUP, p);
        menu.m_150399_(to, 0, ClickType.PICKUP, p);
    }

    /** The player slots of the menu holding the item. */
    private static List<Integer> slots(CustomFocusContainer menu, Item item) {
        // Menu slots 97 to 132 are the 36 player slots, and the matching indices are returned in
        // ascending order.
        return IntStream.range(97, 133).filter(i -> menu.f_38839_.get(i).m_7993_().m_41720_() == item).boxed().toList();
    }
}
