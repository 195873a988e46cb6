// Stand-in for Forge: posted when a player lets an arrow loose; listeners may change the charge or cancel.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class ArrowLooseEvent extends PlayerEvent {
    private int charge;

    public ArrowLooseEvent(Player player, int charge) { super(player); this.charge = charge; }

    public int getCharge() { return charge; }
    public void setCharge(int charge) { this.charge = charge; }
}
