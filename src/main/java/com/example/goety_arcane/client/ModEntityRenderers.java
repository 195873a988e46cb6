/*
 * Client-only renderer setup, run when the mod bus posts RegisterRenderers. Each constructor
 * reference or lambda is a factory the game calls later with a renderer context. The entity types
 * are read through their RegistryObjects, so registration must already have happened.
 */
package com.example.goety_arcane.client;

import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.StormBoss;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.TippableArrowRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The renderer of each of the mod's entity types: the storm arrow draws as an arrow, the shock fire
 * and the summoning only as their particles, the storm boss as a humanoid.
 */
@Mod.EventBusSubscriber(modid = "goety_arcane", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModEntityRenderers {
    /**
     * One texture for every storm boss, whatever its state.
     */
    private static final ResourceLocation STORM_BOSS_TEXTURE = new ResourceLocation("goety_arcane", "textures/entity/storm_boss.png");

    private ModEntityRenderers() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.STORM_ARROW.get(), TippableArrowRenderer::new);
        // NoopRenderer draws nothing for the entity itself.
        event.registerEntityRenderer(ModEntities.SHOCK_FIRE.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMON_STORM_BOSS.get(), NoopRenderer::new);
        // An anonymous HumanoidMobRenderer whose model is baked from layer ModelLayers.f_171162_,
        // with a shadow radius of 0.5. Only the texture lookup is overridden.
        event.registerEntityRenderer(ModEntities.STORM_BOSS.get(), context -> new HumanoidMobRenderer<StormBoss, HumanoidModel<StormBoss>>(
                context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F) {
            @Override
            public ResourceLocation m_5478_(StormBoss entity) {
                return STORM_BOSS_TEXTURE;
            }
        });
    }
}
