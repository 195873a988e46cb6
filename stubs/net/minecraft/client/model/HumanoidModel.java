// Stand-in for Minecraft: a humanoid model on its baked root; only its head part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart f_102808_ = new ModelPart();

    public HumanoidModel(ModelPart root) {}
}
