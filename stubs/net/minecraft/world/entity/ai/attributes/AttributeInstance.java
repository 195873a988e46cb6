// Stand-in for Minecraft: an entity's attribute value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class AttributeInstance {
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) { this.base = base; }

    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    /**
     * A modifier with an id already present replaces the old one here, while the game throws
     * instead.
     */
    public void m_22125_(AttributeModifier m) { modifiers.put(m.m_22209_(), m); }
    public void m_22120_(UUID id) { modifiers.remove(id); }

    /**
     * Unlike the game, the total is not clamped to the attribute's range.
     */
    public double m_22135_() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double total = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) total *= 1 + m.m_22218_();
        return total;
    }
}
