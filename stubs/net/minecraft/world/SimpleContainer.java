// Stand-in for Minecraft: a fixed-size container.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) { this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }

    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int i) { return i >= 0 && i < items.size() ? items.get(i) : ItemStack.f_41583_; }
    /**
     * Keeps oversized stacks; Minecraft cuts them to the max stack size.
     */
    public void m_6836_(int i, ItemStack stack) { items.set(i, stack); m_6596_(); }
    public void m_6596_() {}
}
