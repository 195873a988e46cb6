package com.example.goety_arcane.network;

import static com.example.goety_arcane.network.FocusEditPacket.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.client.ClientFocusGraph;
import com.example.goety_arcane.focus.AnchorDef;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.FocusReconciler;
import com.example.goety_arcane.focus.TestFoci;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import java.nio.file.Path;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FocusEditPacketTest {
    /** Sends the edit from the client and checks whether one sync came back. */
    private void edit(int node, int kind, int v, int v2, int v3, boolean syncs) {
        int before = ModNetwork.CHANNEL.getSentToClient().size();
        send(0, node, kind, v, v2, v3);
        assertEquals(syncs ? 1 : 0, ModNetwork.CHANNEL.getSentToClient().size() - before, "kind " + kind);
    }

    private static FocusGraph.Node client(int id) { return ClientFocusGraph.graph.node(id); }

    @Test
    void everyEditKindReachesFocusAndClient(@TempDir Path world) {
        FocusGraph g = FocusGraph.createDefault();
        int[] types = {0, 2, 7, 6, 4};
        for (int i = 0; i < 5; i++) g.node(i).type = types[i];
        g.node(0).item = new ItemStack(TestFoci.BOLT);
        g.node(4).storedStaff = new ItemStack(TestFoci.WAND);
        ServerPlayer p = TestFoci.openEditor(world.toFile(), g);
        ItemStack focus = p.m_150109_().m_8020_(0);
        ListTag anchors = new ListTag();
        anchors.add(new AnchorDef(3, "a", 0, 0, 0, 0).save());
        AnchorDef.writeList(focus.m_41783_(), anchors);

        edit(0, KIND_QUOTA, 999_999, 0, 0, true);
        assertEquals(MAX_QUOTA, client(0).quota);
        edit(0, KIND_QUOTA, 999_999, 0, 0, false);
        edit(1, KIND_QUOTA, 5, 0, 0, false); // not a spell node
        edit(7, KIND_QUOTA, 5, 0, 0, false); // no such node
        edit(0, KIND_CLEAR_QUOTA, 0, 0, 0, true);
        assertEquals(0, client(0).quota);
        edit(0, KIND_SUS, 9, 0, 0, true);
        assertEquals(2, client(0).sus);
        edit(1, KIND_PAUSE, 7, 0, 0, true);
        assertEquals(7, client(1).pauseSeconds);
        edit(2, KIND_COND, 1, 50, 10, true);
        assertArrayEquals(new int[]{1, 10, 50}, new int[]{client(2).condKind, client(2).condMin, client(2).condMax});
        edit(3, KIND_LOOP_TO, 3, 0, 0, false); // itself
        edit(3, KIND_LOOP_TO, 9, 0, 0, false); // missing
        edit(3, KIND_LOOP_TO, 0, 0, 0, true);
        assertEquals(0, client(3).loopTo);
        edit(0, KIND_ANCHOR, 1, 4, 0, false); // unknown anchor
        edit(0, KIND_ANCHOR, 1, 3, 0, true);
        assertEquals(3, client(0).anchorId);
        edit(0, KIND_STRAIGHT, 1, 0, 0, true);
        assertTrue(ClientFocusGraph.graph.straight);
        edit(4, KIND_SELECT, 0, 0, 0, false);
        assertEquals(4, ((CustomFocusContainer) p.f_36096_).selectedStaffNode());
        edit(4, KIND_CLEAR_STAFF, 0, 0, 0, true);
        assertTrue(client(4).storedStaff.m_41619_());
        edit(4, KIND_CLEAR_STAFF, 0, 0, 0, false);
        edit(0, 42, 0, 0, 0, false);
        assertSame(TestFoci.WAND, p.m_150109_().m_8020_(1).m_41720_());

        // Removing the root splices it out: the root moves on and the loop onto it is cleared.
        edit(0, KIND_REMOVE, 0, 0, 0, true);
        assertEquals(1, ClientFocusGraph.graph.root);
        assertNull(client(0));
        assertEquals(-1, client(3).loopTo);
        assertSame(TestFoci.BOLT, p.m_150109_().m_8020_(2).m_41720_());
        assertTrue(((CustomFocusContainer) p.f_36096_).cells().m_8020_(0).m_41619_());
        // The server's focus holds just what the client was sent.
        ItemStack mirror = TestFoci.custom(ClientFocusGraph.graph);
        assertEquals(focus.m_41783_().m_128469_(FocusGraph.TAG_SEQ), mirror.m_41783_().m_128469_(FocusGraph.TAG_SEQ));

        // A node heading branches and the last node stay.
        client(2).branchA = 3;
        assertFalse(FocusReconciler.removeNode(ClientFocusGraph.graph, 2, p));
        assertEquals("message.goety_arcane.focus.remove_children", p.lastMessage().getString());
        FocusGraph one = new FocusGraph();
        one.nodes.put(0, new FocusGraph.Node(0));
        assertFalse(FocusReconciler.removeNode(one, 0, p));
        assertEquals("message.goety_arcane.focus.remove_last", p.lastMessage().getString());
    }
}
