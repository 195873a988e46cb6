/*
 * Death-arrow projectile whose behaviour is set up before firing, either by setters or by
 * applyBossEmpowerment from a lit-letter count, while the static helpers turn that same count into
 * shot velocity and spread. Each tick it keeps the arrow gravity-free for 10 plus durationTicks
 * ticks and removes it after 200 ticks unless grounded. On the server it zaps nearby non-allies
 * every 80 ticks when bolt flags allow, and an awakened long-charge arrow leaves updraft blasts on
 * the ground below its path. A hit on a living target heals the shooter, applies spasms or a power
 * mark, adds health-scaled damage and may fire a shockwave finisher, and every configuration field
 * round-trips through NBT by name.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.client.particles.CircleExplodeParticleOption;
import com.Polarice3.Goety.client.particles.SmashParticleOption;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;
import com.Polarice3.Goety.common.entities.util.UpdraftBlast;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.item.SufferingBowItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StormArrow extends DeathArrow {

    // --- Bonus tables shared with SufferingBowItem ---
    private static final float[] VEL_BONUSES = SufferingBowItem.VEL_BONUSES;
    private static final float[] PRECISE_INACCURACY = SufferingBowItem.PRECISE_INACCURACY;
    private static final float[] PRECISE_CRIT = SufferingBowItem.PRECISE_CRIT;
    /** Extra no-gravity flight ticks granted per threshold. */
    private static final float[] DUR_BONUSES = SufferingBowItem.DUR_BONUSES_TICK;

    /** Power Level — each level adds 4% of the target's current health as bonus damage. */
    public int powerLevel = 0;

    /** Extra ticks of no-gravity flight on top of the base 10. */
    public int durationTicks = 0;

    /** Together with longCharge, enables updrafts in flight and the impact finisher. */
    public boolean awakened = false;

    /** Long Charge flag. */
    public boolean longCharge = false;

    /** Uses power marks and power strikes instead of plain effects and damage. */
    public boolean powerEvolution;

    /** Multiplier for the Power Level bonus damage. */
    public float letterDamageMult = 1.0F;

    /** Bolt upgrades: 0 zaps in flight, 2 zaps when grounded, 1 and 3 raise spasms, 3 also raises zap damage. */
    public final boolean[] boltFlags = new boolean[4];

    /**
     * Centre of the block that last got an updraft; a new one is spawned only when the next spot
     * is at least 3 blocks away (squared distance 9).
     */
    private Vec3 lastUpdraftPos = Vec3.f_82478_;

    /**
     * Worked example: a target at 50 health hit by a power level 2 arrow with multiplier 1 takes
     * 50 * 0.04 * 2 = 4 bonus damage.
     */
    public static final float POWER_LEVEL_HP_BONUS = 0.04F;

    /** Duration in ticks the Lightning Mark lasts on the impact target. */
    public static final int AWAKEN_LIGHTNING_MARK_TICKS = 1540;

    /** Duration in ticks for the Doom debuff applied when the finisher fires. */
    public static final int AWAKEN_DOOM_TICKS = 140;

    /** Amplifier for the Doom debuff. */
    public static final int AWAKEN_DOOM_AMP = 6;

    public StormArrow(EntityType<? extends Arrow> type, Level level) {
        super((EntityType) type, level);
    }

    public StormArrow(Level worldIn, LivingEntity shooter) {
        this(ModEntities.STORM_ARROW.get(), worldIn);
        // As the game's arrow constructor: at the shooter's eye height less 0.1, owned by the shooter.
        this.m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    // ── Setters ─────────────────────

    public void setPowerLevel(int level) {
        this.powerLevel = level;
    }

    public void setDurationTicks(int ticks) {
        this.durationTicks = ticks;
    }

    public void setAwakened(boolean awakened) {
        this.awakened = awakened;
    }

    public void setLongCharge(boolean longCharge) {
        this.longCharge = longCharge;
    }

    public void setBoltFlag(int index, boolean value) {
        // Indices outside 0..3 are silently ignored.
        if (index >= 0 && index < boltFlags.length) boltFlags[index] = value;
    }

    // ── Static helpers for shot physics ───────

    public static float velocityMultiplier(int litCount) {
        // Entries unlock from the end of the table backwards: entry i is added once litCount
        // exceeds 16 - i, so with 15 lit every entry from index 2 on is summed onto the base 1.0.
        float m = 1.0F;
        for (int i = 0; i < VEL_BONUSES.length; i++)
            if (litCount > 16 - i) m += VEL_BONUSES[i];
        return m;
    }

    public static float inaccuracyReduction(int litCount) {
        // Same backwards unlocking with a threshold of 6: with 5 lit, entries from index 2 on are
        // summed.
        float r = 0f;
        for (int i = 0; i < PRECISE_INACCURACY.length; i++)
            if (litCount > 6 - i) r += PRECISE_INACCURACY[i];
        return r;
    }

    public void applyBossEmpowerment(int litCount, RandomSource random) {
        // Zero or negative counts leave the arrow unchanged.
        if (litCount <= 0) return;
        // Awakening needs at least 12 lit.
        if (litCount > 11) this.awakened = true;
        // Flag i is set once litCount exceeds 10 - i, so 8 lit sets only flag 3, 10 lit sets flags
        // 1 to 3 and 11 sets all four; flags are only ever set here, never cleared.
        for (int i = 0; i < boltFlags.length; i++) {
            if (litCount > 10 - i) boltFlags[i] = true;
        }

        int dur = 0;
        for (int i = 0; i < DUR_BONUSES.length; i++)
            if (litCount > 3 - i) dur += DUR_BONUSES[i];
        // Adds on top of any earlier duration, so repeated calls stack; e.g. 2 lit gives 16 * 2 =
        // 32 ticks plus the duration entries from index 2 on, and the per-count part stops growing
        // past 4 lit.
        this.durationTicks += dur + 16 * Mth.m_14045_(litCount, 0, boltFlags.length);

        float crit = 0f;
        for (int i = 0; i < PRECISE_CRIT.length; i++)
            if (litCount > 6 - i) crit += PRECISE_CRIT[i];
        // A summed chance of 1 or more always makes the arrow critical; otherwise one random float
        // in [0, 1) is rolled against it.
        if (crit > 0f && random.m_188501_() < crit) m_36762_(true);
    }

    private boolean anyBoltActive() {
        for (boolean flag : boltFlags) {
            if (flag) return true;
        }
        return false;
    }

    private void zapNearby(ServerLevel world) {
        // Null when the owner is absent or not living; damage and power strikes then fall back to
        // the arrow itself.
        LivingEntity shooter = this.m_19749_() instanceof LivingEntity le ? le : null;
        // Searches the arrow's box grown by 4 blocks in every direction, keeping only living
        // non-allies of the shooter.
        List<Entity> list = world.m_6249_(this, this.m_20191_().m_82400_(4.0D),
                entity -> entity instanceof LivingEntity living && !MobUtil.areAllies(shooter, living));
        float damage = 4f;
        // Base 4 damage becomes 8 only when flag 3 is combined with flag 0 or flag 2.
        if (boltFlags[3] && (boltFlags[0] || boltFlags[2])) damage += 4f;
        Vec3 from = this.m_146892_();
        int shocks = 0;

        for (Entity entity : list) {
            // At most two targets are shocked per call, taken in list order.
            if (shocks >= 2) break;
            if (entity instanceof LivingEntity living) {
                // Each bolt is drawn from the arrow's eye position to the target's mid-height.
                Vec3 to = new Vec3(living.m_20185_(),
                        living.m_20186_() + living.m_20206_() / 2.0F,
                        living.m_20189_());
                ModNetwork.sendToALL(new SThunderBoltPacket(from, to, 10));
                if (powerEvolution) PowerUtil.powerStrike(living, damage, shooter != null ? shooter : this);
                else living.m_6469_(shooter != null ? ModDamageSource.directShock(shooter) : this.m_269291_().m_269548_(), damage);

                world.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        ModSounds.ZAP.get(),
                        SoundSource.PLAYERS, 1.0F, 1.0F);
                shocks++;
            }
        }
    }

    @Override
    public void m_8119_() {
        // Parent movement runs first so the gravity and lifetime rules below act on this tick's
        // state.
        super.m_8119_();
        int noGravityTicks = 10 + durationTicks;
        // With durationTicks 32, gravity stays off for ticks below 42 and resumes afterwards.
        this.m_20242_(this.f_19797_ < noGravityTicks);
        // Only arrows still flying are removed after 200 ticks; grounded arrows keep ticking so
        // flag 2 can keep zapping.
        if (this.f_19797_ > 200 && !this.f_36703_) {
            this.m_146870_();
            return;
        }
        // Server-side check every 80 ticks; since a flying arrow dies after tick 200, in-flight
        // zaps from flag 0 can happen only at ticks 80 and 160.
        if (anyBoltActive() && !this.m_9236_().f_46443_ && this.f_19797_ % 80 == 0) {
            ServerLevel world = (ServerLevel) this.m_9236_();
            if (!this.f_36703_ && boltFlags[0]) {
                zapNearby(world);
            }
            if (this.f_36703_ && boltFlags[2]) {
                zapNearby(world);
            }
        }
        if (this.awakened && this.longCharge && !this.m_9236_().f_46443_ && !this.f_36703_) {
            Vec3 pos = this.m_20182_();
            BlockPos groundPos = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            // Walks down from the arrow while the block below is air and the build floor is not
            // reached, so the updraft lands on the first solid surface beneath the path.
            while (groundPos.m_123342_() > this.m_9236_().m_141937_() && this.m_9236_().m_8055_(groundPos.m_7495_()).m_60795_()) {
                groundPos = groundPos.m_7495_();
            }
            BlockPos spawnPos = groundPos.m_7494_();
            if (this.lastUpdraftPos.m_82557_(Vec3.m_82512_(spawnPos)) >= 9.0) {
                UpdraftBlast updraft =
                        new UpdraftBlast(
                                ModEntityType.UPDRAFT_BLAST.get(),
                                this.m_9236_());
                updraft.setOwner((LivingEntity) this.m_19749_());
                // Centred on the block horizontally.
                updraft.m_6034_(spawnPos.m_123341_() + 0.5F, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5F);
                this.m_9236_().m_7967_(updraft);
                this.lastUpdraftPos = Vec3.m_82512_(spawnPos);
            }
        }
    }

    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
        // Ranges 0 to 2: flag 1 alone gives 1, flags 1 and 3 give 2, flag 3 alone gives nothing.
        int spasmsBonus = 0;
        if (boltFlags[1]) spasmsBonus++;
        if (boltFlags[1] && boltFlags[3]) spasmsBonus++;

        // A storm boss shooter reads its phase and boost from its own state, while any other
        // living shooter derives them: second phase at half health or less, boosted while
        // electrified.
        if (this.m_19749_() instanceof StormBoss boss) {
            if (!boss.isSmited()) {
                float finLifesteal = finLifestealBonus(boss);
                // Heals 4 at half health or less, 1 otherwise, plus the weather lifesteal bonus; a
                // smitten boss gets no heal.
                if (MobUtil.healthIsHalved(boss)) {
                    boss.m_5634_(4f + finLifesteal);
                } else {
                    boss.m_5634_(1f + finLifesteal);
                }
            }

            // First phase applies spasms only when boosted; the second phase always applies them,
            // one amplifier higher when boosted, and stuns for 20 or 30 ticks when monolith power
            // is active.
            if (!boss.isSecondPhase() && boss.isBoosted()) {
                target.m_7292_(new MobEffectInstance(GoetyEffects.SPASMS.get(), 100, 1 + spasmsBonus, false, false));
            }

            if (boss.isSecondPhase()) {
                if (!boss.isBoosted()) {
                    target.m_7292_(new MobEffectInstance(GoetyEffects.SPASMS.get(), 100, 1 + spasmsBonus, false, false));
                    if (boss.isMonolithPower()) {
                        target.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(), 20, 0, false, false));
                    }
                } else {
                    target.m_7292_(new MobEffectInstance(GoetyEffects.SPASMS.get(), 100, 2 + spasmsBonus, false, false));
                    if (boss.isMonolithPower()) {
                        target.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(), 30, 0, false, false));
                    }
                }
            }
        } else if (this.m_19749_() instanceof LivingEntity shooter) {
            boolean isSecondPhase = shooter.m_21223_() <= shooter.m_21233_() * 0.5F;
            if (!shooter.m_6060_()) shooter.m_5634_(isSecondPhase ? 4f : 1f);

            boolean isBoosted = shooter.m_21023_(GoetyEffects.ELECTRIFIED.get());
            // The value read from the target must be 10 or less for the stun to apply.
            boolean isMonolithPower = target.m_21230_() <= 10;
            int spasmsAmp = 0;
            if (isSecondPhase) {
                spasmsAmp = isBoosted ? 2 + spasmsBonus : 1 + spasmsBonus;
                if (isMonolithPower) target.m_7292_(new MobEffectInstance(GoetyEffects.STUNNED.get(), isBoosted ? 30 : 20, 0, false, false));
            } else {
                spasmsAmp = isBoosted ? 1 + spasmsBonus : spasmsBonus;
            }
            // Marks take the amplifier plus one, matching the level the plain effect would show.
            if (powerEvolution) PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK, 100, shooter, spasmsAmp + 1, true);
            else target.m_7292_(new MobEffectInstance(GoetyEffects.SPASMS.get(), 100, spasmsAmp, false, false));
        }

        if (this.powerLevel > 0 && this.m_19749_() instanceof LivingEntity owner) {
            // Uses the target's health after the parent hit and the effects above have landed.
            float bonus = target.m_21223_() * POWER_LEVEL_HP_BONUS * this.powerLevel * this.letterDamageMult;
            if (bonus > 0f) {
                // Clears the hurt cooldown so this second hit in the same tick is not absorbed by
                // invulnerability frames.
                target.f_19802_ = 0;
                target.m_6469_(this.m_269291_().m_269418_(this, owner), bonus);
            }
        }

        if (this.m_19749_() instanceof Player player) {
            SufferingBowItem.tryRepairOnHit(player);
        }

        // The finisher needs both awakening and long charge, like the in-flight updrafts.
        if (this.awakened && this.longCharge && this.m_19749_() instanceof LivingEntity shooter) {
            awakenFinisher(target, shooter);
        }
    }

    protected static float finLifestealBonus(StormBoss boss) {
        if (boss.isBoosted() && boss.isRightWeather()) {
            // Adds 0.35 per lit letter beyond 4, capped at three letters: 6 lit gives 0.7, 7 or
            // more give 1.05.
            return 0.35f * Mth.m_14045_(boss.getLitLetterCount() - 4, 0, 3);
        }
        return 0f;
    }

    protected void awakenFinisher(LivingEntity target, LivingEntity shooter) {
        ServerLevel serverLevel = (ServerLevel) target.m_9236_();
        float hornRadius = 12.0F;
        int potency = 3;
        int hornDuration = 3;

        ColorUtil colorUtil = new ColorUtil(16777215);
        serverLevel.m_8767_(
                new CircleExplodeParticleOption(colorUtil.red(), colorUtil.green(), colorUtil.blue(), hornRadius * 2.0F, 12),
                target.m_20185_(), target.m_20186_() + 0.5D, target.m_20189_(),
                0, 0.0D, 0.0D, 0.0D, 0.0D
        );
        serverLevel.m_8767_(
                new SmashParticleOption(colorUtil, hornRadius, 10),
                target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(),
                1, 0.0D, 0.0D, 0.0D, 0.0D
        );

        // Includes the target itself unless it is an ally.
        for (LivingEntity entity : serverLevel.m_45976_(
                LivingEntity.class,
                target.m_20191_().m_82400_(hornRadius)
        )) {
            if (!MobUtil.areAllies(shooter, entity)) {
                double power = 7.0D;
                double dx = entity.m_20185_() - target.m_20185_();
                double dz = entity.m_20189_() - target.m_20189_();
                // Dividing the offset by the squared distance gives a horizontal push of 7 /
                // distance: 3.5 at 2 blocks, 1 at 7 blocks; the floor of 0.001 avoids division by
                // zero and leaves the target with no horizontal push.
                double distSq = Math.max(dx * dx + dz * dz, 0.001D);
                MobUtil.push(entity, (dx / distSq) * power, 0.2D, (dz / distSq) * power);
                this.applyHornDebuff(entity, shooter, hornDuration, potency);
            }
        }

        serverLevel.m_6263_(
                null,
                target.m_20185_(),
                target.m_20186_(),
                target.m_20189_(),
                ModSounds.WIND_HORN.get(),
                SoundSource.PLAYERS,
                3.0F,
                1.0F
        );

        // Three shock fires land at random angles 2 to 4 blocks from the target at its feet
        // height.
        for (int s = 0; s < 3; s++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double dist = 2.0 + f_19796_.m_188500_() * 2.0;
            double sx = target.m_20185_() + Math.cos(angle) * dist;
            double sz = target.m_20189_() + Math.sin(angle) * dist;
            serverLevel.m_7967_(createAwakenFire(serverLevel, sx, target.m_20186_(), sz, shooter));
        }

        // Both marks come last, after the knockback, debuffs and fires.
        target.m_7292_(new MobEffectInstance(
                ModEffects.LIGHTNING_MARK.get(),
                AWAKEN_LIGHTNING_MARK_TICKS, 0, false, false));
        target.m_7292_(new MobEffectInstance(
                GoetyEffects.DOOM.get(),
                AWAKEN_DOOM_TICKS, AWAKEN_DOOM_AMP, false, false));
    }

    protected ShockFire createAwakenFire(ServerLevel level, double x, double y, double z, LivingEntity shooter) {
        // The power-evolution arrow spawns the power variant, which takes its position as a
        // vector.
        return powerEvolution ? new PowerShockFire(level, new Vec3(x, y, z), shooter) : new ShockFire(level, x, y, z, shooter);
    }

    protected void applyHornDebuff(LivingEntity entity, LivingEntity shooter, int hornDuration, int potency) {
        if (powerEvolution) {
            // Three seconds of each debuff; marks get potency plus one, while plain effects take
            // potency directly as the amplifier.
            PowerMarkSystem.applyMark(entity, PowerMarkSystem.MarkType.HORN_SLOWNESS, MathHelper.secondsToTicks(hornDuration), shooter, potency + 1, false);
            PowerMarkSystem.applyMark(entity, PowerMarkSystem.MarkType.HORN_FATIGUE, MathHelper.secondsToTicks(hornDuration), shooter, potency + 1, false);
        } else {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                    MathHelper.secondsToTicks(hornDuration), potency));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_,
                    MathHelper.secondsToTicks(hornDuration), potency));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Every key written here is read back under the same name in the load method below.
        tag.m_128405_("PowerLevel", this.powerLevel);
        tag.m_128405_("DurationTicks", this.durationTicks);
        tag.m_128379_("Awakened", this.awakened);
        tag.m_128379_("LongCharge", this.longCharge);
        tag.m_128379_("PowerEvolution", this.powerEvolution);
        tag.m_128350_("LetterDamageMult", this.letterDamageMult);
        for (int i = 0; i < this.boltFlags.length; i++) {
            tag.m_128379_("Bolt" + i, this.boltFlags[i]);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.powerLevel = tag.m_128451_("PowerLevel");
        this.durationTicks = tag.m_128451_("DurationTicks");
        this.awakened = tag.m_128471_("Awakened");
        this.longCharge = tag.m_128471_("LongCharge");
        this.powerEvolution = tag.m_128471_("PowerEvolution");
        this.letterDamageMult = tag.m_128457_("LetterDamageMult");
        // A tag without this key reads as 0, which would cancel the power-level bonus, so zero or
        // negative values fall back to 1.
        if (this.letterDamageMult <= 0f) this.letterDamageMult = 1f;
        for (int i = 0; i < this.boltFlags.length; i++) {
            // Missing bolt keys read as false, leaving that upgrade off.
            this.boltFlags[i] = tag.m_128471_("Bolt" + i);
        }
    }
}
