// Stand-in for Goety: a spell with its soul cost and cast time.
package com.Polarice3.Goety.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ISpell {
    int defaultSoulCost();
    int defaultCastDuration();
    int castDuration(LivingEntity caster, ItemStack staff);
}
