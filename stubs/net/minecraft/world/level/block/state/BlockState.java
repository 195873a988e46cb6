// Stand-in for Minecraft: a block in the level; the host's levels hold only air and ground.
package net.minecraft.world.level.block.state;

public record BlockState(boolean air) {
    public static final BlockState AIR = new BlockState(true);
    public static final BlockState GROUND = new BlockState(false);

    public boolean m_60795_() { return air; }
}
