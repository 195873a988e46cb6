// Stand-in for Goety: the Goety particle kinds the mod sends.
package com.Polarice3.Goety.client.particles;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

public class ModParticleTypes {
    private static final SimpleParticleType BIG_SOUL_FIRE_TYPE = new SimpleParticleType();
    public static final Supplier<SimpleParticleType> BIG_SOUL_FIRE = () -> BIG_SOUL_FIRE_TYPE;
}
