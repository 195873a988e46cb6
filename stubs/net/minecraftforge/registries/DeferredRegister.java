// Stand-in for Forge: entries registered when the host's registration step runs.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<T> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        // No duplicate-name check; Forge throws on repeated names.
        entries.put(obj, sup);
        return (RegistryObject<I>) obj;
    }

    /**
     * Fills on any RegisterEvent; Forge fills only for its own registry.
     */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, e -> fill()); }

    public Collection<RegistryObject<T>> getEntries() { return List.copyOf(entries.keySet()); }

    private void fill() {
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : new ArrayList<>(entries.entrySet())) {
            if (e.getKey().value != null) continue;
            e.getKey().value = e.getValue().get();
            registry.register(e.getKey().getId(), e.getKey().value);
        }
    }
}
