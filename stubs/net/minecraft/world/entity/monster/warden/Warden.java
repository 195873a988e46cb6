// Stand-in for Minecraft: the warden's darkness around a place.
package net.minecraft.world.entity.monster.warden;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class Warden {
    /**
     * Darkens every player in range, while the game skips players not in survival.
     */
    public static void m_219375_(ServerLevel level, Vec3 pos, @Nullable Entity source, int radius) { for (Player p : level.m_6907_()) if (p.m_20182_().m_82557_(pos) < radius * radius) p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 260, 0, false, false)); }
}
