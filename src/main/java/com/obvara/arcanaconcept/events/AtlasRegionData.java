/*
 * Keeps in memory the column snapshots of one 32×32-chunk region and stores them as one NBT file
 * per region. load builds an instance from that file, or an empty one if there is none. Callers
 * then add snapshots through getCache and call markDirty. save rewrites the whole map, but only
 * while the region is dirty. MapScanner stamps lastAccessTick through markAccessed, and it saves
 * and drops regions that have stayed idle past its unload delay.
 */
package com.obvara.arcanaconcept.events;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Données en RAM d'une région d'atlas = grille 32×32 de chunks overworld.
 * Chaque région correspond à un fichier NBT sur le disque.
 *
 * Les données du cache sont identiques à ChunkData de MapScanner.
 */
public class AtlasRegionData {

    /** Décalage binaire d'une région en chunks (1 << 5 = 32 chunks) */
    public static final int REGION_SHIFT = 5;

    /**
     * Keys are packed chunk positions, the same long that MapScanner stores under. Both save and
     * load keep that key unchanged.
     */
    private final Map<Long, MapScanner.ChunkData> cache = new HashMap<>();

    /**
     * Starts at 0 and is overwritten on each access. MapScanner compares it with the current tick
     * to decide when to unload the region.
     */
    private long lastAccessTick = 0;
    /**
     * Only markDirty sets this flag. Only a successful write in save clears it.
     */
    private boolean dirty = false;

    /**
     * Returns the live map itself. Anything put into it is written to disk only if markDirty is
     * also called.
     */
    public Map<Long, MapScanner.ChunkData> getCache() { return cache; }
    public long getLastAccessTick() { return lastAccessTick; }
    public void markAccessed(long currentTick) { lastAccessTick = currentTick; }
    public void markDirty() { dirty = true; }
    public boolean isDirty() { return dirty; }

    // ── Calcul des coordonnées de région ────────────────────────────────────

    /** Retourne le coordonnée de région (arrondi vers -∞) d'une coordonnée de chunk. */
    public static int regionCoord(int chunkCoord) {
        // An arithmetic shift rounds toward negative infinity. For example, chunks 0 to 31 give 0,
        // 32 gives 1, -1 and -32 give -1, and -33 gives -2.
        return chunkCoord >> REGION_SHIFT;
    }

    // ── Fichier disque ───────────────────────────────────────────────────────

    private static File regionFile(File worldDataFolder, int regionX, int regionZ) {
        // For region (-1, 2), the file is
        // <worldDataFolder>/arcanaconcept/atlas_regions/r.-1.2.dat.
        File folder = new File(worldDataFolder,
                "arcanaconcept" + File.separator + "atlas_regions");
        // The folder is created during any lookup, so a load can create it before anything has
        // been saved.
        if (!folder.exists()) folder.mkdirs();
        return new File(folder, "r." + regionX + "." + regionZ + ".dat");
    }

    // ── Chargement ────────────────────────────────────────────────────────────

    /**
     * Charge une région depuis le disque. Renvoie une instance vide si le fichier
     * n'existe pas encore (première exploration de cette zone).
     */
    public static AtlasRegionData load(File worldDataFolder, int regionX, int regionZ) {
        File file = regionFile(worldDataFolder, regionX, regionZ);
        AtlasRegionData data = new AtlasRegionData();
        // A missing file gives an empty region that is not dirty.
        if (!file.exists()) return data;

        try {
            CompoundTag nbt = NbtIo.m_128937_(file);
            // Each list entry holds one chunk's Pos key, plus its two layers of states and
            // heights.
            ListTag list = nbt.m_128437_("Chunks", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                long key = entry.m_128454_("Pos");
                MapScanner.ChunkData cd = new MapScanner.ChunkData();

                ListTag statesTag = entry.m_128437_("States", 10);
                // The 256 cap keeps a longer list from overrunning the array. If the list is
                // shorter, the remaining slots stay null.
                for (int j = 0; j < statesTag.size() && j < 256; j++) {
                    cd.states[j] = NbtUtils.m_247651_(
                            BuiltInRegistries.f_256975_.m_255303_(), statesTag.m_128728_(j));
                }

                int[] heights = entry.m_128465_("Heights");
                // At most 256 heights are copied. If the array is shorter, the remaining heights
                // stay 0.
                System.arraycopy(heights, 0, cd.heights, 0, Math.min(heights.length, 256));

                ListTag groundTag = entry.m_128437_("StatesGround", 10);
                for (int j = 0; j < groundTag.size() && j < 256; j++) {
                    cd.statesGround[j] = NbtUtils.m_247651_(
                            BuiltInRegistries.f_256975_.m_255303_(), groundTag.m_128728_(j));
                }
                int[] heightsGround = entry.m_128465_("HeightsGround");
                System.arraycopy(heightsGround, 0, cd.heightsGround, 0, Math.min(heightsGround.length, 256));

                // If two entries share a Pos, the later one replaces the earlier.
                data.cache.put(key, cd);
            }
        } catch (IOException e) {
            // If reading fails partway, the chunks already read are kept. The region is still not
            // dirty, so the file is not rewritten until new data marks it dirty.
            System.err.println("[ArcanaConcept] Impossible de lire la région atlas r."
                    + regionX + "." + regionZ + " : " + e.getMessage());
        }
        return data;
    }

    // ── Sauvegarde ────────────────────────────────────────────────────────────

    /**
     * Sauvegarde la région sur le disque si elle a été modifiée depuis le dernier chargement.
     */
    public void save(File worldDataFolder, int regionX, int regionZ) {
        // A clean region skips both serialisation and the disk write.
        if (!dirty) return;
        File file = regionFile(worldDataFolder, regionX, regionZ);

        CompoundTag nbt = new CompoundTag();
        ListTag list = new ListTag();

        // Every cached chunk is written on each save, not just the chunks that changed.
        for (Map.Entry<Long, MapScanner.ChunkData> e : cache.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Pos", e.getKey());

            ListTag statesTag = new ListTag();
            for (BlockState state : e.getValue().states) {
                statesTag.add(NbtUtils.m_129202_(state));
            }
            entry.m_128365_("States", statesTag);
            entry.m_128385_("Heights", e.getValue().heights);

            ListTag groundTag = new ListTag();
            for (BlockState state : e.getValue().statesGround) {
                groundTag.add(NbtUtils.m_129202_(state));
            }
            entry.m_128365_("StatesGround", groundTag);
            entry.m_128385_("HeightsGround", e.getValue().heightsGround);
            list.add(entry);
        }

        nbt.m_128365_("Chunks", list);
        try {
            // The dirty flag is cleared only after the write succeeds. If the write throws, the
            // region stays dirty.
            NbtIo.m_128944_(nbt, file);
            dirty = false;
        } catch (IOException e) {
            System.err.println("[ArcanaConcept] Impossible d'écrire la région atlas r."
                    + regionX + "." + regionZ + " : " + e.getMessage());
        }
    }
}
