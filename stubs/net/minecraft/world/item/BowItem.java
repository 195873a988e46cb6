// Stand-in for Minecraft: a bow, drawn for up to 72000 ticks.
package net.minecraft.world.item;

import net.minecraft.world.entity.projectile.AbstractArrow;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }

    /** Draw power for the ticks drawn: full at 20 ticks. */
    public static float m_40661_(int charge) {
        float f = charge / 20.0F;
        return Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
    }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }
}
