// Stand-in for Minecraft: a player's 36 main slots (0..8 the hotbar), 4 armour slots (36..39) and the offhand (40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.f_41583_));
    public int f_35977_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public int m_6643_() { return slots.size(); }
    public ItemStack m_8020_(int i) { return i >= 0 && i < slots.size() ? slots.get(i) : ItemStack.f_41583_; }
    public void m_6836_(int i, ItemStack stack) { slots.set(i, stack); }
    public ItemStack m_36056_() { return m_8020_(f_35977_); }
    public void m_6596_() {}

    /** Merges into matching stacks, then fills empty main slots; false when something is left over. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = slots.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (slots.get(i).m_41619_()) {
                slots.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /** Puts a stack back; what does not fit is dropped by the player. */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack)) f_35978_.m_36176_(stack, false);
    }
}
