/*
 * Checks FocusGraph's static analysis against the stub foci. This covers soul, spell-node and
 * charge-tick totals with and without a caster and accompanying rings, and truncation on a cycle.
 * It also covers how a loop counts inside embedded subgraphs, and the refusal reasons
 * validateNested returns for depth, cycle, node count and byte size. AnchorDef's turning world
 * position and body part heights are checked too. Graphs start from createDefault and are edited
 * node by node, and embedding wraps a custom focus stack as node 0 of a default graph.
 */
package com.example.goety_arcane.focus;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.item.ModItems;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FocusGraphTest {
    @Test
    void totalsCountSoulAndChargeWithAndWithoutRing(@TempDir Path world) {
        ServerPlayer p = ExampleHost.boot(world.toFile());
        FocusGraph g = FocusGraph.createDefault();
        g.node(0).item = new ItemStack(Foci.BOLT); // 100 soul: 3 casts of 30 ticks + 10
        g.node(0).quota = 100;
        g.node(1).type = FocusGraph.TYPE_ENHANCE; // 32 soul
        g.node(2).type = FocusGraph.TYPE_PAUSE; // 3 s enhanced: 90 ticks
        g.node(2).pauseSeconds = 3;
        g.node(3).type = FocusGraph.TYPE_EXTEND; // 20 ticks
        g.node(4).item = new ItemStack(Foci.CHARGE); // sustained: 32 soul, 30 ticks
        FocusGraph.Totals t = g.totals(p, null);
        // chargeSeconds is chargeTicks in whole seconds here, 260 / 20 = 13, and no ring is held
        // yet, so chargeTicks equals chargeTicksRaw.
        assertArrayEquals(new int[]{164, 2, 260, 260, 13}, new int[]{t.soul, t.spellNodes, t.chargeTicksRaw, t.chargeTicks, t.chargeSeconds()}); // Without a caster the bolt's own 10-tick gap counts.
        assertEquals(200, g.totals(null, null).chargeTicks);
        p.m_150109_().m_6836_(20, new ItemStack(ModItems.ACCOMPANYING_RING_1.get()));
        p.m_150109_().m_6836_(40, new ItemStack(ModItems.ACCOMPANYING_RING_3.get()));
        // The two rings in slots 20 and 40 bring 260 ticks down to 182, 70 percent of the raw
        // figure.
        assertEquals(182, g.totals(p, null).chargeTicks);
        // Pointing node 4 back at node 0 closes a cycle; totals still finish, soul stays at 164
        // instead of growing, and truncated is set.
        g.node(4).next = 0;
        assertEquals(164, g.totals(null, null).soul);
        assertTrue(g.truncated);
    }

    @Test
    void aLoopCountsOnceInEachEmbeddedGraph(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        FocusGraph inner = FocusGraph.createDefault();
        inner.node(0).item = new ItemStack(Foci.BOLT);
        inner.node(1).type = FocusGraph.TYPE_LOOP; // 20 ticks and the bolt again
        inner.node(1).loopTo = 0;
        FocusGraph.Totals once = embedding(Foci.custom(inner)).totals(null, null);
        FocusGraph twice = embedding(Foci.custom(inner));
        twice.node(1).type = FocusGraph.TYPE_SUBGRAPH;
        twice.node(1).item = Foci.custom(inner);
        FocusGraph.Totals t = twice.totals(null, null);
        // The second embed replaces default node 1, so soul exactly doubles while raw ticks come
        // to twice the single-embed figure less 20.
        assertArrayEquals(new int[]{2 * once.soul, 2 * once.chargeTicksRaw - 20}, new int[]{t.soul, t.chargeTicksRaw});
    }

    @Test
    void validateNestedRefusesDepthCycleNodesAndBytes(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        FocusGraph host = embedding(Foci.custom(embedding(Foci.custom(FocusGraph.createDefault()))));
        ItemStack hostStack = Foci.custom(host);
        // host nests two levels of custom focus and is accepted, but wrapping its stack one level
        // further is refused as depth.
        assertNull(FocusGraph.validateNested(host, hostStack));
        assertEquals("depth", FocusGraph.validateNested(embedding(hostStack), null));
        host.node(1).type = FocusGraph.TYPE_SUBGRAPH;
        // hostStack was written before this edit, so node 1 now embeds a graph that embeds this
        // one, which is refused as cycle.
        host.node(1).item = hostStack;
        assertEquals("cycle", FocusGraph.validateNested(host, null));

        FocusGraph big = FocusGraph.createDefault();
        // big keeps the default nodes and adds every id from 5 up to MAX_NODES - 1.
        for (int i = 5; i < FocusGraph.MAX_NODES; i++) big.nodes.put(i, new FocusGraph.Node(i));
        ItemStack bigStack = Foci.custom(big);
        FocusGraph wide = new FocusGraph();
        for (int i = 0; i < 11; i++) {
            // Each of the 11 entries is node 0 of a fresh embedding of big, renumbered to its
            // slot, so each one carries a whole copy of big.
            wide.nodes.put(i, embedding(bigStack).node(0));
            wide.node(i).id = i;
        }
        assertEquals("nodes", FocusGraph.validateNested(wide, null)); // 11 + 11 * 96 nodes

        FocusGraph heavy = FocusGraph.createDefault();
        for (int i = 0; i < 4; i++) heavy.node(i).item = Foci.custom(null);
        // Four 60,000-character pads pass with no second argument, but passing one more custom
        // focus stack as the second argument pushes the check over and it answers bytes.
        for (int i = 0; i < 4; i++) heavy.node(i).item.m_41784_().m_128359_("pad", "x".repeat(60_000));
        assertNull(FocusGraph.validateNested(heavy, null));
        assertEquals("bytes", FocusGraph.validateNested(heavy, Foci.custom(null)));
    }

    /** A default graph whose node 0 embeds the custom focus. */
    private static FocusGraph embedding(ItemStack sub) {
        FocusGraph g = FocusGraph.createDefault();
        g.node(0).type = FocusGraph.TYPE_SUBGRAPH;
        g.node(0).item = sub;
        return g;
    }

    @Test
    void anchorWorldPosTurnsWithTheWearerAndPartsHaveHeights(@TempDir Path world) {
        ServerPlayer p = ExampleHost.boot(world.toFile());
        p.m_6034_(10, 64, -5);
        AnchorDef a = new AnchorDef(0, "", 1, 0.5, 2, AnchorDef.PART_HEAD);
        double[][] expect = {{9, 64.5, -3}, {8, 64.5, -6}, {11, 64.5, -7}};
        for (int i = 0; i < 3; i++) {
            // With the player at (10, 64, -5), turning f_20883_ through 0, 90 and 180 moves the x
            // and z offset from (-1, +2) to (-2, -1) to (+1, -2), while y stays at 64.5.
            p.f_20883_ = 90 * i;
            Vec3 v = a.worldPos(p);
            assertArrayEquals(expect[i], new double[]{v.f_82479_, v.f_82480_, v.f_82481_}, 1e-6);
        }
        // Head height is 0.875 of 1.8, feet are a fixed 0.05, and the unknown part 7 falls back to
        // 0.9, half of 1.8.
        assertEquals(1.8 * 0.875, a.partHeight(p), 1e-6);
        a.part = AnchorDef.PART_FEET;
        assertEquals(0.05, a.partHeight(p));
        a.part = 7;
        assertEquals(0.9, a.partHeight(p), 1e-6);
    }
}
