// Stand-in for Minecraft: gives each player the player renderer with a humanoid model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final LivingEntityRenderer<Player, HumanoidModel<Player>> playerRenderer = new LivingEntityRenderer<>(new HumanoidModel<>());

    public EntityRenderer<?> m_114382_(Entity entity) { return entity instanceof Player ? playerRenderer : null; }
}
