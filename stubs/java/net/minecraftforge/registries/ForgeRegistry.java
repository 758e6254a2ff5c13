// Stand-in for Minecraft/Forge class net.minecraftforge.registries.ForgeRegistry, written for this mod (not the real thing).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A plain registry: key -> value, value -> key, and ids in registration order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<V, Integer> ids = new IdentityHashMap<>();
    private final List<V> byId = new ArrayList<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate key " + key + " in registry " + name);
        if (keys.containsKey(value)) throw new IllegalStateException("Object registered twice in " + name + ": " + key);
        byKey.put(key, value);
        keys.put(value, key);
        // Ids here are list positions, counting up from 0 in registration order, and never change;
        // Forge can remap numeric ids to match a save or a server.
        ids.put(value, byId.size());
        byId.add(value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public int getID(V value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public V getValue(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
