// Stand-in for Minecraft/Forge class net.minecraft.core.HolderGetter, written for this mod (not the real thing).
package net.minecraft.core;

/** A lookup of registered values; here the registry itself is its own lookup. */
public interface HolderGetter<T> {
}
