/*
 * Stores a graph of spell and control steps in an item's NBT and estimates the soul cost and
 * charge time of running it. readSeq rebuilds nodes from the stored compound, and write puts them
 * back and bumps a revision counter. totals starts at root and follows next links, descending into
 * concurrency children, condition branches, loop bodies and graphs embedded in other focus items.
 * The Acc objects carry partial sums, and one shared Ctx carries caster, staff, the Totals sink,
 * fired loops, entered graph ids and a flag that marks the graph truncated. validateNested checks
 * embedded graphs for depth, id cycles, expanded node count and serialized size.
 */
package com.example.goety_arcane.focus;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.example.goety_arcane.entity.CustomWizardServant;
import com.example.goety_arcane.item.AccompanyingRingItem;
import com.example.goety_arcane.item.CustomFocusItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class FocusGraph {

    /**
     * MAX_NODES is the cap checked by isFull. MAX_DEPTH bounds walk recursion: a segment at depth
     * 9 sets the bad flag. The five concurrency columns match the five child slots of a node, and
     * createDefault lays out that many cells.
     */
    public static final int MAX_NODES = 96;
    public static final int MAX_DEPTH = 8;
    public static final int CONCURRENCY_COL = 5;
    public static final int ROOT_CELLS = CONCURRENCY_COL;

    /**
     * Cap on chargeTicks after ring reduction: 400 ticks is 20 seconds at 20 ticks per second.
     */
    public static final int MAX_CHARGE_TICKS = 400;

    public static final int TYPE_SPELL = 0;
    public static final int TYPE_CONCURRENCY = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_ENHANCE = 3;
    public static final int TYPE_STAFF = 4;
    public static final int TYPE_EXTEND = 5;
    public static final int TYPE_LOOP = 6;
    public static final int TYPE_CONDITION = 7;

    /**
     * A subgraph node holds a CustomFocusItem whose own graph is walked in place. Nesting allows
     * host, then level 1, then level 2, and rejects a third level.
     */
    public static final int TYPE_SUBGRAPH = 8;
    public static final int MAX_NEST_DEPTH = 2;
    public static final String TAG_ID = "Id";
    /**
     * The byte limit is compared with the serialized size of the whole stack. The expanded-node
     * limit bounds both the validator's summed node count and the number of subgraph entries
     * during a walk.
     */
    public static final int MAX_SEQ_BYTES = 200_000;
    public static final int MAX_EXPANDED_NODES = 1024;

    /**
     * One step of the graph. Which link fields matter depends on type: next for sequence, merge
     * for concurrency or condition joins, loopTo for loops, branchA and branchB for conditions,
     * children for concurrency.
     */
    public static final class Node {
        public int id;
        public int type = TYPE_SPELL;
        public ItemStack item = ItemStack.f_41583_;
        public int next = -1;
        public int merge = -1;
        public int loopTo = -1;
        public int branchA = -1;
        public int branchB = -1;
        /**
         * Fixed five slots, with -1 meaning empty. readSeq copies at most ROOT_CELLS stored
         * entries into it.
         */
        public final int[] children = {-1, -1, -1, -1, -1};
        public int pauseSeconds = 1;
        public int quota = 0;
        public int sus = 0;
        public static final int ANCHOR_SIGHT = 0;
        public static final int ANCHOR_CUSTOM = 1;
        public int anchorMode = ANCHOR_SIGHT;
        public int anchorId = -1;
        public int condKind = 0;
        public int condMin = 0;
        public int condMax = DEFAULT_COND_MAX;
        public ItemStack storedStaff = ItemStack.f_41583_;
        public Node(int id) { this.id = id; }

        /**
         * Custom foci are excluded so they are costed only through subgraph nodes, never as plain
         * spells.
         */
        public ISpell spellOrNull() {
            if (type != TYPE_SPELL) return null;
            if (!(item.m_41720_() instanceof IFocus f)) return null;
            if (item.m_41720_() instanceof CustomFocusItem) return null;
            return f.getSpell();
        }

        /**
         * read yields a graph with root -1 when the item has no stored sequence, so such items
         * count as no subgraph.
         */
        public @Nullable FocusGraph subGraphOrNull() {
            if (type != TYPE_SUBGRAPH) return null;
            if (!(item.m_41720_() instanceof CustomFocusItem)) return null;
            FocusGraph g = FocusGraph.read(item);
            return g.root >= 0 ? g : null;
        }
    }

    /**
     * soul and both tick counts are filled in by totals. spellNodes is incremented during the
     * walk, including spells inside embedded graphs.
     */
    public static final class Totals {
        public int soul, chargeTicks, chargeTicksRaw, spellNodes;

        public int chargeSeconds() { return ticksToSeconds(chargeTicks); }

        public int chargeSecondsRaw() { return ticksToSeconds(chargeTicksRaw); }

        /**
         * Rounds up: 21 ticks gives (21+19)/20 = 2 seconds, 20 gives 1, 0 gives 0.
         */
        private static int ticksToSeconds(int t) { return (t + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND; }
    }

    public static final String TAG_SEQ = "GASeq";

    /**
     * Kept in the item's root tag beside the sequence and raised by one on every write.
     */
    public static final String TAG_REV = "SeqRev";

    /**
     * Keyed by node id. Insertion order is kept, so write emits nodes in the order they were read
     * or added.
     */
    public final Map<Integer, Node> nodes = new LinkedHashMap<>();

    /**
     * -1 means an empty graph: walk stops at once and totals are all zero.
     */
    public int root = -1;

    /**
     * Identifies the graph for cycle checks between embedded graphs. Values of 0 or below count as
     * unassigned and are skipped by those checks.
     */
    public int id;

    /**
     * Set by totals when the walk hits a limit. totals does not reset it.
     */
    public boolean truncated;

    /**
     * Persisted only when true, so a graph written without it reads back as false.
     */
    public boolean straight;

    public static boolean hasGraph(@Nullable ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128441_(TAG_SEQ);
    }

    public static FocusGraph read(@Nullable ItemStack stack) {
        if (stack == null || !stack.m_41782_() || !stack.m_41783_().m_128441_(TAG_SEQ)) return new FocusGraph();
        return readSeq(stack.m_41783_().m_128469_(TAG_SEQ));
    }

    public static FocusGraph readSeq(@Nullable CompoundTag seq) {
        FocusGraph g = new FocusGraph();
        // A null or empty compound gives a graph with root -1 and id 0.
        if (seq == null || seq.m_128456_()) return g;
        g.id = seq.m_128451_(TAG_ID);
        g.root = seq.m_128451_("Root");
        g.straight = seq.m_128471_("Straight");
        // 10 is the NBT compound tag id, so only compound entries are listed.
        ListTag list = seq.m_128437_("Nodes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag nt = list.m_128728_(i);
            Node n = new Node(nt.m_128451_("Id"));
            // The mask undoes the signed byte cast in write, so type values up to 255 round-trip.
            n.type = nt.m_128445_("Type") & 0xFF;
            n.next = nt.m_128451_("Next");
            n.merge = nt.m_128451_("Merge");
            n.loopTo = nt.m_128451_("LoopTo");
            n.branchA = nt.m_128451_("BranchA");
            n.branchB = nt.m_128451_("BranchB");
            // 11 is the int-array tag id. A shorter array leaves the remaining slots at -1, and a
            // longer one is cut to five.
            if (nt.m_128425_("Children", 11)) {
                int[] ch = nt.m_128465_("Children");
                for (int c = 0; c < Math.min(ROOT_CELLS, ch.length); c++) n.children[c] = ch[c];
            }
            // Stored as-is. pauseTicks later treats negative values as zero.
            n.pauseSeconds = nt.m_128451_("Pause");
            n.quota = nt.m_128451_("Quota");
            n.sus = nt.m_128445_("Sus");
            n.anchorMode = nt.m_128451_("AnchorMode");
            n.anchorId = nt.m_128451_("AnchorId");
            n.condKind = nt.m_128451_("CondKind");
            n.condMin = nt.m_128451_("CondMin");
            n.condMax = nt.m_128451_("CondMax");
            // Absent items stay empty, matching write, which omits empty stacks.
            if (nt.m_128425_("Item", 10)) {
                n.item = ItemStack.m_41712_(nt.m_128469_("Item"));
            }
            if (nt.m_128425_("StoredStaff", 10)) {
                n.storedStaff = ItemStack.m_41712_(nt.m_128469_("StoredStaff"));
            }
            // If two entries share an id, the later one replaces the earlier.
            g.nodes.put(n.id, n);
        }
        return g;
    }

    public void write(ItemStack stack) {
        CompoundTag seq = new CompoundTag();
        // Gives every saved graph a positive id, which the cycle checks in validateNested and
        // enterSubGraph rely on.
        ensureId();
        seq.m_128405_(TAG_ID, id);
        seq.m_128405_("Root", root);
        if (straight) seq.m_128379_("Straight", true);
        ListTag list = new ListTag();
        for (Node n : nodes.values()) {
            CompoundTag nt = new CompoundTag();
            nt.m_128405_("Id", n.id);
            nt.m_128344_("Type", (byte) n.type);
            nt.m_128405_("Next", n.next);
            nt.m_128405_("Merge", n.merge);
            nt.m_128405_("LoopTo", n.loopTo);
            nt.m_128405_("BranchA", n.branchA);
            nt.m_128405_("BranchB", n.branchB);
            // The array is cloned so the tag does not share storage with the live node.
            nt.m_128365_("Children", new IntArrayTag(n.children.clone()));
            nt.m_128405_("Pause", n.pauseSeconds);
            nt.m_128405_("Quota", n.quota);
            nt.m_128344_("Sus", (byte) n.sus);
            nt.m_128405_("AnchorMode", n.anchorMode);
            nt.m_128405_("AnchorId", n.anchorId);
            nt.m_128405_("CondKind", n.condKind);
            nt.m_128405_("CondMin", n.condMin);
            nt.m_128405_("CondMax", n.condMax);
            if (!n.item.m_41619_()) nt.m_128365_("Item", n.item.m_41739_(new CompoundTag()));
            if (!n.storedStaff.m_41619_()) nt.m_128365_("StoredStaff", n.storedStaff.m_41739_(new CompoundTag()));
            list.add(nt);
        }
        seq.m_128365_("Nodes", list);
        // Replaces any earlier sequence in the stack's tag, creating the tag when missing.
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(TAG_SEQ, seq);
        // A missing revision counts as 0, so the first write stores 1.
        tag.m_128405_(TAG_REV, tag.m_128451_(TAG_REV) + 1);
    }

    public void ensureId() {
        // nextInt's upper bound is exclusive, so ids fall in 1 to Integer.MAX_VALUE - 1.
        if (id <= 0) id = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    }

    /**
     * Five empty spell cells linked 0→1→2→3→4, with root 0. With no items they add no soul and no
     * ticks.
     */
    public static FocusGraph createDefault() {
        FocusGraph g = new FocusGraph();
        g.root = 0;
        for (int i = 0; i < ROOT_CELLS; i++) {
            Node n = new Node(i);
            g.nodes.put(i, n);
            n.next = (i + 1 < ROOT_CELLS) ? i + 1 : -1;
        }
        return g;
    }

    public Node node(int id) { return nodes.get(id); }

    /**
     * Returns the lowest unused non-negative id, so ids freed by removal are reused.
     */
    public int newNodeId() {
        int id = 0;
        while (nodes.containsKey(id)) id++;
        return id;
    }

    public boolean isFull() { return nodes.size() >= MAX_NODES; }

    /**
     * Result of one walked segment. enhancePending records whether an enhance step is still
     * unconsumed at the segment's end, so an embedded graph can hand it back to its host.
     */
    private static final class Acc {
        int soul;
        int ticks;
        boolean enhancePending;
    }

    /**
     * Soul charged for each enhance node and for each staff node that holds an item.
     */
    public static final int CONTROL_COST = 32;
    /**
     * Ticks added after each costed spell node and each entered subgraph. It is also the floor for
     * a single cast gap.
     */
    public static final int CAST_INTERVAL = 10;
    public static final int TICKS_PER_SECOND = 20;
    /**
     * The cast duration is clamped to 5..40, then raised to at least CAST_INTERVAL, so the
     * effective gap is 10..40 ticks.
     */
    public static final int MIN_CAST_GAP_TICKS = 5;
    public static final int MAX_CAST_GAP_TICKS = 40;

    private static final class Ctx {
        final @Nullable LivingEntity caster;
        final @Nullable ItemStack staff;
        final Totals sink;
        /**
         * firedLoops holds loopKey values. inStack holds ids of graphs on the current embedding
         * path. nest is the current embedding level. calls counts subgraph entries over the whole
         * walk and is never lowered.
         */
        final Set<Long> firedLoops = new HashSet<>();
        final Set<Integer> inStack = new HashSet<>();
        int nest;
        int calls;
        /** The embedded graph being walked: 0 for the host, else the calls count on entering it. */
        int scope;
        boolean bad;
        Ctx(@Nullable LivingEntity caster, @Nullable ItemStack staff, Totals sink) {
            this.caster = caster;
            this.staff = staff;
            this.sink = sink;
        }
    }

    // Packs the walked graph's scope and node id so each loop fires once per embedded graph
    private static long loopKey(int scope, int id) {
        // The scope goes in the upper 32 bits and the id in the lower 32. The mask stops a
        // negative id from sign-extending: scope 3 with id 7 gives 0x0000000300000007.
        return ((long) scope << 32) | (id & 0xFFFFFFFFL);
    }

    public Totals totals(@Nullable LivingEntity caster, @Nullable ItemStack staff) {
        return totals(caster, staff, AccompanyingRingItem.bestTier(caster));
    }

    public Totals totals(@Nullable LivingEntity caster, @Nullable ItemStack staff, int ringTier) {
        Totals t = new Totals();
        Ctx ctx = new Ctx(caster, staff, t);
        // Seeds the stack with the host id, so a subgraph carrying that same id is rejected as a
        // cycle.
        if (id > 0) ctx.inStack.add(id);
        Acc a = walk(root, -1, false, 0, new HashSet<>(), false, ctx);
        if (ctx.bad) truncated = true;
        t.soul = a.soul;
        // One extra second once any spell was counted anywhere in the walk, including inside
        // embedded graphs, since the sink is shared.
        if (t.spellNodes > 0) {
            a.ticks += TICKS_PER_SECOND;
        }
        t.chargeTicksRaw = a.ticks;
        // The ring reduction is applied first, then the cap, so any raw total that reduces above
        // 400 is stored as 400.
        t.chargeTicks = Math.min(AccompanyingRingItem.reduceTicks(a.ticks, ringTier),
                MAX_CHARGE_TICKS);
        return t;
    }

    /**
     * Follows next links from start until -1, stopBefore or a missing node. visited is per call
     * and catches cycles within the segment. Hitting a cycle or exceeding MAX_DEPTH sets ctx.bad
     * and ends the segment, keeping what was summed so far.
     */
    private Acc walk(int start, int stopBefore, boolean loopsDisabled, int depth, Set<Integer> visited,
                     boolean enhanceIn, Ctx ctx) {
        Acc acc = new Acc();
        boolean enhancePending = enhanceIn;
        int id = start;
        while (id != -1 && id != stopBefore) {
            if (depth > MAX_DEPTH || !visited.add(id)) { ctx.bad = true; break; }
            Node n = nodes.get(id);
            if (n == null) break;
            switch (n.type) {
                case TYPE_SPELL -> {
                    ISpell spell = n.spellOrNull();
                    if (spell != null) {
                        ctx.sink.spellNodes++;
                        int cost = CustomWizardServant.costOf(spell);
                        // A quota of 0 or less uses the spell's default. Example: quota 100 and
                        // cost 30 give 3 casts; a non-charging spell with duration 3 clamps to 5,
                        // rises to 10, and adds 3*10+10 = 40 ticks.
                        int quota = n.quota > 0 ? n.quota : CustomWizardServant.defaultQuota(spell);
                        int casts = castsFor(quota, cost);
                        acc.soul += quota;
                        if (isSustained(spell, n.sus)) {
                            // A sustained spell adds a flat 30 ticks, whatever its cast count, and
                            // skips the trailing interval.
                            acc.ticks += 30;
                        } else {
                            int per;
                            if (spell instanceof IChargingSpell) {
                                per = TICKS_PER_SECOND;
                            } else {
                                per = Math.max(CAST_INTERVAL,
                                        clamp(ctx.caster != null ? spell.castDuration(ctx.caster, ctx.staff)
                                                : spell.defaultCastDuration(),
                                                MIN_CAST_GAP_TICKS, MAX_CAST_GAP_TICKS));
                            }
                            acc.ticks += casts * per + CAST_INTERVAL;
                        }
                        // A costed spell consumes a pending enhance. Spell slots with no spell
                        // leave it pending.
                        enhancePending = false;
                    }
                }
                case TYPE_CONCURRENCY -> {
                    // Children run side by side: their soul is summed and only the longest child's
                    // time counts. Each child stops before mergeOf, and the main path then resumes
                    // at this node's next.
                    Acc block = walkChildren(n, id, loopsDisabled, depth, ctx);
                    acc.soul += block.soul;
                    acc.ticks += block.ticks;
                    if (enhancePending) enhancePending = false;
                }
                case TYPE_PAUSE -> {
                    // Example: 3 seconds is 60 ticks, or 90 when an enhance is pending.
                    acc.ticks += pauseTicks(n.pauseSeconds, enhancePending);
                    enhancePending = false;
                }
                // The pending flag is consumed by the next spell, pause, concurrency or condition,
                // or passed into a subgraph.
                case TYPE_ENHANCE -> { acc.soul += CONTROL_COST; enhancePending = true; }
                case TYPE_STAFF -> { if (!n.item.m_41619_()) acc.soul += CONTROL_COST; }
                case TYPE_EXTEND -> acc.ticks += TICKS_PER_SECOND;
                case TYPE_LOOP -> {
                    // The loop body is walked once, from loopTo up to but not including this node,
                    // with loops disabled inside. The loopKey set keeps the same loop node from
                    // adding its cost again in the same embedded graph.
                    if (!loopsDisabled && n.loopTo >= 0 && n.loopTo != id) {
                        if (ctx.firedLoops.add(loopKey(ctx.scope, id))) {
                            // One second is charged for the jump back, on top of the body's cost.
                            // The body uses a fresh visited set, so nodes already counted on the
                            // main path count again.
                            acc.ticks += TICKS_PER_SECOND;
                            Acc seg = walk(n.loopTo, id, true, depth + 1, new HashSet<>(), false, ctx);
                            acc.soul += seg.soul;
                            acc.ticks += seg.ticks;
                        }
                    }
                }
                case TYPE_CONDITION -> {
                    // Each total takes the larger branch independently. Branch A with soul 50 and
                    // 20 ticks against branch B with soul 30 and 60 ticks adds 50 soul and 60
                    // ticks. The walk then jumps to the merge instead of next.
                    int merge = mergeOf(n);
                    Acc a = walk(n.branchA, merge, loopsDisabled, depth + 1, new HashSet<>(), false, ctx);
                    Acc b = walk(n.branchB, merge, loopsDisabled, depth + 1, new HashSet<>(), false, ctx);
                    acc.soul += Math.max(a.soul, b.soul);
                    acc.ticks += Math.max(a.ticks, b.ticks);
                    if (enhancePending) enhancePending = false;
                    id = merge;
                    continue;
                }
                case TYPE_SUBGRAPH -> {
                    // The pending enhance enters the embedded graph, and whatever that graph
                    // leaves pending comes back out.
                    Acc inner = enterSubGraph(n, ctx, enhancePending);
                    acc.soul += inner.soul;
                    acc.ticks += inner.ticks;
                    enhancePending = inner.enhancePending;
                }
                default -> {}
            }
            id = n.next;
        }
        acc.enhancePending = enhancePending;
        return acc;
    }

    /**
     * Skips empty slots and a child pointing back at the concurrency node. Each child gets a fresh
     * visited set.
     */
    private Acc walkChildren(Node conc, int selfId, boolean loopsDisabled, int depth, Ctx ctx) {
        Acc total = new Acc();
        int merge = mergeOf(conc);
        for (int child : conc.children) {
            if (child < 0 || child == selfId) continue;
            Acc sub = walk(child, merge, loopsDisabled, depth + 1, new HashSet<>(), false, ctx);
            total.soul += sub.soul;
            total.ticks = Math.max(total.ticks, sub.ticks);
        }
        return total;
    }

    /**
     * A rejected subgraph adds nothing and clears any pending enhancement; ctx.bad then marks the
     * host truncated. The nest level, the scope and the id stack are restored after the inner
     * walk, so sibling subgraphs with the same id are not taken for a cycle.
     */
    private Acc enterSubGraph(Node n, Ctx ctx, boolean enhancePending) {
        Acc out = new Acc();
        out.enhancePending = enhancePending;
        FocusGraph sub = n.subGraphOrNull();
        if (sub == null) return out;
        // Short-circuit evaluation means calls only increases once the nest check passes, so it
        // counts entries that reached the node limit check.
        boolean reject = ctx.nest + 1 > MAX_NEST_DEPTH || ++ctx.calls > MAX_EXPANDED_NODES;
        boolean pushed = false;
        // Graphs with id 0 or below are not tracked, so only positive ids can be caught as cycles.
        if (!reject && sub.id > 0) {
            pushed = ctx.inStack.add(sub.id);
            if (!pushed) reject = true;
        }
        if (reject) {
            ctx.bad = true;
            out.enhancePending = false;
            return out;
        }
        int saved = ctx.nest, savedScope = ctx.scope;
        ctx.nest = saved + 1;
        // Each entry gets a fresh scope, so a loop inside one embedded copy fires again inside
        // another copy of the same graph.
        ctx.scope = ctx.calls;
        // The embedded graph's own nodes are walked with the shared ctx. Depth restarts at 0, but
        // nest and calls carry over.
        Acc inner = sub.walk(sub.root, -1, false, 0, new HashSet<>(), enhancePending, ctx);
        ctx.nest = saved;
        ctx.scope = savedScope;
        if (pushed) ctx.inStack.remove(sub.id);
        // Each entered graph costs one cast interval, like a spell node.
        inner.ticks += CAST_INTERVAL;
        return inner;
    }

    /**
     * Uses the explicit merge when set, else next. Condition and concurrency blocks with no merge
     * therefore join at next.
     */
    public static int mergeOf(Node n) { return n.merge >= 0 ? n.merge : n.next; }

    /**
     * Measures the whole stack as serialized NBT in memory. An IOException reports
     * Integer.MAX_VALUE, so the caller treats it as too large.
     */
    public static int serializedBytes(ItemStack stack) {
        try (ByteArrayOutputStream buf = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(buf)) {
            NbtIo.m_128941_(stack.m_41739_(new CompoundTag()), out);
            return buf.size();
        } catch (IOException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns null when acceptable, otherwise "depth", "cycle", "nodes" or "bytes". The size check
     * writes into a copy of the stack, but write still gives the host an id if it had none.
     */
    public static @Nullable String validateNested(FocusGraph host, @Nullable ItemStack hostStack) {
        Set<Integer> chain = new HashSet<>();
        if (host.id > 0) chain.add(host.id);
        int[] expanded = {host.nodes.size()};
        String bad = checkEmbedded(host, chain, 0, expanded);
        if (bad != null) return bad;
        if (hostStack != null && !hostStack.m_41619_()) {
            ItemStack probe = hostStack.m_41777_();
            host.write(probe);
            if (serializedBytes(probe) > MAX_SEQ_BYTES) return "bytes";
        }
        return null;
    }

    /**
     * Depth-first over subgraph nodes. chain holds ids on the current path and is unwound on
     * return, so sibling embeds with the same id pass. expanded is shared through the one-element
     * array: a host of 40 nodes with two 500-node embeds reaches 1040, which gives "nodes".
     */
    private static @Nullable String checkEmbedded(FocusGraph g, Set<Integer> chain, int nest, int[] expanded) {
        for (Node n : g.nodes.values()) {
            if (n.type != TYPE_SUBGRAPH) continue;
            FocusGraph sub = n.subGraphOrNull();
            if (sub == null) continue;
            if (nest + 1 > MAX_NEST_DEPTH) return "depth";
            boolean pushed = false;
            if (sub.id > 0) {
                pushed = chain.add(sub.id);
                if (!pushed) return "cycle";
            }
            expanded[0] += sub.nodes.size();
            String bad = expanded[0] > MAX_EXPANDED_NODES ? "nodes"
                    : checkEmbedded(sub, chain, nest + 1, expanded);
            if (pushed) chain.remove(sub.id);
            if (bad != null) return bad;
        }
        return null;
    }

    /**
     * Condition kinds. New nodes default to the range 0 to DEFAULT_COND_MAX.
     */
    public static final int COND_HP = 0;
    public static final int COND_DIST = 1;
    public static final int COND_SERVANT = 2;
    public static final int DEFAULT_COND_MAX = 100;

    /**
     * Sustain modes: SUS_ON and SUS_OFF force the choice, and any other value follows the spell.
     */
    public static final int SUS_AUTO = 0;
    public static final int SUS_ON = 1;
    public static final int SUS_OFF = 2;

    public static int pauseTicks(int pauseSeconds, boolean enhanced) {
        int ticks = Math.max(0, pauseSeconds) * TICKS_PER_SECOND;
        // Negative seconds count as zero. Enhancement scales by 3/2 with integer division: 1
        // second gives 20 ticks, or 30.
        return enhanced ? ticks * 3 / 2 : ticks;
    }

    public static int castsFor(int quota, int cost) {
        // At least one cast. A cost of 0 is treated as 1, so quota 10 gives 10 casts, while quota
        // 5 at cost 20 gives 1.
        return Math.max(1, quota / Math.max(1, cost));
    }

    public static boolean isSustained(ISpell spell, int sus) {
        if (sus == SUS_ON) return true;
        if (sus == SUS_OFF) return false;
        // Auto mode: only charging spells whose everCharge is true are sustained.
        return spell instanceof IChargingSpell cs && cs.everCharge();
    }

    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }

}
