/*
 * Lays out the blocks of a FocusGraph on a grid of CELL-pixel cells in five lanes and lists the
 * edges that canvases draw between them. compute resets all shared static state, then walks the
 * chain from the root, placing each block by column and lane. Concurrency and condition blocks
 * recurse into child chains on neighbouring lanes, and each returns the column after its widest
 * arm so the main chain continues there. Loop edges are gathered after the walk, once placement is
 * known. The accessors read only the result of the last compute, which the next call overwrites.
 */
package com.example.goety_arcane.client.gui.screen;

import com.example.goety_arcane.focus.FocusGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 卡片方块的「逻辑坐标」布局。
 *
 * <p>布局只关注容器内部的树形结构；所有连接作为「边」逐条列出，
 * 由各画布自行决定怎么画。
 *
 * <h2>屏幕单位</h2>
 * 一个逻辑 cell = {@link #CELL} 像素；各画布把同一份坐标乘自己的缩放即可，网格始终等比。
 */
public final class FocusLayout {
    /** 块逻辑尺寸（像素）；块间留 2px 缝。 */
    public static final int CELL = 20;
    /** 容器车道数。 */
    public static final int ROWS = 5;
    /** 未放置块的占位坐标；画布查询 {@link #x(int)} 返回此值时应跳过该块。 */
    public static final int HIDDEN = -9999;

    /** 水平通道上的相邻边（逻辑流 next）。 */
    public static final int EDGE_NEXT = 0;
    /** 并发容器到各内联子链首块的边。 */
    public static final int EDGE_CHILD = 1;
    /** 条件分支入口：由父块分叉。 */
    public static final int EDGE_BRANCH = 2;
    /** 回边：从循环器指向目标。 */
    public static final int EDGE_LOOP = 3;
    /** 子链首块 → 合流点。 */
    public static final int EDGE_MERGE = 4;
    /** 单条链展开的列数上限。 */
    private static final int MAX_COL = 600;

    /** 一条边：端口索引解析成逻辑块 id，各画布自行代入自己的坐标变换。 */
    public static final class Edge {
        public final int fromId;
        public final int toId;
        public final int kind;

        Edge(int fromId, int toId, int kind) {
            this.fromId = fromId;
            this.toId = toId;
            this.kind = kind;
        }
    }

    /**
     * Indexed by block id; place writes without a range check, so every id reached by the walk
     * must be below FocusGraph.MAX_NODES.
     */
    private static final int[] POS_X = new int[FocusGraph.MAX_NODES];
    private static final int[] POS_Y = new int[FocusGraph.MAX_NODES];

    /**
     * The same list instance is returned by edges(), and compute clears and refills it, so a held
     * reference changes on the next layout.
     */
    private static final List<Edge> EDGES = new ArrayList<>();

    /** 最后一次布局的逻辑包围盒（画布用它算内容尺寸）。 */
    private static int maxX = 0;
    /**
     * Kept so that width() measures from the latest origin.
     */
    private static int originX = 0;
    private static int originY = 0;

    private FocusLayout() {
    }

    /**
     * 计算布局。{@code originX / originY} 为根块在逻辑画布上的左上角。
     * 每次计算前整体重置。
     */
    public static void compute(FocusGraph graph, int originX, int originY) {
        FocusLayout.originX = originX;
        FocusLayout.originY = originY;
        // Resetting every slot to HIDDEN keeps blocks that this layout does not reach from keeping
        // positions from an earlier one.
        for (int i = 0; i < POS_X.length; i++) {
            POS_X[i] = HIDDEN;
            POS_Y[i] = HIDDEN;
        }
        EDGES.clear();
        maxX = 0;
        // A null graph or a negative root leaves every block hidden, with no edges and maxX at 0.
        if (graph == null || graph.root < 0) {
            return;
        }
        // One visited set serves the whole layout: a block reachable along two paths is placed at
        // its first visit, and a later walk stops when it reaches it.
        Set<Integer> visited = new HashSet<>();
        // The root starts in column 0 of lane 2, the middle of the five, so a concurrency block
        // there fans out to lanes 0..4 without clamping.
        int endCol = walkChain(graph, graph.root, -1, 0, 2, originX, originY, visited, 0);
        // Loop edges are added only after the walk, because collectEdges checks placed() on both
        // ends.
        EDGES.addAll(collectEdges(graph));
        // Worked example: endCol 3 and originX 10 give 10 + 40 + 18 = 68, the right edge of the
        // last block with the 2px gap left out.
        maxX = Math.max(maxX, originX + (endCol - 1) * CELL + CELL - 2);
    }

    /** 块的逻辑 x（像素）；{@link #HIDDEN} 表示不上画布。 */
    public static int x(int id) {
        // Out-of-range ids yield HIDDEN instead of throwing.
        return (id >= 0 && id < POS_X.length) ? POS_X[id] : HIDDEN;
    }

    /** 块的逻辑 y（像素）；{@link #HIDDEN} 表示不上画布。 */
    public static int y(int id) {
        return (id >= 0 && id < POS_Y.length) ? POS_Y[id] : HIDDEN;
    }

    /** 逻辑内容宽度（从 originX 起算）。 */
    public static int width() {
        return Math.max(0, maxX - originX);
    }

    /** 最后一次布局的全部边。 */
    public static List<Edge> edges() {
        return EDGES;
    }

    public static boolean placed(int id) {
        return id >= 0 && id < POS_X.length && POS_X[id] != HIDDEN;
    }

    // ==================== 内部 ====================

    /**
     * 从 {@code start} 沿水平通道展开。容器块在这里走对应子规则。
     *
     * @param stopBefore 遇到这个 id 就停（分支链到合流点收口）；-1 表示不截。
     * @param row        本链所在车道。
     * @return           本链之后的下一个 col。
     */
    private static int walkChain(FocusGraph graph, int start, int stopBefore, int col, int row,
                                 int ox, int oy, Set<Integer> visited, int depth) {
        int id = start;
        // The column cap stops the walk of a very long chain at 600 columns.
        while (id >= 0 && id != stopBefore && col < MAX_COL) {
            FocusGraph.Node n = graph.node(id);
            // visited.add returns false for an id that has already been placed, which ends this
            // chain.
            if (n == null || !visited.add(id)) {
                // 缺失 / 已访问：收口，防止无限循环。
                break;
            }
            place(id, col, row, ox, oy);
            // A plain block takes one column; a container returns the column after its widest arm,
            // so a container at column 2 with no children returns 3.
            switch (n.type) {
                case FocusGraph.TYPE_CONCURRENCY ->
                        col = layoutConcurrency(graph, n, col, row, ox, oy, visited, depth);
                case FocusGraph.TYPE_CONDITION ->
                        col = layoutCondition(graph, n, col, row, ox, oy, visited, depth);
                default -> col++;
            }
            // 水平下一块。
            int nx = n.next;
            // The next edge is recorded even when nx was already placed elsewhere, while the walk
            // itself then stops at nx; no edge is recorded toward stopBefore, where this chain
            // ends.
            if (nx >= 0 && nx != stopBefore && graph.node(nx) != null) {
                addEdge(id, nx, EDGE_NEXT);
            }
            id = nx;
        }
        return col;
    }

    /**
     * 并发：5 路扇出到 row-2..row+2 车道，各路收口到 mergeOf(n)。
     * 嵌套过深时只放置各路首块，不再展开。
     */
    private static int layoutConcurrency(FocusGraph graph, FocusGraph.Node n,
                                         int col, int row,
                                         int ox, int oy, Set<Integer> visited, int depth) {
        int mergeOf = FocusGraph.mergeOf(n);
        // The arms start one column to the right, leaving the container alone in its own column.
        int laneCol = col + 1;
        int maxEnd = laneCol;
        if (depth < FocusGraph.MAX_DEPTH) {
            for (int k = 0; k < FocusGraph.CONCURRENCY_COL; k++) {
                int child = n.children[k];
                if (child < 0 || graph.node(child) == null) {
                    continue;
                }
                // Worked example: at row 1, k = 0 gives -1, which is clamped to 0, the same lane
                // as k = 1, so those two arms share lane 0.
                int lane = clampLane(row - 2 + k);
                addEdge(n.id, child, EDGE_CHILD);
                // Every arm starts at the same column and stops before mergeOf; the largest end
                // column becomes the container's result.
                int end = walkChain(graph, child, mergeOf, laneCol, lane, ox, oy, visited, depth + 1);
                maxEnd = Math.max(maxEnd, end);
                if (mergeOf >= 0 && graph.node(mergeOf) != null) {
                    addEdge(child, mergeOf, EDGE_MERGE);
                }
            }
        } else {
            // Beyond MAX_DEPTH, each head is placed in a single column without walking the rest of
            // its chain.
            for (int k = 0; k < FocusGraph.CONCURRENCY_COL; k++) {
                int child = n.children[k];
                if (child >= 0 && graph.node(child) != null) {
                    int lane = clampLane(row - 2 + k);
                    place(child, laneCol, lane, ox, oy);
                    addEdge(n.id, child, EDGE_CHILD);
                    // The head alone takes its column, as a one-block chain would.
                    maxEnd = laneCol + 1;
                }
            }
        }
        return maxEnd;
    }

    /**
     * 条件：A 扇出到 row-1、B 扇出到 row+1；两臂各自展开到 mergeOf(n)。
     * 嵌套过深时只放置两臂首块，不再展开。
     */
    private static int layoutCondition(FocusGraph graph, FocusGraph.Node n,
                                       int col, int row,
                                       int ox, int oy, Set<Integer> visited, int depth) {
        int mergeOf = FocusGraph.mergeOf(n);
        int branchCol = col + 1;
        // Both ends start at branchCol, so a missing arm never pushes the result past the other
        // arm.
        int endA = branchCol;
        int endB = branchCol;
        if (depth < FocusGraph.MAX_DEPTH) {
            // Arm A goes one lane up and arm B one lane down, leaving the condition's own lane
            // empty in those columns; at row 0, arm A is clamped into lane 0.
            int laneA = clampLane(row - 1);
            if (n.branchA >= 0 && graph.node(n.branchA) != null) {
                addEdge(n.id, n.branchA, EDGE_BRANCH);
                endA = walkChain(graph, n.branchA, mergeOf, branchCol, laneA, ox, oy, visited, depth + 1);
                if (mergeOf >= 0 && graph.node(mergeOf) != null) {
                    addEdge(n.branchA, mergeOf, EDGE_MERGE);
                }
            }
            int laneB = clampLane(row + 1);
            if (n.branchB >= 0 && graph.node(n.branchB) != null) {
                addEdge(n.id, n.branchB, EDGE_BRANCH);
                endB = walkChain(graph, n.branchB, mergeOf, branchCol, laneB, ox, oy, visited, depth + 1);
                if (mergeOf >= 0 && graph.node(mergeOf) != null) {
                    addEdge(n.branchB, mergeOf, EDGE_MERGE);
                }
            }
        } else {
            int laneA = clampLane(row - 1);
            if (n.branchA >= 0 && graph.node(n.branchA) != null) {
                place(n.branchA, branchCol, laneA, ox, oy);
                addEdge(n.id, n.branchA, EDGE_BRANCH);
            }
            int laneB = clampLane(row + 1);
            if (n.branchB >= 0 && graph.node(n.branchB) != null) {
                place(n.branchB, branchCol, laneB, ox, oy);
                addEdge(n.id, n.branchB, EDGE_BRANCH);
            }
        }
        // Worked example: a condition at column 4 has branchCol 5; an arm A of two blocks ends at
        // 7 and an arm B of one block ends at 6, so the result is 7.
        return Math.max(endA, endB);
    }

    /** 循环回边：从循环器指向目标。 */
    private static List<Edge> collectEdges(FocusGraph graph) {
        List<Edge> edges = new ArrayList<>();
        // Edges follow the iteration order of graph.nodes; a loop that points to itself is
        // skipped.
        for (FocusGraph.Node node : graph.nodes.values()) {
            if (node.type == FocusGraph.TYPE_LOOP && node.loopTo >= 0
                    && node.loopTo != node.id && graph.node(node.loopTo) != null) {
                // 两端未放置的回边不收录。
                if (placed(node.id) && placed(node.loopTo)) {
                    edges.add(new Edge(node.id, node.loopTo, EDGE_LOOP));
                }
            }
        }
        return edges;
    }

    private static void place(int id, int col, int row, int ox, int oy) {
        // Worked example: column 3 with ox 10 gives x = 10 + 60 = 70.
        POS_X[id] = ox + col * CELL;
        POS_Y[id] = oy + row * CELL;
    }

    private static int clampLane(int lane) {
        // Keeps lanes within 0..ROWS-1, that is 0..4.
        return Math.max(0, Math.min(ROWS - 1, lane));
    }

    private static void addEdge(int fromId, int toId, int kind) {
        EDGES.add(new Edge(fromId, toId, kind));
    }
}
