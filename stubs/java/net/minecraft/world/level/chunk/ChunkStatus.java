// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.ChunkStatus, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

/** Chunks are generated in one step here, so FULL is the only status. */
public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {
    }
}
