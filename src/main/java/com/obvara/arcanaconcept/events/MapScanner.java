package com.obvara.arcanaconcept.events;

import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModDimensions;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "arcanaconcept")
public class MapScanner {

    /**
     * Snapshot of 16×16 columns indexed x + z * 16. Layer 0 holds the topmost existing block.
     * Layer 1 holds the ground found under leaves, or air at SCAN_MIN_Y.
     */
    public static class ChunkData {
        /** layer 0 : surface */
        public final BlockState[] states        = new BlockState[256];
        public final int[]        heights       = new int[256];

        /** layer 1 : sous-sol**/
        public final BlockState[] statesGround  = new BlockState[256];
        public final int[]        heightsGround = new int[256];
    }

    // ── Cache RAM : clé = région (regionKey), valeur = AtlasRegionData chargée ──
    private static final Map<Long, AtlasRegionData> loadedRegions = new ConcurrentHashMap<>();

    /**
     * A region idle for more than 6000 ticks is saved and dropped. Since this is checked only
     * every 200 ticks, a region can stay idle up to about 6200 ticks.
     */
    private static final long UNLOAD_DELAY_TICKS  = 6000L;
    private static final long UNLOAD_CHECK_INTERVAL = 200L;
    private static long unloadCheckCounter = 0L;

    // ── Références aux mondes ────────────────────────────────────────────────
    private static volatile File         worldDataFolder = null;
    private static volatile ServerLevel  overworldRef    = null;
    private static volatile ServerLevel  atlasRef        = null;

    // ── File d'attente pour l'Atlas (PAINT_BUDGET_PER_TICK chunks par tick) ──
    private static final Queue<Long> pendingPaint    = new ConcurrentLinkedQueue<>();
    /**
     * The mirror sets keep each queue free of duplicates, because add returns false for a key
     * already queued. The key leaves the set when polled, so a later load can queue the chunk
     * again.
     */
    private static final Set<Long>   pendingPaintSet = ConcurrentHashMap.newKeySet();

    // ── File d'attente pour l'Overworld (SCAN_BUDGET_PER_TICK chunks par tick) ──
    private static final Queue<Long> pendingScan    = new ConcurrentLinkedQueue<>();
    private static final Set<Long>   pendingScanSet = ConcurrentHashMap.newKeySet();

    /**
     * At most 4 overworld scans and 8 atlas chunk paints run per server tick. The rest wait in
     * their queues.
     */
    private static final int SCAN_BUDGET_PER_TICK = 4;
    private static final int PAINT_BUDGET_PER_TICK = 8;

    private static final int SCAN_MIN_Y    = -64;
    private static final int SCAN_MAX_Y    = 320;
    /**
     * The scan starts 6 blocks above the WORLD_SURFACE heightmap value, capped at absoluteTop.
     */
    private static final int OVERHANG_MARGIN = 6;

    private static long regionKey(int regionX, int regionZ) {
        // Region coordinates are packed the same way as chunk keys. This lets the prune and
        // shutdown loops recover regionX and regionZ from the key with the ChunkPos helpers.
        return ChunkPos.m_45589_(regionX, regionZ);
    }

    private static void ensureInitialized(ServerLevel overworld) {
        // This is set once, from the first overworld seen, and cleared when the server stops.
        if (worldDataFolder == null) {
            File root = overworld.m_7654_().m_129843_(LevelResource.f_78182_).toFile();
            worldDataFolder = new File(root, "data");
        }
        if (overworldRef == null) {
            overworldRef = overworld;
        }
    }

    /** Charge ou retourne la région contenant {@code (chunkX, chunkZ)}. Jamais null. */
    private static AtlasRegionData getRegion(ServerLevel overworld, int chunkX, int chunkZ, long currentTick) {
        ensureInitialized(overworld);
        int regionX = AtlasRegionData.regionCoord(chunkX);
        int regionZ = AtlasRegionData.regionCoord(chunkZ);
        long key = regionKey(regionX, regionZ);
        // The file is read at most once while the region stays in the map. A pruned region is
        // reloaded from disk on its next access.
        AtlasRegionData region = loadedRegions.computeIfAbsent(key,
                k -> AtlasRegionData.load(worldDataFolder, regionX, regionZ));
        // Every read or write refreshes the timestamp, so regions still being scanned or painted
        // are not pruned.
        region.markAccessed(currentTick);
        return region;
    }

    // ── Événement principal ──────────────────────────────────────────────────

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().m_5776_()) return;

        // ── Cas 1 : Overworld → mise en file pour le snapshot (seulement les LevelChunk, getChunk retourne ChunkAccess) ──
        if (event.getLevel() instanceof ServerLevel level
                && level.m_46472_() == Level.f_46428_) {

            if (overworldRef == null) overworldRef = level;

            if (event.getChunk() instanceof LevelChunk) {
                // Only the key is queued. The chunk is looked up again at scan time and skipped if
                // it is no longer available.
                long key = event.getChunk().m_7697_().m_45588_();
                if (pendingScanSet.add(key)) {
                    pendingScan.add(key);
                }
            }
        }

        // ── Cas 2 : L'Atlas charge → peindre les entités existantes ────────
        if (event.getLevel() instanceof ServerLevel atlas
                && atlas.m_46472_().equals(ModDimensions.ATLAS_KEY)) {

            if (atlasRef == null) atlasRef = atlas;

            ChunkAccess chunk = event.getChunk();

            // ── Remplissage du monde si vide ─────────────────────────────────
            int minX = chunk.m_7697_().m_45604_();
            int minZ = chunk.m_7697_().m_45605_();
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

            // Steps of 4 give a 4×4 grid of 16 positions at Y=90. This grid and height must match
            // paintAtlasChunk, which looks for block entities at exactly these positions.
            for (int x = 0; x < 16; x += 4) {
                for (int z = 0; z < 16; z += 4) {
                    pos.m_122178_(minX+x, 90, minZ+z);
                    // On vérifie bloc par bloc si c'est de l'air
                    if (chunk.m_8055_(pos).m_60795_()) {
                        chunk.m_6978_(pos, ModBlocks.VOXEL_BLOCK.get().m_49966_(), false);
                    }
                }
            }

            // The paint is queued even when no block was placed, so existing voxel blocks are
            // repainted on every load. With more than 8 chunks queued, painting waits several
            // ticks.
            long key = chunk.m_7697_().m_45588_();
            if (pendingPaintSet.add(key)) {
                pendingPaint.add(key); // Il va être dessiné au prochain tick
            }


        }
    }

    // ── Scan du terrain ──────────────────────────────────────────────────────

    private static void saveChunkSnapshot(ServerLevel overworld, LevelChunk chunk) {
        ChunkData data = new ChunkData();
        BlockPos.MutableBlockPos mPos = new BlockPos.MutableBlockPos();

        // The scan never starts above SCAN_MAX_Y (320).
        int absoluteTop = Math.min(chunk.m_151558_() - 1, SCAN_MAX_Y);

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {

                int worldX = chunk.m_7697_().m_45604_() + x;
                int worldZ = chunk.m_7697_().m_45605_() + z;
                int hintY  = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z) + OVERHANG_MARGIN;
                int startY = Math.min(hintY, absoluteTop);

                // ── Phase 1 : scan descendant depuis la heightmap, puis au-dessus si rien trouvé ───
                BlockState state = Blocks.f_50016_.m_49966_();
                int surfaceY     = SCAN_MIN_Y;
                boolean found    = false;

                // Phase 1 covers startY down to SCAN_MIN_Y. The second call covers only
                // absoluteTop down to startY + 1, so each Y in range is probed at most once.
                found = scanColumnDown(chunk, mPos, worldX, worldZ, startY, SCAN_MIN_Y);
                if (found) {
                    surfaceY = mPos.m_123342_();
                    state    = chunk.m_8055_(mPos);
                } else if (startY < absoluteTop) {
                    found = scanColumnDown(chunk, mPos, worldX, worldZ, absoluteTop, startY + 1);
                    if (found) {
                        surfaceY = mPos.m_123342_();
                        state    = chunk.m_8055_(mPos);
                    }
                }

                // A column with nothing in range stores air at SCAN_MIN_Y on both layers, which
                // paints at an offset of −31.5.
                if (!found) {
                    int index = x + z * 16;
                    data.states[index] = Blocks.f_50016_.m_49966_();
                    data.heights[index] = SCAN_MIN_Y;
                    data.statesGround[index] = Blocks.f_50016_.m_49966_();
                    data.heightsGround[index] = SCAN_MIN_Y;
                    continue;
                }

                boolean isLeaves = state.m_204336_(BlockTags.f_13035_);

                BlockState groundState = Blocks.f_50016_.m_49966_();
                int groundY            = SCAN_MIN_Y;

                // The ground layer is searched only under leaves. Any other surface keeps air at
                // SCAN_MIN_Y as its ground.
                if (isLeaves && surfaceY > SCAN_MIN_Y) {
                    // Sous le feuillage, on cherche le sol. Si rien n'est trouvé, le sol reste à SCAN_MIN_Y.
                    for (int y = surfaceY - 1; y > SCAN_MIN_Y; y--) {
                        mPos.m_122178_(worldX, y, worldZ);
                        BlockState candidate = chunk.m_8055_(mPos);
                        if (candidate.m_60795_()) continue;
                        // Leaves and the second tag are looked through, so a stack of foliage is
                        // skipped down to the block below it.
                        if (candidate.m_204336_(BlockTags.f_13035_)
                                || candidate.m_204336_(BlockTags.f_13106_)) continue;

                        boolean hasFluid      = !candidate.m_60819_().m_76178_();
                        boolean emptyShape    =  candidate.m_60808_(chunk, mPos).m_83281_();
                        boolean emptyCollision =  candidate.m_60812_(chunk, mPos).m_83281_();
                        // This uses the same "exists" rule as scanColumnDown: a block is skipped
                        // only with no fluid, no shape and no collision. The loop stops above
                        // SCAN_MIN_Y and never tests that level.
                        if (!hasFluid && emptyShape && emptyCollision) continue;

                        groundY      = y;
                        groundState  = candidate;
                        break;
                    }
                }

                // ── Adoucir la couche surface ───────────────────────────────
                // Végétation basse et herbe → bloc d'herbe
                if (state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50359_)
                        || state.m_60713_(Blocks.f_50035_) || state.m_60713_(Blocks.f_50440_)) {
                    state = Blocks.f_50440_.m_49966_();
                // Terre exposée à la surface → herbe
                } else if (state.m_60713_(Blocks.f_50493_)
                        && surfaceY >= chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, x, z)) {
                    state = Blocks.f_50440_.m_49966_();
                }

                // ── Adoucir la couche sous-sol ───────────────────────────────
                // Végétation basse, herbe et terre → bloc d'herbe
                if (groundState.m_60713_(Blocks.f_50034_) || groundState.m_60713_(Blocks.f_50359_)
                        || groundState.m_60713_(Blocks.f_50035_) || groundState.m_60713_(Blocks.f_50440_)
                        || groundState.m_60713_(Blocks.f_50493_)) {
                    // Unlike the surface layer, ground dirt is always turned into grass, whatever
                    // lies above it.
                    groundState = Blocks.f_50440_.m_49966_();
                }

                // This indexing must match the reads in AtlasUpdateEvents: x 1, z 1 → 17.
                int index = x + z * 16;
                data.statesGround[index]  = groundState;
                data.heightsGround[index] = groundY;
                data.states[index]  = state;
                data.heights[index] = surfaceY;
            }
        }

        // Stockage dans la région correspondante
        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;
        long currentTick = overworld.m_46467_();
        AtlasRegionData region = getRegion(overworld, chunkX, chunkZ, currentTick);
        // Any older snapshot of this chunk is replaced. markDirty makes the next prune or shutdown
        // write the region.
        region.getCache().put(chunk.m_7697_().m_45588_(), data);
        region.markDirty();
    }

    /**
     * Descend de {@code fromY} jusqu'à {@code toY} cherchant le premier bloc non vide
     * (fluide, forme ou collision).
     * Remplit {@code mPos} avec la position trouvée.
     *
     * @param toY borne inclusive
     * @return {@code true} si un bloc a été trouvé
     */
    private static boolean scanColumnDown(LevelChunk chunk,
                                           BlockPos.MutableBlockPos mPos,
                                           int worldX, int worldZ,
                                           int fromY, int toY) {
        // toY is reached inclusively. When fromY < toY nothing is probed. On false, mPos holds the
        // last probed Y, so callers read mPos only after true.
        for (int y = fromY; y >= toY; y--) {
            mPos.m_122178_(worldX, y, worldZ);
            BlockState candidate = chunk.m_8055_(mPos);
            if (candidate.m_60795_()) continue;

            // Le bloc contient un fluide
            boolean hasFluid     = !candidate.m_60819_().m_76178_();
            // Le bloc a une forme
            boolean hasShape     = !candidate.m_60808_(chunk, mPos).m_83281_();
            // Le bloc a une collision
            boolean hasCollision = !candidate.m_60812_(chunk, mPos).m_83281_();

            // Bloc qui "existe" vraiment
            if (hasFluid || hasShape || hasCollision) return true;
        }
        return false;
    }

    // ── API publique ─────────────────────────────────────────────────────────

    /**
     * Retourne les données d'un chunk overworld déjà snapshotté,
     * ou {@code null} si ce chunk n'a pas encore été exploré.
     *
     * @param currentTick tick serveur courant (pour le pruning LRU)
     */
    public static ChunkData getSnapshot(ServerLevel overworld,
                                        int chunkX, int chunkZ,
                                        long currentTick) {
        AtlasRegionData region = getRegion(overworld, chunkX, chunkZ, currentTick);
        return region.getCache().get(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    // ── Timer serveur et peinture en tick différé ────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        // ── Budget Overworld ──────────────────────────────────────────────────
        if (overworldRef != null && !pendingScan.isEmpty()) {
            // Scans run before painting, so a snapshot taken in this tick is already visible to
            // the paints below.
            for (int processed = 0; processed < SCAN_BUDGET_PER_TICK; processed++) {
                Long key = pendingScan.poll();
                if (key == null) break;
                pendingScanSet.remove(key);
                ChunkPos cp = new ChunkPos(key);

                LevelChunk chunk = overworldRef.m_7726_().m_7131_(cp.f_45578_, cp.f_45579_);
                // A chunk that is no longer available is dropped, not re-queued. It is scanned
                // again only on its next load.
                if (chunk != null) saveChunkSnapshot(overworldRef, chunk);
            }
        }

        // ── Budget Atlas ──────────────────────────────────────────────────────
        if (atlasRef != null && overworldRef != null && !pendingPaint.isEmpty()) {
            // Painting needs both dimensions. Until the overworld has been seen, queued paints
            // keep waiting.
            long currentTick = atlasRef.m_46467_();
            for (int processed = 0; processed < PAINT_BUDGET_PER_TICK; processed++) {
                Long key = pendingPaint.poll();
                if (key == null) break;
                pendingPaintSet.remove(key);
                paintAtlasChunk(key, currentTick);
            }
        }

        // ── Pruning LRU des régions (throttlé) ────────────────────────────────
        if (overworldRef == null) return;
        unloadCheckCounter++;
        if (unloadCheckCounter < UNLOAD_CHECK_INTERVAL) return;
        unloadCheckCounter = 0;
        if (loadedRegions.isEmpty()) return;

        long currentTick = overworldRef.m_46467_();
        Iterator<Map.Entry<Long, AtlasRegionData>> it =
                loadedRegions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, AtlasRegionData> entry = it.next();
            long key = entry.getKey();
            AtlasRegionData region = entry.getValue();
            // The idle time must be strictly more than 6000 ticks. save writes only when dirty,
            // then the region leaves RAM.
            if (currentTick - region.getLastAccessTick() > UNLOAD_DELAY_TICKS) {
                int regionX = ChunkPos.m_45592_(key);
                int regionZ = ChunkPos.m_45602_(key);
                region.save(worldDataFolder, regionX, regionZ);
                // Removing through the iterator is allowed on a ConcurrentHashMap view.
                it.remove();
            }
        }
    }

    /**
     * Peint les 16 blocs voxel (Y=90) d'un chunk atlas sur les deux layers.
     *
     * @param chunkPosLong identifiant du chunk atlas
     * @param currentTick  tick serveur courant, pour la région de paintFromOverworld
     */
    private static void paintAtlasChunk(long chunkPosLong, long currentTick) {
        ChunkPos cp = new ChunkPos(chunkPosLong);
        int minX = cp.m_45604_();                   // coin minimum X monde du chunk
        int minZ = cp.m_45605_();                   // coin minimum Z monde du chunk
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Chunk Atlas de 16x16
        for (int x = 0; x < 16; x += 4) {
            for (int z = 0; z < 16; z += 4) {

                int worldX = minX + x;
                int worldZ = minZ + z;
                
                pos.m_122178_(worldX, 90, worldZ);

                // Un bloc atlas tous les 4 blocs = un chunk overworld
                int overworldChunkX = worldX >> 2;
                // Each atlas block stands for one overworld chunk, the same way on X and Z: atlas
                // 20 → chunk 5, atlas −4 → chunk −1.
                int overworldChunkZ = worldZ >> 2;

                // Positions without a VoxelBlockEntity are skipped, such as spots where
                // onChunkLoad found a block that was not air.
                if (atlasRef.m_7702_(pos) instanceof VoxelBlockEntity be) {
                    boolean changed = AtlasUpdateEvents.paintFromOverworld(
                            be, overworldRef, overworldChunkX, overworldChunkZ, currentTick);
                    if (changed) {
                        // The update is sent only on change, passing the current state as both old
                        // and new.
                        atlasRef.m_7260_(pos, atlasRef.m_8055_(pos), atlasRef.m_8055_(pos), 2);
                    }
                }
            }
        }
    }

    // ── Diagnostic ───────────────────────────────────────────────────────────

    /**
     * Retourne un rapport textuel sur l'utilisation mémoire actuelle du cache d'atlas,
     * pour vérifier que le cache ne cause pas de lag à cause d'une accumulation
     * excessive de chunks.
     */
    public static String debugMemoryReport() {
        int regionCount = loadedRegions.size();
        int totalChunks = 0;
        for (AtlasRegionData region : loadedRegions.values()) {
            totalChunks += region.getCache().size();
        }
        // Estimation grossière : ~3 Kio par ChunkData
        return String.format(
                "Régions en RAM: %d | Chunks cachés (total): %d | Estimation: ~%.1f Mo | pendingScan: %d | pendingPaint: %d",
                regionCount, totalChunks, totalChunks * 3.0 / 1024, pendingScan.size(), pendingPaint.size());
    }

    // ── Sauvegarde mondiale à la fermeture ────────────────────────────────────

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The levels close with this server; a world started next in this process sets its own.
        overworldRef = null;
        atlasRef = null;
        // getRegion sets worldDataFolder before loading anything, so a null folder means no region
        // was ever loaded.
        if (worldDataFolder == null) return;
        for (Map.Entry<Long, AtlasRegionData> entry : loadedRegions.entrySet()) {
            long key = entry.getKey();
            int regionX = ChunkPos.m_45592_(key);
            int regionZ = ChunkPos.m_45602_(key);
            // Only dirty regions are written.
            entry.getValue().save(worldDataFolder, regionX, regionZ);
        }
        // The regions and folder belong to this world, not to the next one.
        loadedRegions.clear();
        worldDataFolder = null;
    }
}
