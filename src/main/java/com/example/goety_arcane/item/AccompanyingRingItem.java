package com.example.goety_arcane.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A ring that shortens the charge time of a custom focus; a higher tier takes more off.
 */
public class AccompanyingRingItem extends Item {
    private final int tier;

    public AccompanyingRingItem(int tier) {
        super(new Item.Properties().m_41487_(1));
        this.tier = tier;
    }

    /** The highest ring tier in the caster's hands or, for a player, anywhere in its inventory; 0 for none. */
    public static int bestTier(@Nullable LivingEntity caster) {
        if (caster == null) return 0;
        int best = Math.max(tierOf(caster.m_21205_()), tierOf(caster.m_21206_()));
        if (caster instanceof Player player) {
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) best = Math.max(best, tierOf(inv.m_8020_(i)));
        }
        return best;
    }

    private static int tierOf(ItemStack stack) {
        return stack.m_41720_() instanceof AccompanyingRingItem ring ? ring.tier : 0;
    }

    /** Each tier takes a tenth off, rounded down: 100 ticks at tier 3 give 70. */
    public static int reduceTicks(int ticks, int tier) { return ticks * (10 - tier) / 10; }
}
