/*
 * A stationary ritual entity that plays out a 450-tick countdown and then replaces itself with a
 * StormBoss. Ticks 150, 300 and 450 are marked by sounds, and tick 150 also by an action-bar
 * message to players within 32 blocks and darkness around the spot. Meanwhile server-side
 * wind-gather particles spawn more often and wider as the countdown runs. At tick 450 it bursts
 * particles and spawns a boss at its own position carrying over isThePower and, during thunder,
 * full health with the right-weather flag. It then removes itself, and it is discarded on peaceful
 * difficulty.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.WindGatherParticleOption;
import com.Polarice3.Goety.utils.ColorUtil;
import com.example.goety_arcane.sound.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;

public class SummonStormBoss extends Entity {
    private boolean isThePower = false;

    public SummonStormBoss(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
        this.f_19794_ = true;
    }

    public boolean isThePower() {
        return isThePower;
    }

    public void setThePower(boolean power) {
        this.isThePower = power;
    }

    @Override
    protected void m_8097_() {

    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // A tag without the key keeps the default of false.
        if (compound.m_128441_("isThePower")) {
            this.isThePower = compound.m_128471_("isThePower");
        }
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128379_("isThePower", this.isThePower);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.f_19797_ == 150) {
            this.m_5496_(ModSounds.SUMMON_STORM_BOSS_MOOD.get(), 1.0F, 1.0F);
            for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(32.0D))) {
                player.m_5661_(Component.m_237115_("info.goety_arcane.storm.summon"), true);
            }
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Applies the warden's darkness effect around this point out to 32 blocks.
                Warden.m_219375_(serverLevel, this.m_20182_(), null, 32);
            }
        }

        if (this.f_19797_ == 300) {
            this.m_5496_(com.Polarice3.Goety.init.ModSounds.APOSTLE_AMBIENT.get(), 1.0F, 1.0F);
        }

        if (this.f_19797_ == 450) {
            this.m_5496_(SoundEvents.f_12090_, 1.0F, 1.0F);
        }

        if (!this.m_9236_().f_46443_) {
            ServerLevel serverWorld = (ServerLevel) this.m_9236_();
            if (serverWorld.m_46791_() == Difficulty.PEACEFUL) {
                this.m_146870_();
            }
            // A single smoke-like particle every tick from tick 300 on marks the final stage.
            if (this.f_19797_ >= 300) {
                serverWorld.m_8767_(ParticleTypes.f_123755_, this.m_20208_(0.5D), this.m_20187_(), this.m_20262_(0.5D), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }

            // Progress runs from 0 to 1 over 450 ticks; at tick 225 it is 0.5, giving an interval
            // of 5 ticks, width 11 and height 0.6.
            float progress = Mth.m_14036_(this.f_19797_ / 450.0F, 0.0F, 1.0F);
            int interval = Mth.m_269140_(progress, 8, 2);
            int width = Mth.m_269140_(progress, 8, 15);
            float height = Mth.m_14179_(progress, 0.3F, 0.9F);
            if (this.f_19797_ % interval == 0) {
                // Each horizontal offset is 2 to 5 blocks with a random sign, so particles never
                // spawn within 2 blocks of the centre on either axis.
                double dx = (f_19796_.m_188500_() * 3.0 + 2.0) * (f_19796_.m_188499_() ? 1 : -1);
                double dz = (f_19796_.m_188500_() * 3.0 + 2.0) * (f_19796_.m_188499_() ? 1 : -1);
                serverWorld.m_8767_(
                        new WindGatherParticleOption(
                                f_19796_.m_188503_(3) == 0 ? new ColorUtil(186.0F, 190.0F, 237.0F) : new ColorUtil(84.0F, 84.0F, 84.0F),
                                width,
                                height,
                                90,
                                this.m_19879_()
                        ),
                        this.m_20185_() + dx,
                        this.m_20186_() + this.m_20206_(),
                        this.m_20189_() + dz,
                        1,
                        0.0D,
                        0.0D,
                        0.0D,
                        0.0D
                );
            }

            if (this.f_19797_ == 450) {
                StormBoss.scatterBurst(
                        serverWorld,
                        f_19796_,
                        ModParticleTypes.BIG_SOUL_FIRE.get(),
                        200,
                        0.5F,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_()
                );

                StormBoss stormBoss = new StormBoss(ModEntities.STORM_BOSS.get(), this.m_9236_());
                stormBoss.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                stormBoss.setThePower(this.isThePower);
                // Finalised with the local difficulty at this position before the weather
                // override, so the full-health set below is not undone.
                stormBoss.m_6518_(serverWorld, serverWorld.m_6436_(this.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                if (serverWorld.m_46470_()) {
                    stormBoss.setRightWeather(true);
                    stormBoss.m_21153_(stormBoss.m_21233_());
                }
                serverWorld.m_7967_(stormBoss);
                // Removed right after the boss is added, so the countdown fires only once.
                this.m_146870_();
            }
        }
    }

    @Override
    public PushReaction m_7752_() {
        return PushReaction.IGNORE;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
