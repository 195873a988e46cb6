// Stand-in for Minecraft: the vanilla items the mod names, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spectral and tipped arrows here are bare ArrowItem subclasses, not vanilla's own item classes.
 */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42737_ = register("spectral_arrow", new ArrowItem(new Item.Properties()) {});
    public static final Item f_42738_ = register("tipped_arrow", new ArrowItem(new Item.Properties()) {});

    static <T extends Item> T register(String name, T item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
