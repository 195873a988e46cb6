// Stand-in for Goety: Goety's shock damage.
package com.Polarice3.Goety.utils;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class ModDamageSource {
    public static final ResourceKey<DamageType> SHOCK = ResourceKey.m_135785_(new ResourceLocation("goety", "shock"));

    public static DamageSource directShock(Entity attacker) { return new DamageSource(SHOCK, attacker); }
}
