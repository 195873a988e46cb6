package com.example.goety_arcane.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;

/**
 * The storm diadem: worn in the head slot, where
 * {@link com.example.goety_arcane.entity.StormDiademController#isWorn} looks for it.
 */
public class StormDiademItem extends Item implements Equipable {
    public StormDiademItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }
}
