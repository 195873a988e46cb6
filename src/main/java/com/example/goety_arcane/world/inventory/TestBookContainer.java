/*
 * Finds the book by the DataUUID on the stack in bookSlot. The constructor loads that book's Items
 * list from TestBookStorage into a SimpleContainer. When the menu closes, the non-empty stacks are
 * written back under the same id and replace the old list. The menu stays valid only while
 * bookSlot still holds a TestBookItem with that id.
 */
package com.example.goety_arcane.world.inventory;

import com.example.goety_arcane.item.TestBookItem;
import com.example.goety_arcane.world.TestBookStorage;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for {@link TestBookItem}: slots 0..33 are the book's, 34..60 inventory rows 9..35,
 * 61..69 the hotbar. The book's stacks are read from its "Items" list on open and stored back on close.
 */
public class TestBookContainer extends AbstractContainerMenu {
    private final Inventory playerInventory;
    /**
     * An inventory index: the selected hotbar slot, or 40 for the offhand, as TestBookItem passes
     * it when opening the menu.
     */
    private final int bookSlot;
    /** The book this menu was opened for; its contents are stored under this id even if it has moved. */
    @Nullable private final UUID bookUuid;
    private final SimpleContainer bookInventory = new SimpleContainer(TestBookStorage.BOOK_SLOTS);

    public TestBookContainer(int id, Inventory playerInventory, int bookSlot) {
        super(ModMenuTypes.TEST_BOOK.get(), id);
        this.playerInventory = playerInventory;
        this.bookSlot = bookSlot;
        this.bookUuid = TestBookItem.getDataUUID(playerInventory.m_8020_(bookSlot));
        // With no UUID, or no stored entry for it, the book slots start empty.
        if (bookUuid != null) {
            CompoundTag book = TestBookStorage.get().get(bookUuid);
            if (book != null) {
                // Tag type 10 selects compound entries; each entry's byte "Slot" says which book
                // slot its stack goes into.
                for (Tag t : book.m_128437_(TestBookStorage.TAG_ITEMS, 10)) {
                    CompoundTag entry = (CompoundTag) t;
                    bookInventory.m_6836_(entry.m_128445_("Slot"), ItemStack.m_41712_(entry));
                }
            }
        }
        // Nine book slots to a row, 18 pixels apart from y 18; i = 9 starts the second row at y
        // 36.
        for (int i = 0; i < TestBookStorage.BOOK_SLOTS; i++) m_38897_(new Slot(bookInventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        // Inventory indices 9..35 form three rows from y 104; the (i / 9 - 1) shift puts index 9
        // on the first row, and index 35 lands at x 152, y 140.
        for (int i = 9; i < 36; i++) m_38897_(new Slot(playerInventory, i, 8 + i % 9 * 18, 104 + (i / 9 - 1) * 18));
        // The hotbar, indices 0..8, sits alone at y 162, so these menu slots come last in the slot
        // list.
        for (int i = 0; i < 9; i++) m_38897_(new Slot(playerInventory, i, 8 + i * 18, 162));
    }

    /** Client side: the opening side writes the book's slot. */
    public TestBookContainer(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        this(id, playerInventory, buf.m_130242_());
    }

    public int getBookSlot() { return bookSlot; }
    public SimpleContainer getBookInventory() { return bookInventory; }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // A book that had no UUID when opened has no storage entry to write to, so its stacks are
        // not saved.
        if (bookUuid == null) return;
        ListTag items = new ListTag();
        for (int i = 0; i < TestBookStorage.BOOK_SLOTS; i++) {
            ItemStack s = bookInventory.m_8020_(i);
            // Empty slots are left out of the list; they come back empty because a fresh
            // SimpleContainer starts empty.
            if (s.m_41619_()) continue;
            CompoundTag entry = s.m_41739_(new CompoundTag());
            entry.m_128344_("Slot", (byte) i);
            items.add(entry);
        }
        // The new list replaces the stored one, so stacks taken out during this session are gone
        // from storage as well.
        TestBookStorage.get().getOrCreate(bookUuid).m_128365_(TestBookStorage.TAG_ITEMS, items);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks the same inventory slot against the UUID captured at open: if the book is moved,
        // dropped or swapped for another book, this returns false. With a null bookUuid, it
        // matches only a book that still has no UUID.
        ItemStack held = playerInventory.m_8020_(bookSlot);
        return held.m_41720_() instanceof TestBookItem && Objects.equals(TestBookItem.getDataUUID(held), bookUuid);
    }

    /** Shift-click: book slots go to the player's slots (filled from the end), player slots to the book. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // From a book slot, the target is every later slot up to the end, tried last-first; from a
        // player slot, the target is the book slots, tried from the front.
        boolean moved = index < TestBookStorage.BOOK_SLOTS
                ? m_38903_(stack, TestBookStorage.BOOK_SLOTS, f_38839_.size(), true)
                : m_38903_(stack, 0, TestBookStorage.BOOK_SLOTS, false);
        // An empty result tells the caller that nothing moved.
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // The copy holds the stack as it was before the move.
        return copy;
    }
}
