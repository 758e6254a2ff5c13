// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.ChunkAccess, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

public interface ChunkAccess {
}
