// Stand-in for Minecraft: a typed key, used for dimensions.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceLocation location) { return new ResourceKey<>(location); }
}
