// Stand-in for Minecraft/Forge class net.minecraftforge.registries.DeferredRegister, written for this mod (not the real thing).
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
