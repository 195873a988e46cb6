// Stand-in for Goety: Goety's tags.
package com.Polarice3.Goety.init;

import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class ModTags {
    public static class DamageTypes {
        public static final TagKey<DamageType> SHOCK_ATTACKS = TagKey.create(new ResourceLocation("goety", "shock_attacks"), ModDamageSource.SHOCK);
    }
}
