package com.example.goety_arcane.world.inventory;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.example.goety_arcane.focus.FocusGraph;
import com.example.goety_arcane.focus.FocusReconciler;
import com.example.goety_arcane.item.CustomFocusItem;
import com.example.goety_arcane.network.FocusGraphSyncPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for {@link CustomFocusItem}.
 * Cell slots mirror {@link FocusGraph.Node} ids 0..95; index 96 is the staff wand slot.
 * Player inventory row mapping:
 *   slots 97..123  → inventory rows 9..35   (three visible rows)
 *   slots 124..132 → hotbar    slots 0..8
 */
public class CustomFocusContainer extends AbstractContainerMenu {

    /**
     * Slot order depends on these: cells 0..95, staff 96, player slots from TOTAL_SPECIAL on. The
     * shift-click ranges assume this layout.
     */
    public static final int CELL_SLOTS = 96;
    /** Index of the dedicated staff wand slot in {@link #cells()}. */
    public static final int STAFF_SLOT_INDEX = 96;
    /** 96 node cells + 1 staff slot. */
    public static final int TOTAL_SPECIAL = 97;  // cells(96) + staff(1)
    /** Sentinel off-screen coordinate. */
    public static final int HIDDEN = -9999;

    final Inventory playerInventory;
    final int focusSlot;
    final SimpleContainer cells;
    /** Node-id of the currently selected cap node (-1 = none). */
    int selectedStaffNode = -1;

    /** Server-side construction. */
    public CustomFocusContainer(int id, Inventory playerInventory, int focusSlot) {
        super(ModMenuTypes.CUSTOM_FOCUS.get(), id);
        this.playerInventory = playerInventory;
        this.focusSlot = focusSlot;
        this.cells = new SimpleContainer(TOTAL_SPECIAL);
        commonInit();
    }

    /** Client-side construction (matches {@link net.minecraftforge.network.IContainerFactory}). */
    public CustomFocusContainer(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.CUSTOM_FOCUS.get(), id);
        this.playerInventory = playerInventory;
        // The opening side must write the focus slot first in the buffer so both sides address the
        // same inventory slot.
        this.focusSlot = buf.m_130242_();
        this.cells = new SimpleContainer(TOTAL_SPECIAL);
        commonInit();
    }

    private void commonInit() {
        initCells();
        addSlots();
    }

    private void initCells() {
        FocusGraph graph = FocusGraph.read(heldFocus());
        for (FocusGraph.Node n : graph.nodes.values()) {
            // Node ids outside 0..95 have no cell and are dropped. Stacks are copied so cells
            // never share an instance with the graph.
            if (n.id >= 0 && n.id < CELL_SLOTS) cells.m_6836_(n.id, norm(n.item).m_41777_());
        }
    }

    private void addSlots() {
        // 0..95: node cells (off-screen; layout computed in editor screen)
        for (int i = 0; i < CELL_SLOTS; i++) {
            // Cell and staff slots sit off-screen at HIDDEN; only the editor screen positions
            // them.
            m_38897_(new CellSlot(this, cells, i, HIDDEN, HIDDEN));
        }
        // 96: staff slot (off-screen)
        m_38897_(new StaffSlot(this, cells, STAFF_SLOT_INDEX, HIDDEN, HIDDEN));
        // 97..123: player inventory rows 9..35
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // For row 0, col 0 this gives inventory index 9 at (22, 166). For row 2, col 8 it
                // gives index 35 at (166, 202).
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 22 + col * 18, 166 + row * 18));
            }
        }
        // 124..132: hotbar
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(playerInventory, col, 22 + col * 18, 224));
        }
    }

    // ---- Getters ----

    /** Re-read held focus from the player's inventory. Returned stack may be empty if slot changed. */
    public ItemStack heldFocus() {
        ItemStack s = playerInventory.m_8020_(focusSlot);
        // Once the slot holds anything other than a CustomFocusItem, callers get an empty stack
        // rather than the foreign item.
        return (s.m_41720_() instanceof CustomFocusItem) ? s : ItemStack.f_41583_;
    }

    public SimpleContainer cells() { return cells; }
    public int focusSlot() { return focusSlot; }
    public int selectedStaffNode() { return selectedStaffNode; }
    public void selectStaffNode(int nodeId) {
        // Any id outside 0..95 clears the selection to -1, which also blocks wand shift-clicks.
        this.selectedStaffNode = (nodeId >= 0 && nodeId < CELL_SLOTS) ? nodeId : -1;
    }

    /** Restore cell ItemStacks from a graph. */
    public void reloadCells(FocusGraph graph) {
        // Every cell is cleared first, so cells whose node is gone end up empty instead of keeping
        // old stacks.
        for (int i = 0; i < CELL_SLOTS; i++) cells.m_6836_(i, ItemStack.f_41583_);
        for (FocusGraph.Node n : graph.nodes.values()) {
            if (n.id >= 0 && n.id < CELL_SLOTS) cells.m_6836_(n.id, norm(n.item).m_41777_());
        }
    }

    // ---- Cell snapshot (server-side change detection) ----

    /** Snapshot of cell stacks used by {@link #m_38946_()} to detect cell changes on the server. */
    private final List<ItemStack> cellSnapshot = new ArrayList<>(TOTAL_SPECIAL);
    /** Set by any special-slot mutation so the next broadcast always reconciles. */
    private boolean cellsDirty = true;

    /** Called by {@link SpecialSlot} mutations to force a reconcile on the next broadcast. */
    void markCellsDirty() { cellsDirty = true; }

    /**
     * Empty stacks are collapsed to the shared empty constant so the snapshot and comparisons
     * treat them alike.
     */
    private static ItemStack norm(ItemStack s) { return s.m_41619_() ? ItemStack.f_41583_ : s; }

    private boolean snapshotDiffers() {
        // An unfilled snapshot, as before the first reconcile, always counts as changed.
        if (cellSnapshot.size() != TOTAL_SPECIAL) return true;
        for (int i = 0; i < TOTAL_SPECIAL; i++) {
            if (!ItemStack.m_41728_(cellSnapshot.get(i), norm(cells.m_8020_(i))))
                return true;
        }
        return false;
    }

    private void takeCellSnapshot() {
        cellSnapshot.clear();
        for (int i = 0; i < TOTAL_SPECIAL; i++) {
            cellSnapshot.add(norm(cells.m_8020_(i)).m_41777_());
        }
    }

    @Override
    public void m_38946_() {
        // Reconcile runs only on the server. The flag is cleared before reconciling, so any
        // SpecialSlot mutation made during it forces another pass at the next broadcast.
        boolean dirty = cellsDirty || snapshotDiffers();
        if (dirty && !playerInventory.f_35978_.m_9236_().f_46443_) {
            cellsDirty = false;
            FocusReconciler.reconcileOnContainer(this);
            // The snapshot is taken after reconciling, so changes the reconciler makes to cells
            // are not detected again next time.
            takeCellSnapshot();
        }
        // Super runs last so the broadcast carries the reconciled cell contents.
        super.m_38946_();
    }

    public Player player() { return playerInventory.f_35978_; }
    public List<Slot> slotList() { return f_38839_; }

    /** Reloads cells from NBT (or default graph) then sends a FullSync. */
    public void pushInitialSync(ServerPlayer player) {
        ItemStack focus = heldFocus();
        // Nothing is sent when the focus slot no longer holds a focus.
        if (focus.m_41619_()) return;
        FocusGraph graph = FocusGraph.read(focus);
        // A negative root means no stored graph. The default graph is written into the stack
        // before syncing so the client receives it.
        if (graph.root < 0) { graph = FocusGraph.createDefault(); graph.write(focus); }
        reloadCells(graph);
        FocusGraphSyncPacket.sendTo(player, focusSlot, focus);
    }

    // ---- Reconciler hooks ----

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // One last server-side reconcile on close captures edits made since the previous
        // broadcast.
        if (!player.m_9236_().f_46443_) {
            cellsDirty = false;
            FocusReconciler.reconcileOnContainer(this);
            takeCellSnapshot();
        }
    }

    // ---- Standard menu overrides ----

    @Override
    public boolean m_6875_(Player player) {
        ItemStack held = playerInventory.m_8020_(focusSlot);
        // The menu stays valid only while the original slot still holds a CustomFocusItem.
        return held.m_41720_() instanceof CustomFocusItem;
    }

    /**
     * Shift-click: from cells or the staff slot, move to the player inventory; from the player
     * inventory, a wand goes to the staff slot when a cap node is selected, a focus goes to the
     * first empty matching cell; anything else is ignored.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Indices 0..96 cover the cells and the staff slot. They move to the player slots, which
        // are filled from the end.
        if (index <= CELL_SLOTS) {
            // From cells → always to player inventory
            if (!m_38903_(stack, TOTAL_SPECIAL, f_38839_.size(), true))
                return ItemStack.f_41583_;
        } else if (stack.m_41720_() instanceof IWand && this.selectedStaffNode >= 0) {
            // From player inventory → try the staff slot first
            if (!m_38903_(stack, STAFF_SLOT_INDEX, STAFF_SLOT_INDEX + 1, false))
                return ItemStack.f_41583_;
        } else if (stack.m_41720_() instanceof IFocus) {
            // From player inventory → try the first matching empty cell
            if (!moveToActiveCell(stack)) return ItemStack.f_41583_;
        } else {
            // Wrong type: ignore silently
            return ItemStack.f_41583_;
        }

        // A fully moved stack empties the source slot; a partial move just marks it changed.
        if (stack.m_41619_())  slot.m_269060_(ItemStack.f_41583_);
        else          slot.m_6654_();
        return copy;
    }

    /** Scan cell slots for an empty slot accepting this stack, then place it. */
    private boolean moveToActiveCell(ItemStack stack) {
        // Only empty cells that accept the stack are tried; the first successful single-slot move
        // wins.
        for (int i = 0; i < CELL_SLOTS; i++) {
            Slot s = f_38839_.get(i);
            if (s.m_5857_(stack) && s.m_7993_().m_41619_()) {
                if (m_38903_(stack, i, i + 1, false)) return true;
            }
        }
        return false;
    }

    // ---- Special slot helpers ----

    /**
     * A Slot subclass that calls {@link CustomFocusContainer#markCellsDirty()} on any
     * item mutation; holds at most one item.
     */
    abstract static class SpecialSlot extends Slot {
        private final CustomFocusContainer menu;
        SpecialSlot(CustomFocusContainer menu, Container c, int idx, int x, int y) {
            super(c, idx, x, y); this.menu = menu;
        }
        /**
         * Every mutation path marks the menu dirty before delegating, so server reconcile never
         * misses a slot edit.
         */
        @Override public void m_5852_(ItemStack stack) { menu.markCellsDirty(); super.m_5852_(stack); }
        @Override public ItemStack m_6201_(int amount) { menu.markCellsDirty(); return super.m_6201_(amount); }
        @Override public void m_142406_(Player player, ItemStack stack) { menu.markCellsDirty(); super.m_142406_(player, stack); }
        @Override public void m_269060_(ItemStack stack) { menu.markCellsDirty(); super.m_269060_(stack); }
        @Override protected void m_5845_(ItemStack stack) { menu.markCellsDirty(); super.m_5845_(stack); }
        @Override public void m_40234_(ItemStack oldStack, ItemStack newStack) { menu.markCellsDirty(); super.m_40234_(oldStack, newStack); }
        @Override protected void m_7169_(ItemStack stack, int amount) { menu.markCellsDirty(); super.m_7169_(stack, amount); }
        @Override protected void m_6405_(int count) { menu.markCellsDirty(); super.m_6405_(count); }
        /**
         * Each special slot holds at most one item.
         */
        @Override public int m_6641_() { return 1; }
    }

    static class CellSlot extends SpecialSlot {
        CellSlot(CustomFocusContainer m, Container c, int idx, int x, int y) { super(m, c, idx, x, y); }
        @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof IFocus; }
    }

    static class StaffSlot extends SpecialSlot {
        StaffSlot(CustomFocusContainer m, Container c, int idx, int x, int y) { super(m, c, idx, x, y); }
        @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof IWand; }
    }

}
