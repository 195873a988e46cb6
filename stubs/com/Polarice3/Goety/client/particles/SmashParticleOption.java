// Stand-in for Goety: options of the smash particle.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;

public record SmashParticleOption(ColorUtil color, float size, int lifetime) implements ParticleOptions {}
