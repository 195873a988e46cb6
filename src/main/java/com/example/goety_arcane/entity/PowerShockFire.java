/*
 * Shock fire whose hits go through PowerUtil.powerStrike, so creative and spectator players are
 * spared and each target's hurt cooldown is cleared first.
 */
package com.example.goety_arcane.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A shock fire whose shocks are power strikes. */
public class PowerShockFire extends ShockFire {

    public PowerShockFire(Level level, Vec3 pos, @Nullable LivingEntity owner) {
        super(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, owner);
    }

    @Override
    protected void shock(LivingEntity target, float damage) {
        // Damage is credited to the owner when there is one, otherwise to the fire itself.
        PowerUtil.powerStrike(target, damage, this.owner != null ? this.owner : this);
    }
}
