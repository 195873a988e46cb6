// Stand-in for Minecraft: the attributes a living entity type is created with; the player's are the game's own, the mods' come from EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /** Filled by the host's EntityAttributeCreationEvent when the mods load. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();
    private static final AttributeSupplier PLAYER = LivingEntity.m_21183_().m_22265_();

    /** A living type with no attributes cannot be created, as in the game. */
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier supplier = type == Player.TYPE ? PLAYER : FORGE_ATTRIBUTES.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes for entity type " + type);
        return supplier;
    }
}
