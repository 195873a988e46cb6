// Stand-in for Forge: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * Server comes from setCurrentServer, not Forge's startup hooks.
 */
public class ServerLifecycleHooks {
    static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }
    public static void setCurrentServer(MinecraftServer server) { current = server; }
}
