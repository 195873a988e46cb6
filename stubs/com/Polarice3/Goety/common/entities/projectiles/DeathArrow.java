// Stand-in for Goety: Goety's arrow, here a plain arrow.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class DeathArrow extends Arrow {
    public DeathArrow(EntityType<? extends DeathArrow> type, Level level) { super(type, level); }
}
