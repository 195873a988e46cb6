// Stand-in for Minecraft: keeps saved data by name, loaded from and saved to data/NAME.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A read failure throws UncheckedIOException here, unlike Minecraft, which logs it and creates
 * fresh data instead.
 */
public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = file(n);
            if (!file.exists()) return create.get();
            try {
                return load.apply(NbtIo.m_128953_(file).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void m_78151_() { cache.forEach((name, data) -> data.m_77757_(file(name))); }

    private File file(String name) { return new File(folder, name + ".dat"); }
}
