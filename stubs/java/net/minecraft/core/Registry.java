// Stand-in for Minecraft/Forge class net.minecraft.core.Registry, written for this mod (not the real thing).
package net.minecraft.core;

public interface Registry<T> {
}
