package com.example.goety_arcane.world.inventory;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.client.ClientFocusGraph;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.TestFoci;
import com.example.goety_arcane.network.FocusEditPacket;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomFocusContainerTest {
    @Test
    void usingAFocusOpensTheEditorWithTheDefaultChain(@TempDir Path world) {
        ServerPlayer p = TestFoci.openEditor(world.toFile(), null);
        ItemStack focus = p.m_150109_().m_8020_(0);
        CustomFocusContainer menu = (CustomFocusContainer) p.f_36096_;
        assertEquals(0, menu.focusSlot());
        FocusGraph g = FocusGraph.read(focus);
        assertEquals(5, g.nodes.size());
        assertEquals(0, g.root);
        for (int i = 0; i < 5; i++) assertEquals(i < 4 ? i + 1 : -1, g.node(i).next);
        assertEquals(5, ClientFocusGraph.graph.nodes.size());
        assertEquals(-1, ClientFocusGraph.graph.node(4).next);
        // The client builds its menu from the slot the server wrote.
        CustomFocusContainer client = ModMenuTypes.CUSTOM_FOCUS.get().create(7, p.m_150109_(), NetworkHooks.lastExtraData);
        assertEquals(0, client.focusSlot());
        assertEquals(133, client.slotList().size());

        // From the offhand the editor edits slot 40.
        p.m_150109_().m_6836_(40, TestFoci.custom(null));
        p.f_8924_.m_18709_(() -> focus.m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.OFF_HAND));
        assertEquals(40, ((CustomFocusContainer) p.f_36096_).focusSlot());
        assertTrue(FocusGraph.hasGraph(p.m_150109_().m_8020_(40)));
    }

    @Test
    void cellsAndStaffSlotGoIntoTheGraph(@TempDir Path world) {
        FocusGraph start = FocusGraph.createDefault();
        start.node(4).type = FocusGraph.TYPE_STAFF;
        ServerPlayer p = TestFoci.openEditor(world.toFile(), start);
        ItemStack focus = p.m_150109_().m_8020_(0);
        CustomFocusContainer menu = (CustomFocusContainer) p.f_36096_;
        Inventory inv = p.m_150109_();
        inv.m_6836_(9, new ItemStack(TestFoci.BOLT));
        inv.m_6836_(10, new ItemStack(TestFoci.BOLT));
        inv.m_6836_(11, TestFoci.custom(FocusGraph.createDefault()));
        inv.m_6836_(12, focus.m_41777_());
        inv.m_6836_(13, new ItemStack(TestFoci.CHARGE));
        inv.m_6836_(14, new ItemStack(TestFoci.WAND));
        p.f_8924_.m_18709_(() -> {
            move(menu, p, 97, 1);
            menu.m_150399_(98, 0, ClickType.QUICK_MOVE, p); // first empty cell: 0
            move(menu, p, 99, 2);
            move(menu, p, 100, 3); // its own copy: a cycle
            move(menu, p, 101, 7); // no node 7
            move(menu, p, 102, 96); // no staff node selected
        });
        p.f_8924_.tick(1);
        SimpleChannel.flushClientBound();
        FocusGraph g = FocusGraph.read(focus);
        assertSame(TestFoci.BOLT, g.node(0).item.m_41720_());
        assertSame(TestFoci.BOLT, g.node(1).item.m_41720_());
        assertEquals(FocusGraph.TYPE_SPELL, g.node(1).type);
        assertEquals(FocusGraph.TYPE_SUBGRAPH, g.node(2).type);
        assertTrue(g.node(3).item.m_41619_());
        assertEquals(FocusGraph.TYPE_SPELL, g.node(3).type);
        assertEquals("message.goety_arcane.focus.nested_cycle", p.lastMessage().getString());
        assertEquals(FocusGraph.TYPE_SUBGRAPH, ClientFocusGraph.graph.node(2).type);
        assertSame(TestFoci.BOLT, ClientFocusGraph.graph.node(1).item.m_41720_());
        for (int i : new int[]{3, 7, 96}) assertTrue(menu.cells().m_8020_(i).m_41619_());
        assertEquals(2, count(inv, focus.m_41720_()));
        assertEquals(1, count(inv, TestFoci.CHARGE));

        // With the staff node selected the wand shift-clicks into the staff slot; closing stores it.
        FocusEditPacket.send(0, 4, FocusEditPacket.KIND_SELECT, 0);
        int wandSlot = slotOf(menu, TestFoci.WAND);
        p.f_8924_.m_18709_(() -> {
            menu.m_150399_(wandSlot, 0, ClickType.QUICK_MOVE, p);
            p.m_6915_();
        });
        SimpleChannel.flushClientBound();
        assertSame(TestFoci.WAND, FocusGraph.read(focus).node(4).storedStaff.m_41720_());
        assertSame(TestFoci.WAND, ClientFocusGraph.graph.node(4).storedStaff.m_41720_());
        assertEquals(0, count(inv, TestFoci.WAND));
    }

    private static void move(CustomFocusContainer menu, ServerPlayer p, int from, int to) {
        menu.m_150399_(from, 0, ClickType.PICKUP, p);
        menu.m_150399_(to, 0, ClickType.PICKUP, p);
    }

    private static int slotOf(CustomFocusContainer menu, Item item) {
        for (int i = 97; i < 133; i++) if (menu.m_38853_(i).m_7993_().m_41720_() == item) return i;
        return -1;
    }

    private static int count(Inventory inv, Item item) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_41720_() == item) n++;
        return n;
    }
}
