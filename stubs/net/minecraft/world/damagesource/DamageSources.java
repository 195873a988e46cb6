// Stand-in for Minecraft: makes the damage sources the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269548_() { return new DamageSource(DamageTypes.f_268450_, null); }
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) { return new DamageSource(DamageTypes.f_268739_, owner); }
}
