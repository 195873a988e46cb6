/*
 * Tests StormDiademController's handling of players who wear the storm diadem on the head. Hits
 * are dealt straight to the entity past its hurt cooldown, and their effect is read from
 * damageTaken. The tests cover immunity to lightning and direct shock, and SPASMS marks on other
 * non-creative players hit by a wearer. They also cover damage scaled by the adapting gauge under
 * a cap, lethal hits held and deaths revived once per REVIVE_COOLDOWN with a raised max health,
 * and logout clearing the boost, the gauge and the cooldown.
 */
package com.example.goety_arcane.event;

import static com.example.goety_arcane.entity.StormDiademController.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.item.ModItems;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StormDiademEventsTest {
    /**
     * Puts a fresh diadem in the head slot and returns the same player so the call can wrap a
     * login or boot.
     */
    static ServerPlayer wearer(ServerPlayer p) {
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.STORM_DIADEM.get()));
        return p;
    }

    /** A hit as the host deals it, past the hurt cooldown; gives the damage it did. */
    static float hit(LivingEntity e, DamageSource s, float amount) {
        // The result is the change in damageTaken across the call, so a hit the handlers cancel
        // reads as 0 and a reduced hit reads as its reduced amount.
        float before = e.damageTaken;
        e.f_19802_ = 0;
        e.m_6469_(s, amount);
        return e.damageTaken - before;
    }

    /** Lightning, or an arrow hit with its owner, as the mod deals them. */
    static DamageSources ds(ServerPlayer p) { return p.m_269291_(); }

    @Test
    void lightningAndShockDoNothingToAWearer(@TempDir Path dir) {
        ServerPlayer p = wearer(ExampleHost.boot(dir.toFile()));
        ServerPlayer other = p.f_8924_.login("Other");
        // Both m_269548_ and directShock from another player come out at 0, and health stays at
        // the full 20.
        assertEquals(0f, hit(p, ds(p).m_269548_(), 5));
        assertEquals(0f, hit(p, ModDamageSource.directShock(other), 5));
        assertEquals(20f, p.m_21223_());
        // A source from m_269418_(p, null) still does damage, so the immunity covers only those
        // two kinds.
        assertTrue(hit(p, ds(p).m_269418_(p, null), 4) > 0);
        // Not worn on the head, the diadem guards nothing.
        other.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.STORM_DIADEM.get()));
        assertEquals(5f, hit(other, ds(p).m_269548_(), 5));
    }

    @Test
    void aWearersHitMarksOthersOnly(@TempDir Path dir) {
        ServerPlayer p = wearer(ExampleHost.boot(dir.toFile()));
        ServerPlayer other = p.f_8924_.login("Other");
        // The first marked hit gives SPASMS at level 0 and the second raises it to 1, so each hit
        // from a wearer adds one level.
        hit(other, ds(p).m_269418_(p, p), 2);
        assertEquals(0, other.m_21124_(GoetyEffects.SPASMS.get()).m_19564_());
        hit(other, ds(p).m_269418_(p, p), 2);
        assertEquals(1, other.m_21124_(GoetyEffects.SPASMS.get()).m_19564_());
        hit(p, ds(p).m_269418_(p, p), 2);
        hit(p, ds(p).m_269418_(p, other), 2);
        assertFalse(p.m_21023_(GoetyEffects.SPASMS.get()), "not on itself, not from a bare-headed attacker");
        ServerPlayer creative = p.f_8924_.login("Creative");
        creative.m_143403_(GameType.CREATIVE);
        // A creative target gets no mark even from a wearer.
        hit(creative, ds(p).m_269418_(p, p), 2);
        assertFalse(creative.m_21023_(GoetyEffects.SPASMS.get()));
    }

    @Test
    void damageIsScaledByTheGaugeAndCapped(@TempDir Path dir) {
        ServerPlayer p = wearer(ExampleHost.boot(dir.toFile()));
        // The gauge starts full at 1, so the first hit is scaled only by what that hit itself adds
        // to the gauge.
        assertEquals(1f, adaptGauge(p));
        assertEquals(8f, hit(p, ds(p).m_269418_(p, null), 10), 1e-4); // gauge 0.8 with this hit counted
        assertEquals(6f, hit(p, ds(p).m_269418_(p, null), 20), 1e-4); // 0.5 (floor) gives 10, capped at half of 12
        assertEquals(2f, hit(p, new DamageSource(DamageTypes.f_268724_, null), 2), 1e-4); // bypasses invulnerability: as dealt
        // After the three hits the gauge rests at ADAPT_FLOOR; it recovers to 0.75 after 100 ticks
        // and to 1 after 200.
        assertEquals(ADAPT_FLOOR, adaptGauge(p), 1e-4);
        p.f_8924_.tick(100);
        assertEquals(0.75f, adaptGauge(p), 1e-4);
        p.f_8924_.tick(100);
        assertEquals(1f, adaptGauge(p));
        // At 1.5 health half of it is 0.75, which is below the minimum cap of 1, so a 5-point hit
        // at full gauge deals exactly 1.
        p.m_21153_(1.5f);
        assertEquals(1f, hit(p, ds(p).m_269418_(p, null), 5), 1e-4); // the cap is at least 1
    }

    @Test
    void lethalHitsAreHeldAndDeathRevivedOncePerCooldown(@TempDir Path dir) {
        ServerPlayer p = wearer(ExampleHost.boot(dir.toFile()));
        p.m_143403_(GameType.CREATIVE); // no hold in creative: a lethal hit kills
        p.m_21153_(1);
        hit(p, ds(p).m_269418_(p, null), 5);
        assertEquals(24f, p.m_21223_()); // revived: full health with the boost
        // The revive raises max health from 20 to 24 and leaves current health at that new
        // maximum.
        assertEquals(24f, p.m_21233_());
        p.m_143403_(GameType.SURVIVAL);
        p.m_21153_(1);
        // The same lethal hit in survival deals 0 damage and leaves health at 1 rather than
        // killing.
        assertEquals(0f, hit(p, ds(p).m_269418_(p, p), 5));
        assertEquals(1f, p.m_21223_()); // held, revive pending
        p.m_143403_(GameType.CREATIVE);
        hit(p, ds(p).m_269418_(p, null), 5);
        assertEquals(24f, p.m_21223_(), "the pending mark revives during the cooldown");
        // Ticking the full REVIVE_COOLDOWN makes the next death revive again, while a second death
        // right after it is not revived.
        p.f_8924_.tick(REVIVE_COOLDOWN);
        p.m_21153_(1);
        hit(p, ds(p).m_269418_(p, null), 5);
        assertEquals(24f, p.m_21223_(), "revived once the cooldown ran out");
        p.m_21153_(1);
        hit(p, ds(p).m_269418_(p, null), 5);
        assertEquals(0f, p.m_21223_(), "not twice in one cooldown");
        ServerPlayer q = wearer(p.f_8924_.login("Other"));
        hit(q, new DamageSource(DamageTypes.f_286979_, null), 100); // execution: no hold, no revive
        assertEquals(0f, q.m_21223_());
    }

    @Test
    void loggingOutDropsTheBoostAndTheState(@TempDir Path dir) {
        ServerPlayer p = wearer(ExampleHost.boot(dir.toFile()));
        p.m_143403_(GameType.CREATIVE);
        p.m_21153_(1);
        hit(p, ds(p).m_269418_(p, null), 5);
        assertEquals(24f, p.m_21233_());
        hit(p, ds(p).m_269418_(p, null), 10);
        assertTrue(adaptGauge(p) < 1f);
        // After logout, max health is back at 20 and the gauge at 1, and tryRevive succeeds at
        // once.
        p.f_8924_.logout(p);
        assertEquals(20f, p.m_21233_());
        assertEquals(1f, adaptGauge(p));
        assertTrue(tryRevive(p), "cooldown forgotten");
    }
}
