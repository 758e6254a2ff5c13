// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.ChunkAccess, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    /** getPos */
    public ChunkPos m_7697_() { return chunkPos; }

    /** setBlockState(pos, state, isMoving): the previous state, or null when nothing changed. */
    @Nullable
    public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving);

    /** getHeight(type, x, z): the y of the highest block counted by the heightmap (x, z inside the chunk). */
    public abstract int m_5885_(Heightmap.Types type, int x, int z);
}
