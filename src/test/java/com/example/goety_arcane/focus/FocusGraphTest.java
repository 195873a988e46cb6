package com.example.goety_arcane.focus;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.item.ModItems;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FocusGraphTest {
    @Test
    void totalsCountSoulAndChargeWithAndWithoutRing(@TempDir Path world) {
        ServerPlayer p = ExampleHost.boot(world.toFile());
        FocusGraph g = FocusGraph.createDefault();
        // bolt: 100 soul buys 3 casts at 30 ticks (the caster's gap) + 10 = 100 ticks
        g.node(0).item = new ItemStack(TestFoci.BOLT);
        g.node(0).quota = 100;
        g.node(1).type = FocusGraph.TYPE_ENHANCE;                 // 32 soul
        g.node(2).type = FocusGraph.TYPE_PAUSE;                   // 3 s enhanced: 90 ticks
        g.node(2).pauseSeconds = 3;
        g.node(3).type = FocusGraph.TYPE_EXTEND;                  // 20 ticks
        g.node(4).item = new ItemStack(TestFoci.CHARGE);          // sustained: 10 soul, 30 ticks
        FocusGraph.Totals t = g.totals(p, null);
        assertEquals(142, t.soul);
        assertEquals(2, t.spellNodes);
        assertEquals(260, t.chargeTicksRaw);
        assertEquals(260, t.chargeTicks);
        assertEquals(13, t.chargeSeconds());
        assertFalse(g.truncated);
        // Without a caster the spell's own gap (10) counts: 40 ticks for the bolt.
        assertEquals(200, g.totals(null, null).chargeTicks);

        p.m_150109_().m_6836_(20, new ItemStack(ModItems.ACCOMPANYING_RING_1.get()));
        p.m_150109_().m_6836_(40, new ItemStack(ModItems.ACCOMPANYING_RING_3.get()));
        t = g.totals(p, null);
        assertEquals(260, t.chargeTicksRaw);
        assertEquals(182, t.chargeTicks);

        // A chain that runs back into itself is cut and marked.
        g.node(4).next = 0;
        assertEquals(142, g.totals(null, null).soul);
        assertTrue(g.truncated);
    }

    @Test
    void validateNestedRefusesDepthCycleNodesAndBytes(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        ItemStack inner = TestFoci.custom(FocusGraph.createDefault());
        ItemStack middle = TestFoci.custom(embedding(inner));
        FocusGraph host = embedding(middle);
        ItemStack hostStack = TestFoci.custom(host);
        assertNull(FocusGraph.validateNested(host, hostStack));
        assertEquals("depth", FocusGraph.validateNested(embedding(hostStack), null));
        host.node(1).type = FocusGraph.TYPE_SUBGRAPH;
        host.node(1).item = hostStack.m_41777_();
        assertEquals("cycle", FocusGraph.validateNested(host, null));

        FocusGraph big = new FocusGraph();
        big.root = 0;
        for (int i = 0; i < FocusGraph.MAX_NODES; i++) big.nodes.put(i, new FocusGraph.Node(i));
        ItemStack bigStack = TestFoci.custom(big);
        FocusGraph wide = FocusGraph.createDefault();
        for (int i = 0; i < 11; i++) {
            FocusGraph.Node n = new FocusGraph.Node(10 + i);
            n.type = FocusGraph.TYPE_SUBGRAPH;
            n.item = bigStack;
            wide.nodes.put(n.id, n);
        }
        assertEquals("nodes", FocusGraph.validateNested(wide, null));

        FocusGraph heavy = FocusGraph.createDefault();
        for (int i = 0; i < 4; i++) {
            ItemStack bolt = new ItemStack(TestFoci.BOLT);
            bolt.m_41784_().m_128359_("pad", "x".repeat(60_000));
            heavy.node(i).item = bolt;
        }
        assertNull(FocusGraph.validateNested(heavy, null));
        assertEquals("bytes", FocusGraph.validateNested(heavy, TestFoci.custom(null)));
    }

    /** A default graph whose node 0 embeds the custom focus. */
    private static FocusGraph embedding(ItemStack sub) {
        FocusGraph g = FocusGraph.createDefault();
        g.node(0).type = FocusGraph.TYPE_SUBGRAPH;
        g.node(0).item = sub;
        return g;
    }
}
