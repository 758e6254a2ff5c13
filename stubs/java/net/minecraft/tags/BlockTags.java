// Stand-in for Minecraft/Forge class net.minecraft.tags.BlockTags, written for this mod (not the real thing).
package net.minecraft.tags;

public class BlockTags {
}
