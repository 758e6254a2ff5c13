// Stand-in for Minecraft/Forge class net.minecraftforge.registries.RegistryObject, written for this mod (not the real thing).
package net.minecraftforge.registries;

public class RegistryObject<T> implements java.util.function.Supplier<T> {
}
