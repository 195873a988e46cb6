package com.example.goety_arcane.entity;

import com.example.goety_arcane.item.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

/** The storm diadem's per-player state. */
public final class StormDiademController {
    private StormDiademController() {
    }

    /** The diadem counts only in the head slot. */
    public static boolean isWorn(Player player) {
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.STORM_DIADEM.get());
    }
}
