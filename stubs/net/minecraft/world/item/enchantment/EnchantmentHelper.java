// Stand-in for Minecraft: reads enchantment levels from a stack's "Enchantments" list.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Levels come back unclamped here, unlike vanilla, which clamps them to 0–255.
 */
public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        ListTag list = stack.m_41782_() ? stack.m_41783_().m_128437_("Enchantments", 10) : new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            if (enchantment.id().equals(e.m_128461_("id"))) return e.m_128451_("lvl");
        }
        return 0;
    }
}
