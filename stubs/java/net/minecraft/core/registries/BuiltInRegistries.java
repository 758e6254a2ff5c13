// Stand-in for Minecraft/Forge class net.minecraft.core.registries.BuiltInRegistries, written for this mod (not the real thing).
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
