// Stand-in for Minecraft: the vanilla damage type tags the mod names.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = TagKey.create(new ResourceLocation("bypasses_invulnerability"),
            DamageTypes.f_268724_, DamageTypes.f_286979_);
}
