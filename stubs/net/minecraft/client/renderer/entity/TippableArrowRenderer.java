// Stand-in for Minecraft: the arrow renderer (plain and tipped arrows).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.projectile.Arrow;

public class TippableArrowRenderer extends EntityRenderer<Arrow> {
    public TippableArrowRenderer(EntityRendererProvider.Context context) {}
}
