// Stand-in for Minecraft: gives each player the player renderer with a humanoid model, and any other entity the renderer made for its type.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final LivingEntityRenderer<Player, HumanoidModel<Player>> playerRenderer = new LivingEntityRenderer<>(new HumanoidModel<>(new ModelPart()));
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context());

    public EntityRenderer<?> m_114382_(Entity entity) { return entity instanceof Player ? playerRenderer : renderers.get(entity.m_6095_()); }
}
