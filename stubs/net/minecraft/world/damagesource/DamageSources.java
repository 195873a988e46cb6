// Stand-in for Minecraft: makes the damage sources the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource(DamageTypes.f_268566_, null); }
    public DamageSource m_269548_() { return new DamageSource(DamageTypes.f_268450_, null); }
    public DamageSource m_287172_() { return new DamageSource(DamageTypes.f_286979_, null); }
    public DamageSource m_269341_() { return new DamageSource(DamageTypes.f_268724_, null); }
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) { return new DamageSource(DamageTypes.f_268739_, arrow, owner); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268464_, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268565_, player); }
}
