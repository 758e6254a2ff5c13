// Stand-in for Minecraft/Forge class net.minecraft.resources.ResourceLocation, written for this mod (not the real thing).
package net.minecraft.resources;

public class ResourceLocation {
}
