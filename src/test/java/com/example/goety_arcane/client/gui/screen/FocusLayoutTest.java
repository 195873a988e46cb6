/*
 * Builds a nine-node focus graph by hand, runs FocusLayout.compute with an origin of 10, 10, and
 * then reads the static results that call leaves behind. It checks each reached block's x and y,
 * that the unreachable node 8 is left unplaced at HIDDEN, the overall width, and the ordered edge
 * list with the kind of each edge.
 */
package com.example.goety_arcane.client.gui.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.focus.FocusGraph;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FocusLayoutTest {
    @Test
    void concurrencyConditionAndLoopAreLaidOutInLanes() {
        // 0 -> 1 (children 2, 3) -> 4 (branches 5, 6) -> 7 (loops to 0); 8 is unreachable.
        FocusGraph g = new FocusGraph();
        g.root = 0;
        // Each row is {type, next} for the node whose id is the row index; a next of -1 gives that
        // node no successor, which is why node 7's only outgoing edge is its loop.
        int[][] spec = {{0, 1}, {1, 4}, {0, 4}, {0, 4}, {7, 7}, {0, 7}, {0, 7}, {6, -1}, {0, -1}};
        for (int i = 0; i < spec.length; i++) {
            FocusGraph.Node n = new FocusGraph.Node(i);
            n.type = spec[i][0];
            n.next = spec[i][1];
            g.nodes.put(i, n);
        }
        g.node(1).children[0] = 2;
        g.node(1).children[1] = 3;
        g.node(4).branchA = 5;
        g.node(4).branchB = 6;
        g.node(7).loopTo = 0;
        FocusLayout.compute(g, 10, 10);

        // Rows are {x, y} for blocks 0 to 7; block 1's two children sit above and below its lane
        // at y 10 and 30, and block 4's branches sit at 30 and 70 around the main lane at 50.
        int[][] pos = {{10, 50}, {30, 50}, {50, 10}, {50, 30}, {70, 50}, {90, 30}, {90, 70}, {110, 50}};
        for (int i = 0; i < pos.length; i++) assertArrayEquals(pos[i], new int[]{FocusLayout.x(i), FocusLayout.y(i)}, "block " + i);
        assertFalse(FocusLayout.placed(8));
        assertEquals(FocusLayout.HIDDEN, FocusLayout.x(8));
        assertEquals(118, FocusLayout.width());
        String edges = FocusLayout.edges().stream().map(e -> e.fromId + ">" + e.toId + ":" + e.kind)
                .collect(Collectors.joining(" "));
        // The list follows traversal order as from>to:kind; here kind 0 is a next link, 1 a child,
        // 2 a branch, 3 the loop back and 4 a rejoin from a child or branch into its parent's next
        // block.
        assertEquals("0>1:0 1>2:1 2>4:4 1>3:1 3>4:4 1>4:0 4>5:2 5>7:4 4>6:2 6>7:4 4>7:0 7>0:3", edges);
    }
}
