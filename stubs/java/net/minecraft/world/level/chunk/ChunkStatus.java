// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.ChunkStatus, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
}
