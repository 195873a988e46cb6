package com.example.goety_arcane.effect;

import com.Polarice3.Goety.common.effects.GoetyEffects;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Marks put on by power-evolved attacks. A mark is shown as the effect the plain branch gives, and
 * the mark level is one above the effect amplifier.
 */
public class PowerMarkSystem {

    public enum MarkType {
        DAGGER_MARK(GoetyEffects.SPASMS),
        HORN_SLOWNESS(() -> MobEffects.f_19597_),
        HORN_FATIGUE(() -> MobEffects.f_19599_);

        private final Supplier<MobEffect> effect;

        MarkType(Supplier<MobEffect> effect) {
            this.effect = effect;
        }
    }

    /**
     * Gives the mark at the given level for duration ticks. With stack set, the level of the same
     * mark still on the target is added; otherwise the new mark replaces it.
     */
    public static void applyMark(LivingEntity target, MarkType type, int duration, LivingEntity source, int level, boolean stack) {
        MobEffect effect = type.effect.get();
        MobEffectInstance old = target.m_21124_(effect);
        if (stack && old != null) level += old.m_19564_() + 1;
        target.m_7292_(new MobEffectInstance(effect, duration, level - 1, false, false));
    }
}
