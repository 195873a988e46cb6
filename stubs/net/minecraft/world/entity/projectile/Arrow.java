// Stand-in for Minecraft: the plain arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Carries no potion effects, unlike the game's arrow.
 */
public class Arrow extends AbstractArrow {
    private static final EntityType<Arrow> TYPE = new EntityType<Arrow>(Arrow::new, MobCategory.MISC, 0.5F, 0.5F);

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }
}
