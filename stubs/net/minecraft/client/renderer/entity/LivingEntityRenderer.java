// Stand-in for Minecraft: a living entity's renderer and its model.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    private final M model;

    public LivingEntityRenderer(M model) { this.model = model; }

    public M m_7200_() { return model; }
}
