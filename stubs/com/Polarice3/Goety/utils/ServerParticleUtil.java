// Stand-in for Goety: server particle helpers; a call is recorded in the level's particles.
package com.Polarice3.Goety.utils;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ServerParticleUtil {
    public record Wind(ColorUtil color, float width, float height, int entityId) implements ParticleOptions {}

    public static void windParticle(ServerLevel level, ColorUtil color, float width, float height, int entityId, Vec3 pos) {
        level.m_8767_(new Wind(color, width, height, entityId), pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
    }
}
