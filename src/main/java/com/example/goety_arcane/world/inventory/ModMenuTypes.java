/*
 * Registers the two menu types with a deferred register. IForgeMenuType.create hands each one its
 * buffer constructor, so the client builds the menu from the slot number the opening item writes
 * into the buffer.
 */
package com.example.goety_arcane.world.inventory;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "goety_arcane");

    public static final RegistryObject<MenuType<TestBookContainer>> TEST_BOOK = MENUS.register("test_book", () -> IForgeMenuType.create(TestBookContainer::new));
    public static final RegistryObject<MenuType<CustomFocusContainer>> CUSTOM_FOCUS = MENUS.register("custom_focus",
            () -> IForgeMenuType.create(CustomFocusContainer::new));
}
