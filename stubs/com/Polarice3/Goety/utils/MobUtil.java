// Stand-in for Goety: mob helpers; an entity is only allied to itself here (the host has no teams).
package com.Polarice3.Goety.utils;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class MobUtil {
    public static boolean areAllies(@Nullable Entity a, @Nullable Entity b) { return a != null && a == b; }
    public static boolean healthIsHalved(LivingEntity e) { return e.m_21223_() <= e.m_21233_() / 2; }
    public static void push(Entity e, double x, double y, double z) { e.m_20256_(e.m_20184_().m_82520_(x, y, z)); }
    public static void forcePush(Entity e, double x, double y, double z) { e.m_20256_(new Vec3(x, y, z)); }
}
