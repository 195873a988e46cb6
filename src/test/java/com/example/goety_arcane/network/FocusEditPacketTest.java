/*
 * Tests that each FocusEditPacket kind and AnchorEditPacket change the focus graph on the server
 * and reach ClientFocusGraph. Foci.openEditor boots a server with the editor open on a focus in
 * inventory slot 0, built from the graph the test sets up or the default one when given null. edit
 * asserts the number of packets sent back: one sync when the server changed something, none when
 * it refused or had nothing to sync. Client state is read from ClientFocusGraph.graph and its
 * anchors, and the stored focus is read with FocusGraph.read.
 */
package com.example.goety_arcane.network;

import static com.example.goety_arcane.network.FocusEditPacket.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.client.ClientFocusGraph;
import com.example.goety_arcane.focus.*;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FocusEditPacketTest {
    /** Sends the edit from the client; a change comes back as one sync, no change as none. */
    private static void edit(int node, int kind, int v, int v2, int v3, boolean syncs) {
        int before = ModNetwork.CHANNEL.getSentToClient().size();
        // The first argument 0 names inventory slot 0, where the editor's focus sits.
        send(0, node, kind, v, v2, v3);
        assertEquals(syncs ? 1 : 0, ModNetwork.CHANNEL.getSentToClient().size() - before);
    }

    private static FocusGraph.Node client(int id) { return ClientFocusGraph.graph.node(id); }

    @Test
    void everyEditKindReachesFocusAndClient(@TempDir Path world) {
        FocusGraph g = FocusGraph.createDefault();
        // Types come from the array by index 1 to 4: node 1 gets 2, node 2 gets 7, node 3 gets 6
        // and node 4 gets 4, while node 0 keeps its default.
        for (int i = 1; i < 5; i++) g.node(i).type = new int[]{0, 2, 7, 6, 4}[i];
        g.node(0).item = new ItemStack(Foci.BOLT);
        g.node(4).storedStaff = new ItemStack(Foci.WAND);
        g.node(2).branchA = 1;
        ServerPlayer p = Foci.openEditor(world.toFile(), g);
        ItemStack focus = p.m_150109_().m_8020_(0);
        // Adds the single anchor that the KIND_ANCHOR edits below reach as id 0; aiming at id 4
        // fails because only this one exists.
        AnchorEditPacket.send(0, -1, "a", 0, 0, 0, 0);

        // 999_999 is clamped to MAX_QUOTA, and the clamped change still syncs.
        edit(0, KIND_QUOTA, 999_999, 0, 0, true);
        assertEquals(MAX_QUOTA, client(0).quota);
        edit(1, KIND_QUOTA, 5, 0, 0, false); // not a spell node
        edit(0, KIND_CLEAR_QUOTA, 0, 0, 0, true);
        assertEquals(0, client(0).quota);
        // A sus of 9 is stored as 2.
        edit(0, KIND_SUS, 9, 0, 0, true);
        assertEquals(2, client(0).sus);
        edit(1, KIND_PAUSE, 7, 0, 0, true);
        assertEquals(7, client(1).pauseSeconds);
        // The bounds arrive as 50 then 10 and are stored as min 10 and max 50, so the server
        // orders them.
        edit(2, KIND_COND, 1, 50, 10, true);
        assertArrayEquals(new int[]{1, 10, 50}, new int[]{client(2).condKind, client(2).condMin, client(2).condMax});
        edit(3, KIND_LOOP_TO, 0, 0, 0, true);
        assertEquals(0, client(3).loopTo);
        edit(0, KIND_ANCHOR, 1, 4, 0, false); // no anchor 4
        edit(0, KIND_ANCHOR, 1, 0, 0, true);
        assertEquals(1, client(0).anchorMode);
        edit(0, KIND_STRAIGHT, 1, 0, 0, true);
        assertTrue(ClientFocusGraph.graph.straight);
        // Selecting changes only the menu's selected staff node, not the graph, so nothing is
        // synced.
        edit(4, KIND_SELECT, 0, 0, 0, false);
        assertEquals(4, ((CustomFocusContainer) p.f_36096_).selectedStaffNode());
        // The stored wand is handed back to the player in inventory slot 1.
        edit(4, KIND_CLEAR_STAFF, 0, 0, 0, true);
        assertTrue(client(4).storedStaff.m_41619_());
        assertSame(Foci.WAND, p.m_150109_().m_8020_(1).m_41720_());

        // Removing the root splices it out: the root moves on and the loop onto it is cleared.
        edit(0, KIND_REMOVE, 0, 0, 0, true);
        assertEquals(1, ClientFocusGraph.graph.root);
        assertNull(client(0));
        assertEquals(-1, client(3).loopTo);
        // The removed root's item comes back to the player in slot 2.
        assertSame(Foci.BOLT, p.m_150109_().m_8020_(2).m_41720_());
        // The server's focus holds just what the client was sent.
        assertEquals(focus.m_41783_().m_128469_("GASeq"), Foci.custom(ClientFocusGraph.graph).m_41783_().m_128469_("GASeq"));
        // A node heading branches and the last node stay.
        edit(2, KIND_REMOVE, 0, 0, 0, false);
        assertEquals("message.goety_arcane.focus.remove_children", p.lastMessage().getString());
        FocusGraph one = new FocusGraph();
        one.nodes.put(0, new FocusGraph.Node(0));
        // removeNode is called directly on a one-node graph; it returns false and sends the
        // remove_last message.
        assertFalse(FocusReconciler.removeNode(one, 0, p));
        assertEquals("message.goety_arcane.focus.remove_last", p.lastMessage().getString());
    }

    @Test
    void anchorsAreCreatedUpdatedDeletedAndCapped(@TempDir Path world) {
        ServerPlayer p = Foci.openEditor(world.toFile(), null);
        ItemStack focus = p.m_150109_().m_8020_(0);
        // With no anchors yet, id 5 still yields an anchor found as id 0. The 30-character name is
        // cut to 24, right 3.7 and forward -4 become 2.5 and -2.5, up 1 stays, and part 9 is
        // stored as 0.
        AnchorEditPacket.send(0, 5, "x".repeat(30), 3.7, 1, -4, 9);
        AnchorDef a = AnchorDef.find(ClientFocusGraph.anchors, 0);
        assertArrayEquals(new double[]{24, 2.5, 1, -2.5, 0}, new double[]{a.name.length(), a.right, a.up, a.forward, a.part});
        AnchorEditPacket.send(0, 0, "top", 0, 2, 0, AnchorDef.PART_HEAD);
        assertEquals(AnchorDef.PART_HEAD, AnchorDef.find(ClientFocusGraph.anchors, 0).part);

        // Deleting the anchor resets the node that aimed at it.
        edit(2, KIND_ANCHOR, 1, 0, 0, true);
        int sent = ModNetwork.CHANNEL.getSentToClient().size();
        // Deleting the unknown id 7 changes nothing and sends nothing back.
        AnchorEditPacket.sendDelete(0, 7);
        assertEquals(sent, ModNetwork.CHANNEL.getSentToClient().size());
        AnchorEditPacket.sendDelete(0, 0);
        assertTrue(ClientFocusGraph.anchors.isEmpty());
        // The reset shows both in the stored focus (anchorMode 0) and on the client (anchorId -1).
        assertEquals(0, FocusGraph.read(focus).node(2).anchorMode);
        assertEquals(-1, client(2).anchorId);

        // Thirteen additions leave 12 anchors, and the refused one brings the anchor_full message.
        for (int i = 0; i < 13; i++) AnchorEditPacket.send(0, -1, "a" + i, 0, 0, 0, 0);
        assertEquals(12, AnchorDef.readList(focus.m_41783_()).size());
        assertEquals("message.goety_arcane.focus.anchor_full", p.lastMessage().getString());
        // A packet naming another slot than the open editor's is dropped.
        AnchorEditPacket.sendDelete(3, 1);
        assertEquals(12, ClientFocusGraph.anchors.size());
    }
}
