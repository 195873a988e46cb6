package com.example.goety_arcane.client;

import com.example.goety_arcane.entity.StormDiademController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client's hologram state per diadem wearer, by entity id: kept while the player in the client
 * level wears the diadem, dropped once not.
 */
@Mod.EventBusSubscriber(modid = "goety_arcane", value = Dist.CLIENT)
public final class ClientDiademState {
    /** Share of the way left to 1 the ring blend closes each tick. */
    private static final float BLEND_RATE = 0.2F;
    private static final Map<Integer, Entry> ENTRIES = new HashMap<>();

    private ClientDiademState() {
    }

    public static final class Entry {
        /** Only the local player's entry has a target: the centre of the entity under its crosshair. */
        public boolean hasTarget;
        public double targetX;
        public double targetY;
        public double targetZ;
        /** 0 when first seen wearing the diadem, easing to 1 as the ring rises. */
        public float ringBlend;
        /** Client ticks since first seen wearing it. */
        public int clock;
        /** Each crystal's bob phase, in radians. */
        public final float[] anims = new float[12];
    }

    @Nullable
    public static Entry get(int entityId) {
        return ENTRIES.get(entityId);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        Set<Integer> wearing = new HashSet<>();
        if (level != null) {
            for (AbstractClientPlayer player : level.m_6907_()) {
                if (!StormDiademController.isWorn(player)) {
                    continue;
                }
                wearing.add(player.m_19879_());
                Entry entry = ENTRIES.computeIfAbsent(player.m_19879_(), id -> newEntry(level));
                entry.clock++;
                entry.ringBlend += (1.0F - entry.ringBlend) * BLEND_RATE;
                Entity target = player == minecraft.f_91074_ ? minecraft.f_91076_ : null;
                entry.hasTarget = target != null;
                if (target != null) {
                    Vec3 centre = target.m_20191_().m_82399_();
                    entry.targetX = centre.f_82479_;
                    entry.targetY = centre.f_82480_;
                    entry.targetZ = centre.f_82481_;
                }
            }
        }
        ENTRIES.keySet().retainAll(wearing);
    }

    private static Entry newEntry(ClientLevel level) {
        Entry entry = new Entry();
        for (int i = 0; i < entry.anims.length; i++) {
            entry.anims[i] = level.f_46441_.m_188501_() * 2.0F * (float) Math.PI;
        }
        return entry;
    }
}
