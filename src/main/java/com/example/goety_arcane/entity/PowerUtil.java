package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Power strikes: shock damage used by power-evolved attacks in place of plain hits.
 */
public class PowerUtil {

    /** Alive, and not a creative or spectator player. */
    public static boolean canAffect(LivingEntity target) {
        return target.m_6084_() && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    public static void powerStrike(LivingEntity target, float damage, Entity source) {
        if (!canAffect(target)) return;
        // The hurt cooldown is cleared first, so that strikes in one tick all land.
        target.f_19802_ = 0;
        target.m_6469_(ModDamageSource.directShock(source), damage);
    }

    /**
     * Draw tick of a fully re-awakened bow: electrified for 20 ticks, and a strike of 2 on the
     * nearest non-allied living entity within 4 blocks.
     */
    public static void electrifiedZapTick(LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(GoetyEffects.ELECTRIFIED.get(), 20, 0, false, false));
        LivingEntity nearest = null;
        for (LivingEntity other : entity.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(4.0D))) {
            if (!canAffect(other) || MobUtil.areAllies(entity, other)) continue;
            if (nearest == null || entity.m_20182_().m_82557_(other.m_20182_()) < entity.m_20182_().m_82557_(nearest.m_20182_())) {
                nearest = other;
            }
        }
        if (nearest != null) powerStrike(nearest, 2f, entity);
    }
}
