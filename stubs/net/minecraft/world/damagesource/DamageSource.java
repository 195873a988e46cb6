// Stand-in for Minecraft: one hit's kind and who caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Holds no direct entity, unlike Minecraft's, which keeps both entities.
 */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity causing;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    public ResourceKey<DamageType> type() { return type; }
    @Nullable public Entity m_7639_() { return causing; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }
}
