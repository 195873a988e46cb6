/*
 * Registers the mod's items with one deferred register in the goety_arcane namespace. Each
 * RegistryObject only yields its item once registration has run, which is why other code reads
 * them through get(), as StormDiademController.isWorn does with STORM_DIADEM.
 */
package com.example.goety_arcane.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety_arcane");

    /**
     * Tier 1, so TestBookItem.defaultSoulMax gives this book a soul pool of 100.
     */
    public static final RegistryObject<TestBookItem> TEST_BOOK = ITEMS.register("test_book", () -> new TestBookItem(1, new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> STORM_DIADEM = ITEMS.register("storm_diadem",
            () -> new StormDiademItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CUSTOM_FOCUS = ITEMS.register("custom_focus",
            () -> new CustomFocusItem(new Item.Properties().m_41487_(1)));
    /**
     * The three rings differ only in tier; AccompanyingRingItem.reduceTicks takes a tenth per
     * tier, so ring 1 turns 100 charge ticks into 90 and ring 2 into 80.
     */
    public static final RegistryObject<Item> ACCOMPANYING_RING_1 = ITEMS.register("accompanying_ring_1", () -> new AccompanyingRingItem(1));
    public static final RegistryObject<Item> ACCOMPANYING_RING_2 = ITEMS.register("accompanying_ring_2", () -> new AccompanyingRingItem(2));
    public static final RegistryObject<Item> ACCOMPANYING_RING_3 = ITEMS.register("accompanying_ring_3", () -> new AccompanyingRingItem(3));
    public static final RegistryObject<Item> SUFFERING_BOW = ITEMS.register("suffering_bow",
            () -> new SufferingBowItem(new Item.Properties().m_41503_(384)));
}
