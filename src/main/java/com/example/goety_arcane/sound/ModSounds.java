/*
 * Declares the mod's sound events for deferred registration under the "goety_arcane" namespace.
 * Each entry registers a supplier under a path and builds its SoundEvent from a ResourceLocation
 * with that same namespace and path, so the registry name and the sound's own id stay identical. A
 * DeferredRegister runs these suppliers only once it has been registered with a mod event bus. The
 * public RegistryObject fields are the handles the rest of the mod reads after that.
 */
package com.example.goety_arcane.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom sound registration.
 * IDs must appear in {@code sounds.json} for the client loader.
 */
public class ModSounds {

    /**
     * This namespace string must equal the one in every ResourceLocation below. If they differed,
     * a sound would be registered under one id while its SoundEvent named another.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety_arcane");

    /**
     * Calling get() on any of these handles before registration has run fails, so code that plays
     * them must run after the registry event.
     */
    public static final RegistryObject<SoundEvent> STORM_FAVORED_BOSS_THEME = SOUNDS.register(
            "storm_favored_boss_theme",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "storm_favored_boss_theme")));

    public static final RegistryObject<SoundEvent> STORM_BOSS_CAST = SOUNDS.register(
            "storm_boss_cast",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "storm_boss_cast")));

    public static final RegistryObject<SoundEvent> STORM_BOSS_PREPARE_SPELL = SOUNDS.register(
            "storm_boss_prepare_spell",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "storm_boss_prepare_spell")));

    public static final RegistryObject<SoundEvent> STORM_BOSS_PREPARE_SUMMON = SOUNDS.register(
            "storm_boss_prepare_summon",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "storm_boss_prepare_summon")));

    /**
     * Each new sound needs three matching spellings of one path: the register name, the
     * ResourceLocation path, and its key in the client's sound definitions.
     */
    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_AMBIENT = SOUNDS.register(
            "aegis_totem_ambient",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "aegis_totem_ambient")));

    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_HURT = SOUNDS.register(
            "aegis_totem_hurt",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "aegis_totem_hurt")));

    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_DEATH = SOUNDS.register(
            "aegis_totem_death",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "aegis_totem_death")));

    public static final RegistryObject<SoundEvent> AEGIS_TOTEM_GOLD_ATTACK = SOUNDS.register(
            "aegis_totem_gold_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "aegis_totem_gold_attack")));

    /**
     * The register name is the path only; DeferredRegister adds the namespace given at creation,
     * which is why the ResourceLocation repeats it explicitly.
     */
    public static final RegistryObject<SoundEvent> SPELL_HELL_BLAST = SOUNDS.register(
            "spell_hell_blast",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "spell_hell_blast")));

    public static final RegistryObject<SoundEvent> BOUNCY_BLAZE_AMBIENT = SOUNDS.register(
            "bouncy_blaze_ambient",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "bouncy_blaze_ambient")));

    public static final RegistryObject<SoundEvent> BOUNCY_BLAZE_DEATH = SOUNDS.register(
            "bouncy_blaze_death",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "bouncy_blaze_death")));

    public static final RegistryObject<SoundEvent> BOLT_IMPACT = SOUNDS.register(
            "bolt_impact",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "bolt_impact")));

    /**
     * This lives in the "goety_arcane" namespace, so it is a separate id from any vanilla sound
     * with a similar path.
     */
    public static final RegistryObject<SoundEvent> GENERIC_EXPLODE = SOUNDS.register(
            "generic_explode",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "generic_explode")));

    public static final RegistryObject<SoundEvent> SHOCK_FIRE_OUT = SOUNDS.register(
            "shock_fire_out",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "shock_fire_out")));

    /**
     * Entries have no order dependency; the fields can be reordered or extended without affecting
     * existing ids.
     */
    public static final RegistryObject<SoundEvent> SUMMON_STORM_BOSS_MOOD = SOUNDS.register(
            "summon_storm_boss_mood",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety_arcane", "summon_storm_boss_mood")));
}
