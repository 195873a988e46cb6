// Stand-in for Goety: options of the wind gather particle.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;

public record WindGatherParticleOption(ColorUtil color, int width, float height, int lifetime, int entityId) implements ParticleOptions {}
