// Stand-in for Minecraft: a level that mobs are spawned into on the server.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
