// Stand-in for Minecraft: the render camera, with the position the host set it up at.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private boolean initialized;

    public void setup(Vec3 position) { this.position = position; initialized = true; }
    public boolean m_90593_() { return initialized; }
    public Vec3 m_90583_() { return position; }
}
