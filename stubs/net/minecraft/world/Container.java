// Stand-in for Minecraft: a container of item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    ItemStack m_8020_(int i);
    void m_6836_(int i, ItemStack stack);
    void m_6596_();
    default int m_6893_() { return 64; }

    /**
     * A default here; Minecraft's Container leaves this method abstract.
     */
    default ItemStack m_7407_(int i, int count) {
        ItemStack s = m_8020_(i);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(count);
        m_6596_();
        return out;
    }
}
