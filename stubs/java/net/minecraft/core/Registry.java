// Stand-in for Minecraft/Forge class net.minecraft.core.Registry, written for this mod (not the real thing).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends HolderGetter<T> {
    /** getKey: the id the value was registered under, or null. */
    ResourceLocation m_7981_(T value);

    /** get: the value registered under the id, or null. */
    T m_7745_(ResourceLocation id);

    /** getId: the number given at registration, or -1. */
    int m_7447_(T value);

    /** asLookup */
    HolderGetter<T> m_255303_();
}
