// Stand-in for Minecraft: the client, plain data the host sets up (level, local player, crosshair entity, options, render parts).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel f_91073_;
    @Nullable public AbstractClientPlayer f_91074_;
    @Nullable public Entity f_91076_;
    public final Options f_91066_ = new Options();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    /** Starts the client on the level with its local player; it becomes the running client. */
    public Minecraft(ClientLevel level, AbstractClientPlayer player) { f_91073_ = level; f_91074_ = player; instance = this; }

    public static Minecraft m_91087_() { return instance; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
