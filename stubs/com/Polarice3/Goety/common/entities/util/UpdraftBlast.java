// Stand-in for Goety: an updraft; it only exists and ticks.
package com.Polarice3.Goety.common.entities.util;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class UpdraftBlast extends Entity {
    @Nullable public LivingEntity owner;

    public UpdraftBlast(EntityType<?> type, Level level) { super(type, level); }

    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
