package com.example.goety_arcane.network;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.client.ClientFocusGraph;
import com.example.goety_arcane.focus.AnchorDef;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.TestFoci;

import java.nio.file.Path;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnchorEditPacketTest {
    @Test
    void anchorsAreCreatedUpdatedDeletedAndCapped(@TempDir Path world) {
        ServerPlayer p = TestFoci.openEditor(world.toFile(), null);
        ItemStack focus = p.m_150109_().m_8020_(0);
        String name = "x".repeat(30);
        AnchorEditPacket.send(0, 5, name, 3.7, 1, -4, 9);
        AnchorDef a = AnchorDef.find(ClientFocusGraph.anchors, 0);
        assertEquals("x".repeat(24), a.name);
        assertArrayEquals(new double[]{2.5, 1, -2.5}, new double[]{a.right, a.up, a.forward});
        assertEquals(AnchorDef.PART_CENTER, a.part);

        AnchorEditPacket.send(0, 0, "top", 0, 2, 0, AnchorDef.PART_HEAD);
        a = AnchorDef.find(AnchorDef.readList(focus.m_41783_()), 0);
        assertEquals("top", a.name);
        assertEquals(AnchorDef.PART_HEAD, a.part);
        assertEquals(1, ClientFocusGraph.anchors.size());
        assertEquals("top", AnchorDef.find(ClientFocusGraph.anchors, 0).name);

        // Deleting the anchor resets the node that aimed at it.
        FocusEditPacket.send(0, 2, FocusEditPacket.KIND_ANCHOR, 1, 0, 0);
        assertEquals(0, ClientFocusGraph.graph.node(2).anchorId);
        int sent = ModNetwork.CHANNEL.getSentToClient().size();
        AnchorEditPacket.sendDelete(0, 7);
        assertEquals(sent, ModNetwork.CHANNEL.getSentToClient().size());
        AnchorEditPacket.sendDelete(0, 0);
        assertTrue(ClientFocusGraph.anchors.isEmpty());
        FocusGraph.Node n = FocusGraph.read(focus).node(2);
        assertEquals(0, n.anchorMode);
        assertEquals(-1, n.anchorId);
        assertEquals(-1, ClientFocusGraph.graph.node(2).anchorId);

        for (int i = 0; i < AnchorEditPacket.MAX_ANCHORS; i++) AnchorEditPacket.send(0, -1, "a" + i, 0, 0, 0, 0);
        ListTag full = AnchorDef.readList(focus.m_41783_());
        assertEquals(12, full.size());
        assertEquals(12, AnchorDef.nextId(full));
        AnchorEditPacket.send(0, -1, "extra", 0, 0, 0, 0);
        assertEquals(12, AnchorDef.readList(focus.m_41783_()).size());
        assertEquals("message.goety_arcane.focus.anchor_full", p.lastMessage().getString());
        assertEquals(12, p.lastMessage().getArgs()[0]);
        // A packet naming another slot than the open editor's is dropped.
        AnchorEditPacket.sendDelete(3, 1);
        assertEquals(12, AnchorDef.readList(focus.m_41783_()).size());
    }
}
