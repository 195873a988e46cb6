// Stand-in for Minecraft: a tag; its members are set by the host.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds its members itself; in Minecraft, tag membership lives in the registry.
 */
public class TagKey<T> {
    private final ResourceLocation location;
    private final Set<Object> members = new HashSet<>();

    private TagKey(ResourceLocation location) { this.location = location; }

    public static <T> TagKey<T> create(ResourceLocation location, Object... members) {
        TagKey<T> tag = new TagKey<>(location);
        tag.members.addAll(Set.of(members));
        return tag;
    }

    public boolean contains(Object value) { return members.contains(value); }
    public void add(Object value) { members.add(value); }
}
