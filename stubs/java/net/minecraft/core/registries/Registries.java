// Stand-in for Minecraft/Forge class net.minecraft.core.registries.Registries, written for this mod (not the real thing).
package net.minecraft.core.registries;

public class Registries {
}
