package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.effects.GoetyEffects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The storm boss: the values its arrows and its summoning read. Its fight is not part of this mod's
 * files.
 */
public class StormBoss extends Monster {
    private boolean thePower;
    private boolean rightWeather;
    private boolean smited;
    private int litLetters;

    public StormBoss(EntityType<? extends StormBoss> type, Level level) {
        super(type, level);
    }

    public boolean isMonolithPower() {
        return thePower;
    }

    public void setThePower(boolean power) {
        this.thePower = power;
    }

    public boolean isRightWeather() {
        return rightWeather;
    }

    public void setRightWeather(boolean rightWeather) {
        this.rightWeather = rightWeather;
    }

    public boolean isSmited() {
        return smited;
    }

    public int getLitLetterCount() {
        return litLetters;
    }

    /** Half health or below. */
    public boolean isSecondPhase() {
        return this.m_21223_() <= this.m_21233_() * 0.5F;
    }

    /** Boosted while electrified. */
    public boolean isBoosted() {
        return this.m_21023_(GoetyEffects.ELECTRIFIED.get());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ThePower", this.thePower);
        tag.m_128379_("RightWeather", this.rightWeather);
        tag.m_128379_("Smited", this.smited);
        tag.m_128405_("LitLetters", this.litLetters);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.thePower = tag.m_128471_("ThePower");
        this.rightWeather = tag.m_128471_("RightWeather");
        this.smited = tag.m_128471_("Smited");
        this.litLetters = tag.m_128451_("LitLetters");
    }

    /** Sends count particles from the point, each in a random direction at speed. */
    public static void scatterBurst(ServerLevel level, RandomSource random, ParticleOptions particle, int count, float speed, double x, double y, double z) {
        for (int i = 0; i < count; i++) {
            double dx = random.m_188583_(), dy = random.m_188583_(), dz = random.m_188583_();
            double length = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 1.0E-4);
            // A count of 0 makes the offsets the particle's direction, scaled by speed.
            level.m_8767_(particle, x, y, z, 0, dx / length, dy / length, dz / length, speed);
        }
    }
}
