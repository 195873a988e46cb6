/*
 * Declares the mod's four entity types in a deferred register and gives the storm boss its
 * attributes. The builder lambdas run only when registration fires. registerAttributes is a
 * mod-bus subscriber that reads STORM_BOSS.get(), so the attribute event must arrive after
 * registration.
 */
package com.example.goety_arcane.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "goety_arcane", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * GoetyArcane adds this register to the mod bus; until RegisterEvent fires, none of the
     * RegistryObjects below have values.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety_arcane");

    public static final RegistryObject<EntityType<StormArrow>> STORM_ARROW = ENTITIES.register("storm_arrow",
            () -> EntityType.Builder.<StormArrow>m_20704_(StormArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("storm_arrow"));

    public static final RegistryObject<EntityType<ShockFire>> SHOCK_FIRE = ENTITIES.register("shock_fire",
            () -> EntityType.Builder.<ShockFire>m_20704_(ShockFire::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("shock_fire"));

    public static final RegistryObject<EntityType<StormBoss>> STORM_BOSS = ENTITIES.register("storm_boss",
            () -> EntityType.Builder.<StormBoss>m_20704_(StormBoss::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("storm_boss"));

    /**
     * Built with the same dimensions as the storm boss, but in the MISC category rather than
     * MONSTER.
     */
    public static final RegistryObject<EntityType<SummonStormBoss>> SUMMON_STORM_BOSS = ENTITIES.register("summon_storm_boss",
            () -> EntityType.Builder.<SummonStormBoss>m_20704_(SummonStormBoss::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("summon_storm_boss"));

    /** The storm boss has the monster defaults. */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The monster base attribute builder is built at once, with nothing added or changed.
        event.put(STORM_BOSS.get(), Monster.m_33035_().m_22265_());
    }
}
