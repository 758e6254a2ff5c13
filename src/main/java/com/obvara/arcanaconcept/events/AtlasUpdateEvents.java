package com.obvara.arcanaconcept.events;

import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class AtlasUpdateEvents {

    /**
     * Applique à une VoxelBlockEntity les données d'un chunk
     * overworld déjà snapshotté par {@link MapScanner}.
     *
     * @param be          la VoxelBlockEntity à peindre
     * @param overworld   dimension overworld
     * @param chunkX      coordonnée de chunk overworld
     * @param chunkZ      coordonnée de chunk overworld
     * @param currentTick tick serveur courant (pour la région)
     * @return {@code true} si les données ont changé et un rerender est nécessaire
     */
    public static boolean paintFromOverworld(VoxelBlockEntity be, ServerLevel overworld,
                                             int chunkX, int chunkZ, long currentTick) {
        MapScanner.ChunkData snap = MapScanner.getSnapshot(overworld, chunkX, chunkZ, currentTick);
        if (snap == null) return false;   // chunk pas encore exploré : laisser le bloc vide

        boolean changed = false;
        for (int idx = 0; idx < 256; idx++) {
            BlockState newState = snap.states[idx];
            // Heights become a render offset: 70 → (70 − 62) × 0.25 = 2.0, 62 → 0, and the
            // SCAN_MIN_Y fallback −64 → −31.5.
            float newHeight = (snap.heights[idx] - 62) * 0.25f;

            // This is the inverse of the x + z * 16 indexing used in MapScanner: idx 17 → lx 1, lz
            // 1.
            int lx = idx % 16;
            int lz = idx / 16;

            // Block states are compared by identity and offsets exactly. The setter runs only on a
            // real change, and the returned flag decides whether paintAtlasChunk sends a block
            // update.
            if (be.getMimic(lx, lz) != newState || be.getHeightOffset(lx, lz) != newHeight) {
                be.setMimic(lx, lz, newState, newHeight);
                changed = true;
            }

            // ── layer 1 : sous-sol ────────────────────────────────────────────
            BlockState newGroundState  = snap.statesGround[idx];
            float newGroundHeight      = (snap.heightsGround[idx] - 62) * 0.25f;

            if (be.getMimicGround(lx, lz) != newGroundState
                    || be.getHeightOffsetGround(lx, lz) != newGroundHeight) {
                be.setMimicGround(lx, lz, newGroundState, newGroundHeight);
                changed = true;
            }
        }
        return changed;
    }
}
