/*
 * Checks the overworld map scan, the atlas voxel blocks painted from it, their client model and
 * region storage on disk. buildInFreshChunk places known blocks in an unscanned chunk and waits
 * for the scan; snapshot reads the result, whose arrays hold 256 cells indexed x + 16 × z. The
 * atlas checks go from the scanned data to the voxel block entity, its update packet and the quads
 * its model returns. The last test reads counts from /arcana atlasdebug while regions are dropped
 * after idling and loaded back from disk.
 */
package com.obvara.arcanaconcept.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.TestGame;
import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;
import com.obvara.arcanaconcept.client.model.VoxelBakedModel;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModDimensions;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;

/** J30, J6: overworld chunks scanned, atlas voxel blocks painted and drawn, regions kept on disk, /arcana atlasdebug. */
class AtlasMapTest {
    /**
     * Compared by equality against snapshot and mimic states.
     */
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    private static final BlockState GRASS = Blocks.f_50440_.m_49966_();
    private static final BlockState STONE = Blocks.f_50069_.m_49966_();
    private static final BlockState LEAVES = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "oak_leaves")).m_49966_();

    private static ServerLevel overworld() {
        return TestGame.game().server().m_129783_();
    }

    /** Places a stone pillar at cell (1, 1), a log under two leaves at (3, 1), a floating leaf at (5, 1) and dirt at (7, 1) of an unloaded chunk, with the player standing in it, then ticks until the scan queue (4 chunks a tick, the spawn area's first) has reached it. */
    private static void buildInFreshChunk(int chunkX, int chunkZ) {
        // z is one block into the chunk, so every feature lands on cell row 1: cell (1, 1) is
        // array index 1 + 16 = 17.
        int x = chunkX * 16, z = chunkZ * 16 + 1;
        // The player stands at the chunk's centre, so it is loaded and queued for scanning.
        TestGame.run("tp minecraft:overworld " + (x + 8) + " 65 " + (z + 8), "do place " + (x + 1) + " 65 " + z + " stone", "do place " + (x + 1) + " 66 " + z + " stone",
                "do place " + (x + 3) + " 65 " + z + " oak_log", "do place " + (x + 3) + " 66 " + z + " oak_leaves",
                "do place " + (x + 3) + " 67 " + z + " oak_leaves", "do place " + (x + 5) + " 68 " + z + " oak_leaves",
                "do place " + (x + 7) + " 65 " + z + " dirt", "tick 140");
    }

    private static MapScanner.ChunkData snapshot(int chunkX, int chunkZ) {
        // The level's m_46467_ value is passed with the chunk coordinates.
        return MapScanner.getSnapshot(overworld(), chunkX, chunkZ, overworld().m_46467_());
    }

    @Test
    void overworldChunksAreScannedWithTheGroundUnderLeaves() {
        buildInFreshChunk(40, 40);
        MapScanner.ChunkData snap = snapshot(40, 40);
        // The stone pillar's top is at 66; no leaves there, so the ground layer is empty at -64.
        assertEquals(STONE, snap.states[1 + 16]);
        assertEquals(66, snap.heights[1 + 16]);
        assertEquals(AIR, snap.statesGround[1 + 16], "no ground layer outside leaves");
        assertEquals(-64, snap.heightsGround[1 + 16]);
        assertEquals(LEAVES, snap.states[3 + 16]);
        assertEquals(67, snap.heights[3 + 16]);
        assertEquals(GRASS, snap.statesGround[3 + 16], "leaves and logs are looked through");
        assertEquals(64, snap.heightsGround[3 + 16]);
        assertEquals(68, snap.heights[5 + 16]);
        assertEquals(64, snap.heightsGround[5 + 16]);
        assertEquals(GRASS, snap.states[7 + 16], "exposed dirt shows as grass");
        assertEquals(65, snap.heights[7 + 16]);
        // An untouched cell is GRASS at 64, the ground all the placed blocks stand on.
        assertEquals(GRASS, snap.states[0]);
        assertEquals(64, snap.heights[0]);
        assertNull(snapshot(-300, -300), "an unexplored chunk has no snapshot");
    }

    @Test
    void atlasVoxelBlocksArePaintedFromTheirOverworldChunkAndDrawnInMiniature() {
        // Chunk 44 starts at block 44 × 16 = 704, and 704 / 4 = 176 gives the voxel's x and z.
        buildInFreshChunk(44, 44);
        TestGame.run("tp arcanaconcept:atlas 178 160 178", "tick 10");
        ServerLevel atlas = TestGame.game().server().getLevel(ModDimensions.ATLAS_KEY);
        BlockPos pos = new BlockPos(176, 90, 176);
        assertEquals(ModBlocks.VOXEL_BLOCK.get(), atlas.m_8055_(pos).m_60734_());
        assertEquals(AIR, atlas.m_8055_(new BlockPos(178, 90, 176)), "voxel blocks stand on a 4-block grid");
        VoxelBlockEntity be = assertInstanceOf(VoxelBlockEntity.class, atlas.m_7702_(pos));
        assertEquals(STONE, be.getMimic(1, 1));
        // Offset (66 - 62) × 0.25 = 1.0; the ground at 64 gives (64 - 62) × 0.25 = 0.5.
        assertEquals((66 - 62) * 0.25f, be.getHeightOffset(1, 1));
        assertEquals(LEAVES, be.getMimic(3, 1));
        assertEquals(GRASS, be.getMimicGround(3, 1));
        assertEquals((64 - 62) * 0.25f, be.getHeightOffsetGround(3, 1));

        // What the client gets: the update packet carries both layers.
        VoxelBlockEntity copy = new VoxelBlockEntity(pos, be.m_58900_());
        copy.onDataPacket(null, (ClientboundBlockEntityDataPacket) be.m_58483_());
        assertEquals(STONE, copy.getMimic(1, 1));
        assertEquals(GRASS, copy.getMimicGround(3, 1));

        // The client's model for the voxel block turns the cells into quarter-size block quads.
        BakedModel model = TestGame.game().client().m_91289_().m_110910_(be.m_58900_());
        assertInstanceOf(VoxelBakedModel.class, model);
        // A null side asks for the unculled quads, where the whole grid is returned.
        List<BakedQuad> quads = model.getQuads(be.m_58900_(), null, RandomSource.m_216327_(), be.getModelData(), null);
        assertTrue(model.getQuads(be.m_58900_(), Direction.UP, RandomSource.m_216327_(), be.getModelData(), null).isEmpty(),
                "the grid comes once, with the unculled quads, not again for each side");
        // Top y is the offset plus a quarter cell: 1.0 + 0.25 = 1.25 for stone, 1.25 + 0.25 = 1.5
        // for leaves at 67, 0.5 + 0.25 = 0.75 for ground at 64.
        BakedQuad stoneTop = top(quads, 1, 1, 1.25f);
        // Element 3 of the vertex data is the first vertex's colour; -1 is all bits set, no tint
        // applied.
        assertEquals(-1, stoneTop.m_111303_()[3], "stone keeps its untinted colour");
        assertTrue(top(quads, 3, 1, 1.5f).m_111304_(), "leaves are tinted");
        int grassColour = top(quads, 3, 1, 0.75f).m_111303_()[3];
        // Cell (0, 0) is plain grass at 64 and gets the same colour as the ground under the
        // leaves.
        assertEquals(grassColour, top(quads, 0, 0, 0.75f).m_111303_()[3], "ground under the leaves is grass");
        assertFalse(grassColour == -1, "grass takes the biome colour");
        assertTrue(model.getQuads(AIR, null, RandomSource.m_216327_(), net.minecraftforge.client.model.data.ModelData.EMPTY, null).isEmpty());
        TestGame.run("tp minecraft:overworld 0 65 0");
    }

    /** The UP quad drawn over the cell at that height (quarter-size cells, offset by the height). */
    private static BakedQuad top(List<BakedQuad> quads, int cellX, int cellZ, float y) {
        for (BakedQuad q : quads) {
            // Block vertex data has 8 ints per vertex, so v[0], v[1], v[2] are the first vertex's
            // x, y, z and v[16], v[18] the third's x and z, the opposite corner.
            int[] v = q.m_111303_();
            // The smaller of opposite corners gives the cell's low edge whichever way the quad
            // winds: cell (3, 1) gives 0.75 and 0.25.
            float minX = Math.min(Float.intBitsToFloat(v[0]), Float.intBitsToFloat(v[16]));
            float minZ = Math.min(Float.intBitsToFloat(v[2]), Float.intBitsToFloat(v[18]));
            // Exact float comparison holds since all these values are multiples of 0.25.
            if (q.m_111306_() == Direction.UP && minX == cellX * 0.25f && minZ == cellZ * 0.25f && Float.intBitsToFloat(v[1]) == y) return q;
        }
        throw new AssertionError("no top quad over cell " + cellX + ", " + cellZ + " at " + y);
    }

    /** Regions, cached chunks and scan queue from /arcana atlasdebug. */
    private static int[] atlasDebug() {
        List<String> out = TestGame.run("/arcana atlasdebug");
        // Lines are joined with newlines and .* does not cross them, so all three counts must
        // appear on one printed line.
        Matcher m = Pattern.compile("Régions en RAM: (\\d+) \\| Chunks cachés \\(total\\): (\\d+) .* pendingScan: (\\d+)").matcher(String.join("\n", out));
        assertTrue(m.find(), out.toString());
        // Returns regions in memory, cached chunks and pending scans, in that order.
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    @Test
    void atlasDebugCountsWhatIsInMemoryAndIdleRegionsGoToDisk() {
        // Standing still, every region falls idle and is saved and dropped.
        TestGame.run("tp 5008 65 5008", "tick 6400");
        assertEquals(0, atlasDebug()[0]);
        assertEquals(0, atlasDebug()[1]);

        buildInFreshChunk(336, 336);
        int[] counts = atlasDebug();
        // Region 10 spans chunks 320 to 351, and 336 ± 3 stays inside it.
        assertEquals(1, counts[0], "chunks 333..339 all lie in region 10, 10");
        // 7 × 7 = 49 chunks cached, none left waiting.
        assertEquals(49, counts[1], "7 x 7 chunks around the player");
        assertEquals(0, counts[2]);

        TestGame.run("tick 6400");
        assertEquals(0, atlasDebug()[0]);
        File root = TestGame.game().server().m_129843_(LevelResource.f_78182_).toFile();
        // The region written to the world directory under data/arcanaconcept/atlas_regions.
        assertTrue(new File(root, "data/arcanaconcept/atlas_regions/r.10.10.dat").isFile());
        // Reading the snapshot brings region 10 back from disk, so one region is in memory again.
        MapScanner.ChunkData reloaded = snapshot(336, 336);
        assertEquals(LEAVES, reloaded.states[3 + 16]);
        assertEquals(GRASS, reloaded.statesGround[3 + 16], "the ground layer comes back from disk");
        assertEquals(64, reloaded.heightsGround[3 + 16]);
        assertEquals(1, atlasDebug()[0]);
    }
}
