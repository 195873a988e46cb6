// Stand-in for Minecraft: a server-side menu constructor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuConstructor {
    AbstractContainerMenu m_39953_(int id, Inventory inv, Player player);
}
