package com.example.goety_arcane.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety_arcane");

    public static final RegistryObject<Item> SUFFERING_BOW = ITEMS.register("suffering_bow",
            () -> new SufferingBowItem(new Item.Properties().m_41503_(384)));
}
