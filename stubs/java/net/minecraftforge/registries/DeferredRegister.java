// Stand-in for Minecraft/Forge class net.minecraftforge.registries.DeferredRegister, written for this mod (not the real thing).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Entries to register: their suppliers run, in declaration order, when the registry is filled. */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        // A name used twice is accepted here, since RegistryObject has no equals of its own, and
        // only fails when the registry is filled; Forge's DeferredRegister rejects it at once.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) object, sup);
        return object;
    }

    /** Listens on the mod bus for the RegisterEvent of its registry. */
    public void register(IEventBus bus) {
        if (registered) throw new IllegalStateException("DeferredRegister of " + modid + " registered twice");
        registered = true;
        bus.addListener(this::addEntries);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }

    private void addEntries(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : entries.entrySet()) {
            T value = entry.getValue().get();
            registry.register(entry.getKey().getId(), value);
            entry.getKey().fill(value);
        }
    }
}
