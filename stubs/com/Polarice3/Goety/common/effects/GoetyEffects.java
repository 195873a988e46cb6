// Stand-in for Goety: the Goety effects the mod names.
package com.Polarice3.Goety.common.effects;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class GoetyEffects {
    public static final Supplier<MobEffect> ELECTRIFIED = effect(MobEffectCategory.BENEFICIAL);
    public static final Supplier<MobEffect> SPASMS = effect(MobEffectCategory.HARMFUL);
    public static final Supplier<MobEffect> STUNNED = effect(MobEffectCategory.HARMFUL);
    public static final Supplier<MobEffect> DOOM = effect(MobEffectCategory.HARMFUL);

    /**
     * Each supplier returns one plain MobEffect of the given category with colour 0, made once
     * here and never registered, so it has no behaviour of its own, unlike Goety's registered
     * effects.
     */
    private static Supplier<MobEffect> effect(MobEffectCategory category) { MobEffect e = new MobEffect(category, 0); return () -> e; }
}
