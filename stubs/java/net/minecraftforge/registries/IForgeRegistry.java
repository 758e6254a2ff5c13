// Stand-in for Minecraft/Forge class net.minecraftforge.registries.IForgeRegistry, written for this mod (not the real thing).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/**
 * Keys and numeric ids of one kind of game object. Ids follow registration order, so they are
 * stable for a given set of registered objects (vanilla first, then the mod's, see ModLoader).
 */
public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** The key the value was registered under, or null. */
    ResourceLocation getKey(V value);

    /** The value registered under the key, or null. */
    V getValue(ResourceLocation key);

    /** The numeric id of a registered value, or -1. */
    int getID(V value);

    /** The value with that numeric id, or null. */
    V getValue(int id);
}
