// Stand-in for Minecraft/Forge class net.minecraft.world.level.ChunkPos, written for this mod (not the real thing).
package net.minecraft.world.level;

public class ChunkPos {
}
