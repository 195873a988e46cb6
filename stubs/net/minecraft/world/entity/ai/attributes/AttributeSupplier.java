// Stand-in for Minecraft: the attributes an entity type has, each with its base value.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, Double> base;

    private AttributeSupplier(Map<Attribute, Double> base) { this.base = base; }

    /** An instance at the type's base value, or null for an attribute the type lacks. */
    @Nullable public AttributeInstance createInstance(Attribute attribute) { return base.containsKey(attribute) ? new AttributeInstance(base.get(attribute)) : null; }

    public static class Builder {
        private final Map<Attribute, Double> base = new HashMap<>();

        public Builder m_22266_(Attribute attribute) { base.put(attribute, attribute.f_22077_()); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(Map.copyOf(base)); }
    }
}
