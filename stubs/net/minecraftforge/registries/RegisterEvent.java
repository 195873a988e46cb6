// Stand-in for Forge: posted on the mod bus by the host's registration step.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
