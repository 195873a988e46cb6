// Stand-in for Goety: the Goety sounds the mod plays.
package com.Polarice3.Goety.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    public static final Supplier<SoundEvent> ZAP = sound("zap");
    public static final Supplier<SoundEvent> WIND_HORN = sound("wind_horn");
    public static final Supplier<SoundEvent> APOSTLE_AMBIENT = sound("apostle_ambient");

    /**
     * Makes the event unregistered, unlike Goety's registered sound entries.
     */
    private static Supplier<SoundEvent> sound(String name) { SoundEvent s = SoundEvent.m_262824_(new ResourceLocation("goety", name)); return () -> s; }
}
