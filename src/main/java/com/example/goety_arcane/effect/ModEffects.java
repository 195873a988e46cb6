/*
 * Holds the mod's mob effect register, which GoetyArcane puts on the mod bus; LIGHTNING_MARK gets
 * its value when RegisterEvent fires.
 */
package com.example.goety_arcane.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * With this namespace, the effect's id is goety_arcane:lightning_mark.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "goety_arcane");

    /** Harmful, and only marks the target: it does nothing by itself. */
    public static final RegistryObject<MobEffect> LIGHTNING_MARK = EFFECTS.register("lightning_mark",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8FD8FF) {});
}
