// Stand-in for Minecraft/Forge class net.minecraft.tags.FluidTags, written for this mod (not the real thing).
package net.minecraft.tags;

public class FluidTags {
}
