// Stand-in for Minecraft: a client screen; whether shift is held is set by the host.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public static boolean shiftDown;

    public static boolean m_96638_() { return shiftDown; }
}
