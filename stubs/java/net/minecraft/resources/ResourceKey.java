// Stand-in for Minecraft/Forge class net.minecraft.resources.ResourceKey, written for this mod (not the real thing).
package net.minecraft.resources;

public class ResourceKey<T> {
}
