// Stand-in for Minecraft/Forge class net.minecraftforge.registries.IForgeRegistry, written for this mod (not the real thing).
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
