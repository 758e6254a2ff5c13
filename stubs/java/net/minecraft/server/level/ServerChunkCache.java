// Stand-in for Minecraft/Forge class net.minecraft.server.level.ServerChunkCache, written for this mod (not the real thing).
package net.minecraft.server.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

/** The level's chunks: loaded ones are kept for the whole game. */
public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getChunkNow: the chunk when it is loaded, else null. */
    @Nullable
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.chunkIfLoaded(chunkX, chunkZ);
    }

    /** getChunk(x, z, status, load): loads (generates) the chunk when asked to. */
    @Nullable
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return load ? level.m_6325_(chunkX, chunkZ) : m_7131_(chunkX, chunkZ);
    }

    /** addRegionTicket(type, pos, distance, value): loads the chunks within that distance of pos. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        for (int dx = -distance; dx <= distance; dx++) {
            for (int dz = -distance; dz <= distance; dz++) {
                level.m_6325_(pos.f_45578_ + dx, pos.f_45579_ + dz);
            }
        }
    }

    /** removeRegionTicket(type, pos, distance, value): the stand-in never unloads chunks, so nothing changes. */
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
