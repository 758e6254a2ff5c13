// Stand-in for Minecraft/Forge class net.minecraftforge.registries.ForgeRegistries, written for this mod (not the real thing).
package net.minecraftforge.registries;

public class ForgeRegistries {
}
