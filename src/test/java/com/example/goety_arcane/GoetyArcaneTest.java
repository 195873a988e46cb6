/*
 * Boots the example host into a temporary world and checks the sound registry. There must be
 * exactly 15 entries. For each one, the sound event's location must equal goety_arcane plus the
 * entry's path, and the Forge sound registry must return that same instance for that id.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.sound.ModSounds;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoetyArcaneTest {
    @Test
    void startRegistersEverySoundUnderItsId(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        assertEquals(15, ModSounds.SOUNDS.getEntries().size());
        ModSounds.SOUNDS.getEntries().forEach(s -> {
            ResourceLocation id = new ResourceLocation("goety_arcane", s.getId().m_135815_());
            assertEquals(id, s.get().m_11660_());
            assertSame(s.get(), ForgeRegistries.SOUND_EVENTS.getValue(id));
        });
    }
}
