/*
 * Short-lived entity that deals shock damage in pulses and then removes itself, all driven from
 * its tick. Each pulse tests nearby entities against the owner's allies and hands each foe to
 * shock. Subclasses change only how a hit is dealt, by overriding shock.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.sound.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A fire that lives 60 ticks and shocks non-allied living entities within 1.5 blocks every 10
 * ticks.
 */
public class ShockFire extends Entity {
    private static final int LIFETIME = 60;
    /**
     * Null when the fire is placed without an owner. Then the ally test gets null, and damage is
     * credited to the fire.
     */
    @Nullable
    protected LivingEntity owner;

    public ShockFire(EntityType<? extends ShockFire> type, Level level) {
        super(type, level);
    }

    public ShockFire(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.SHOCK_FIRE.get(), level);
        this.m_6034_(x, y, z);
        this.owner = owner;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // A pulse comes on each tick where f_19797_ is a multiple of 10. With LIFETIME at 60, the
        // last pulse and the removal fall on the same tick, with the pulse first.
        if (this.f_19797_ % 10 == 0) {
            for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(1.5D))) {
                // The ally test is made against the owner, not the fire, and every foe found takes
                // a fixed 2.
                if (!MobUtil.areAllies(this.owner, entity)) shock(entity, 2f);
            }
        }
        // Uses >= so that the fire is still removed if its age goes past LIFETIME without
        // equalling it.
        if (this.f_19797_ >= LIFETIME) {
            this.m_5496_(ModSounds.SHOCK_FIRE_OUT.get(), 1.0F, 1.0F);
            this.m_146870_();
        }
    }

    /**
     * Hook for subclasses. Unlike PowerShockFire's version, this one does not clear the target's
     * hurt cooldown before dealing damage.
     */
    protected void shock(LivingEntity target, float damage) {
        target.m_6469_(ModDamageSource.directShock(this.owner != null ? this.owner : this), damage);
    }
}
