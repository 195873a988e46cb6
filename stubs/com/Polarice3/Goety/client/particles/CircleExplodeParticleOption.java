// Stand-in for Goety: options of the circle explosion particle.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;

public record CircleExplodeParticleOption(float red, float green, float blue, float size, int lifetime) implements ParticleOptions {}
