/*
 * Drives SummonStormBoss on a booted ExampleHost server by ticking it and reading back the level's
 * recorded sounds and particles, along with the players' messages and effects. The summon helper
 * makes a summoner from its registered type with a chosen power flag and x coordinate, and the
 * tests follow from there. They check the cue timeline over the 450-tick sequence and that one
 * summoner yields one StormBoss carrying the power and weather flags. They also check that
 * peaceful difficulty removes the summoner with no boss, and that the power flag survives a save
 * and load.
 */
package com.example.goety_arcane.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.client.particles.*;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goety_arcane.example.ExampleHost;

import java.io.File;
import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SummonStormBossTest {
    @TempDir File dir;

    /**
     * The x argument is what later shows up as the boss's x coordinate, 5.0 and -5.0 in
     * oneSummonerGivesOneBoss, with y 64 and z 0.
     */
    static SummonStormBoss summon(ServerLevel level, boolean power, double x) {
        SummonStormBoss s = ModEntities.SUMMON_STORM_BOSS.get().m_20615_(level);
        s.setThePower(power);
        s.m_6034_(x, 64, 0);
        level.m_7967_(s);
        return s;
    }

    /**
     * Maps each recorded sound to its event in play order, so a whole run can be compared with a
     * List.of of expected events.
     */
    static List<Object> sounds(Level level) { return level.sounds.stream().map(s -> (Object) s.sound()).toList(); }

    @Test
    void cuesAndParticlesAlongTheSequence() {
        ServerPlayer near = ExampleHost.boot(dir);
        var server = near.f_8924_;
        ServerPlayer far = server.login("Far");
        // The summoner is at the origin, the near player 20 units away and the far one 40; at tick
        // 150 only the near player gets the message and effect, so the reach falls between those
        // distances.
        near.m_6034_(0, 64, 20);
        far.m_6034_(0, 64, 40);
        var level = (ServerLevel) near.m_9236_();
        summon(level, false, 0);
        Object mood = com.example.goety_arcane.sound.ModSounds.SUMMON_STORM_BOSS_MOOD.get();
        List<Integer> wind = new ArrayList<>(), soul = new ArrayList<>();
        for (int t = 1; t < 450; t++) {
            // Counting the particles before the tick lets only that tick's new ones be sorted by
            // option type into the wind and soul lists of tick numbers.
            int n = level.particles.size();
            server.tick(1);
            for (Level.Particle p : level.particles.subList(n, level.particles.size()))
                (p.type() instanceof WindGatherParticleOption ? wind : soul).add(t);
            // Tick 149 is the last quiet tick, with no sound, no message and no effect yet.
            if (t == 149) assertTrue(level.sounds.isEmpty() && near.lastMessage() == null && !near.m_21023_(MobEffects.f_216964_));
            if (t == 150) {
                assertEquals(List.of(mood), sounds(level));
                assertEquals("info.goety_arcane.storm.summon", near.lastMessage().getString());
                assertTrue(near.m_21023_(MobEffects.f_216964_));
                assertFalse(far.lastMessage() != null || far.m_21023_(MobEffects.f_216964_));
            }
        }
        // Over the whole run exactly one further sound, APOSTLE_AMBIENT, follows the mood cue.
        assertEquals(List.of(mood, ModSounds.APOSTLE_AMBIENT.get()), sounds(level));
        // There are 150 soul particles in all, and the first comes at tick 300.
        assertEquals(List.of(150, 300), List.of(soul.size(), soul.get(0)));
        // interval 7 at the start, 2 near the end
        assertEquals(List.of(7, 14, 21), wind.subList(0, 3));
        // Tick 448 has a wind particle while 447 and 449 don't, which fits the interval of 2 near
        // the end.
        assertTrue(wind.contains(448) && !wind.contains(447) && !wind.contains(449));
        // The particle second from the end is expected to be a wind option; its height is 0.3 plus
        // 448/450 of 0.6, about 0.897.
        var last = (WindGatherParticleOption) level.particles.get(level.particles.size() - 2).type();
        assertEquals(14, last.width());
        assertEquals(0.3F + 448 / 450F * 0.6F, last.height(), 1e-4);
    }

    @Test
    void oneSummonerGivesOneBoss() {
        ServerPlayer player = ExampleHost.boot(dir);
        var server = player.f_8924_;
        var level = (ServerLevel) player.m_9236_();
        // Thunder together with the power flag is what the first boss later reports through
        // isMonolithPower and isRightWeather; this run also plays f_12090_ and gives 200
        // BIG_SOUL_FIRE particles.
        level.setThundering(true);
        SummonStormBoss s = summon(level, true, 5);
        server.tick(450);
        assertTrue(s.m_213877_() && !level.entities().contains(s));
        assertTrue(sounds(level).contains(SoundEvents.f_12090_));
        assertEquals(200, level.particles.stream().filter(p -> p.type() == ModParticleTypes.BIG_SOUL_FIRE.get()).count());
        level.setThundering(false);
        summon(level, false, -5);
        server.tick(500);
        List<StormBoss> bosses = level.m_45976_(StormBoss.class, player.m_20191_().m_82400_(99));
        assertEquals(2, bosses.size());
        // The first boss comes from the powered summon made in thunder and carries both flags; the
        // second comes from the unpowered summon in clear weather and carries neither.
        StormBoss a = bosses.get(0), b = bosses.get(1);
        assertEquals(List.of(5.0, 64.0, 0.0), List.of(a.m_20185_(), a.m_20186_(), a.m_20189_()));
        assertTrue(a.isMonolithPower() && a.isRightWeather());
        // Created with the monster defaults registered for its type.
        assertEquals(List.of(20.0F, 0), List.of(a.m_21233_(), a.m_21230_()));
        assertEquals(-5.0, b.m_20185_());
        assertFalse(b.isMonolithPower() || b.isRightWeather());
    }

    @Test
    void peacefulRemovesTheSummoner() {
        ServerPlayer player = ExampleHost.boot(dir);
        var level = (ServerLevel) player.m_9236_();
        level.setDifficulty(Difficulty.PEACEFUL);
        SummonStormBoss s = summon(level, true, 0);
        // One tick at peaceful is enough to remove the summoner, and 500 more ticks still produce
        // no boss.
        player.f_8924_.tick(1);
        assertTrue(s.m_213877_() && !level.entities().contains(s));
        player.f_8924_.tick(500);
        assertTrue(level.m_45976_(StormBoss.class, player.m_20191_().m_82400_(99)).isEmpty());
    }

    @Test
    void powerFlagSurvivesSaveAndLoad() {
        var level = (ServerLevel) ExampleHost.boot(dir).m_9236_();
        // Saves a powered summoner into a fresh tag and loads that tag into a new instance made
        // from the same registered type.
        CompoundTag tag = summon(level, true, 3).m_20240_(new CompoundTag());
        var loaded = ModEntities.SUMMON_STORM_BOSS.get().m_20615_(level);
        loaded.m_20258_(tag);
        assertTrue(loaded.isThePower());
        // a missing key keeps the value
        loaded.m_20258_(new CompoundTag());
        assertTrue(loaded.isThePower());
    }
}
