// Stand-in for Minecraft: the local difficulty at a place.
package net.minecraft.world;

public record DifficultyInstance(Difficulty m_19048_) {}
