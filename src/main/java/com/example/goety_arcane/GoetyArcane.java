/*
 * Runs once, when Forge builds the mod, and only hands things to the buses. Registry entries are
 * created later, when the mod bus posts RegisterEvent, and the diadem handler acts only when the
 * Forge bus posts its events.
 */
package com.example.goety_arcane;

import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.event.StormDiademEvents;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.network.ModNetwork;
import com.example.goety_arcane.sound.ModSounds;
import com.example.goety_arcane.world.inventory.ModMenuTypes;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: hooks every register onto the mod bus, sets up the network and the server
 * event handlers.
 */
@Mod(GoetyArcane.MOD_ID)
public class GoetyArcane {
    /**
     * This is the namespace of every id, though the other classes write the same string out
     * literally.
     */
    public static final String MOD_ID = "goety_arcane";

    public GoetyArcane() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The registers must be on the mod bus before RegisterEvent is posted, which is why this
        // is done in the constructor.
        ModSounds.SOUNDS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(new StormDiademEvents());
    }
}
