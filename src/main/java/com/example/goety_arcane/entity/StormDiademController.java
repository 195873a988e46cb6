package com.example.goety_arcane.entity;

import com.example.goety_arcane.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** The storm diadem's per-player state. */
public final class StormDiademController {
    /** Gauge lost per point of damage taken. */
    public static final float ADAPT_PER_DAMAGE = 0.02f;
    /** The lowest gauge: adaptation at most halves damage. */
    public static final float ADAPT_FLOOR = 0.5f;
    /** Gauge won back per game tick without hits (from the floor back to 1 in 200 ticks). */
    public static final float ADAPT_RECOVERY_PER_TICK = 0.0025f;
    /** Game ticks before a revive without a pending mark is ready again. */
    public static final int REVIVE_COOLDOWN = 6000;
    /** Max health the revive boost adds. */
    public static final double REVIVE_BOOST = 4.0;
    private static final UUID REVIVE_BOOST_ID = UUID.fromString("5f0c7d0e-3b1a-4c55-9a53-2b8d6f1e7a01");

    private static final Map<UUID, State> STATES = new HashMap<>();

    private static final class State {
        /** Damage cut off the gauge at lastHit. */
        float adapt;
        long lastHit;
        boolean revivePending;
        long reviveReadyAt;
    }

    private StormDiademController() {
    }

    /** The diadem counts only in the head slot. */
    public static boolean isWorn(Player player) {
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STORM_DIADEM.get());
    }

    private static State state(Player player) {
        return STATES.computeIfAbsent(player.m_20148_(), id -> new State());
    }

    private static float adaptNow(State s, long now) {
        return Math.max(0f, s.adapt - (now - s.lastHit) * ADAPT_RECOVERY_PER_TICK);
    }

    /** A hit of the given damage raises the adaptation, after what has worn off since the last hit. */
    public static void tightenAdapt(Player player, float amount) {
        State s = state(player);
        long now = player.m_9236_().m_46467_();
        s.adapt = Math.min(1f - ADAPT_FLOOR, adaptNow(s, now) + amount * ADAPT_PER_DAMAGE);
        s.lastHit = now;
    }

    /** The damage multiplier: 1 without adaptation, down to {@link #ADAPT_FLOOR}. */
    public static float adaptGauge(Player player) {
        State s = STATES.get(player.m_20148_());
        return s == null ? 1f : 1f - adaptNow(s, player.m_9236_().m_46467_());
    }

    public static void markRevivePending(Player player) {
        state(player).revivePending = true;
    }

    /**
     * At death: with a revive pending or the cooldown over, gives the boost, restores full health,
     * clears the pending mark and starts the cooldown.
     */
    public static boolean tryRevive(Player player) {
        State s = state(player);
        long now = player.m_9236_().m_46467_();
        if (!s.revivePending && now < s.reviveReadyAt) return false;
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth.m_22111_(REVIVE_BOOST_ID) == null) {
            maxHealth.m_22125_(new AttributeModifier(REVIVE_BOOST_ID, "Storm diadem revive", REVIVE_BOOST, AttributeModifier.Operation.ADDITION));
        }
        player.m_21153_(player.m_21233_());
        s.revivePending = false;
        s.reviveReadyAt = now + REVIVE_COOLDOWN;
        return true;
    }

    public static void removeReviveBoost(Player player) {
        player.m_21051_(Attributes.f_22276_).m_22120_(REVIVE_BOOST_ID);
    }

    public static void forget(Player player) {
        STATES.remove(player.m_20148_());
    }
}
