// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.LevelChunk, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

public class LevelChunk implements ChunkAccess {
}
