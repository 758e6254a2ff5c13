/*
 * Builds the block's geometry from a 16 by 16 grid of cells: each cell's mimicked state supplies a
 * baked model, whose quads are shrunk to a quarter size and placed at the cell's grid position and
 * stored height. getQuads reads a surface layer, an optional ground layer and, for each layer,
 * four per-side edge arrays describing the adjacent block's border cells. renderLayer walks a
 * layer's cells and asks isOccludedByNeighbor whether each side face can be dropped. Side faces
 * are hidden only against a non-air neighbour at nearly the same height, inside the grid or
 * through the edge arrays. transformQuads then rescales, moves and tints the kept quads.
 */
package com.obvara.arcanaconcept.client.model;

import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.IDynamicBakedModel;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class VoxelBakedModel implements IDynamicBakedModel {
    /**
     * Only two of the trailing overrides read this model, and they delegate to it; its quads are
     * never requested.
     */
    private final BakedModel originalModel;
    /**
     * Cells are stored row by row, with index i at x = i % 16 and z = i / 16, so a full layer
     * holds 256 entries and each edge array needs at least 16.
     */
    private static final int GRID_SIZE = 16;
    private static final float CELL_SCALE = 0.25f; // 16x16 cells span 4x4 blocks
    /**
     * Example: neighbouring heights 0.5 and 0.505 differ by 0.005, which is below the threshold,
     * so the shared side face is dropped.
     */
    private static final float HEIGHT_EPSILON = 0.01f; // Threshold for coplanar faces

    public VoxelBakedModel(BakedModel originalModel) {
        this.originalModel = originalModel;
    }

    /**
     * Holds the neighbouring block's border row for each side as states plus heights. Any of these
     * arrays may be null, which isOccludedByNeighbor treats as having no neighbour on that side.
     */
    private static class EdgeSet {
        final BlockState[] north, south, west, east;
        final float[] northH, southH, westH, eastH;

        EdgeSet(BlockState[] north, float[] northH, BlockState[] south, float[] southH,
                BlockState[] west, float[] westH, BlockState[] east, float[] eastH) {
            this.north = north; this.northH = northH;
            this.south = south; this.southH = southH;
            this.west = west; this.westH = westH;
            this.east = east; this.eastH = eastH;
        }
    }

    @NotNull
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData data, @Nullable RenderType renderType) {
        BlockState[] mimics = data.get(VoxelBlockEntity.MIMICS_PROP);
        float[] heights = data.get(VoxelBlockEntity.HEIGHTS_PROP);

        // If either surface array is missing, nothing is drawn, even when ground data is present.
        // A fresh mutable list is returned. The whole grid is emitted once, with the unculled quads
        // (null side): cells hide their own sides, so no face belongs to a block side.
        if (mimics == null || heights == null || side != null) return new ArrayList<>();

        // 1. Surface Layer
        EdgeSet mainEdges = new EdgeSet(
                data.get(VoxelBlockEntity.NORTH_EDGE_STATES), data.get(VoxelBlockEntity.NORTH_EDGE_HEIGHTS),
                data.get(VoxelBlockEntity.SOUTH_EDGE_STATES), data.get(VoxelBlockEntity.SOUTH_EDGE_HEIGHTS),
                data.get(VoxelBlockEntity.WEST_EDGE_STATES), data.get(VoxelBlockEntity.WEST_EDGE_HEIGHTS),
                data.get(VoxelBlockEntity.EAST_EDGE_STATES), data.get(VoxelBlockEntity.EAST_EDGE_HEIGHTS)
        );

        // 2. Ground Layer
        BlockState[] mimicsGround = data.get(VoxelBlockEntity.MIMICS_GROUND_PROP);
        float[] heightsGround = data.get(VoxelBlockEntity.HEIGHTS_GROUND_PROP);
        // The ground edge arrays are always fetched, but they are used only when both ground layer
        // arrays exist.
        EdgeSet groundEdges = new EdgeSet(
                data.get(VoxelBlockEntity.NORTH_EDGE_GROUND_STATES), data.get(VoxelBlockEntity.NORTH_EDGE_GROUND_HEIGHTS),
                data.get(VoxelBlockEntity.SOUTH_EDGE_GROUND_STATES), data.get(VoxelBlockEntity.SOUTH_EDGE_GROUND_HEIGHTS),
                data.get(VoxelBlockEntity.WEST_EDGE_GROUND_STATES), data.get(VoxelBlockEntity.WEST_EDGE_GROUND_HEIGHTS),
                data.get(VoxelBlockEntity.EAST_EDGE_GROUND_STATES), data.get(VoxelBlockEntity.EAST_EDGE_GROUND_HEIGHTS)
        );

        // Surface quads are added first and ground quads after them, all in this one list.
        List<BakedQuad> quads = new ArrayList<>();

        // Render Surface Layer
        renderLayer(quads, mimics, heights, mainEdges, rand, renderType);

        // Render Ground Layer
        if (mimicsGround != null && heightsGround != null) {
            renderLayer(quads, mimicsGround, heightsGround, groundEdges, rand, renderType);
        }

        return quads;
    }

    /**
     * Appends the quads for every drawable cell of one layer to the shared list. The heights array
     * must be at least as long as the mimics array, because both use the same index.
     */
    private void renderLayer(List<BakedQuad> quads, BlockState[] mimics, float[] heights, EdgeSet edges, RandomSource rand, RenderType renderType) {
        for (int i = 0; i < mimics.length; i++) {
            BlockState mimicState = mimics[i];
            if (mimicState == null) continue;

            // Skip air cells unless they hold a fluid
            boolean isFluid = mimicState.m_60734_() instanceof LiquidBlock;
            if (mimicState.m_60795_() && !isFluid) continue;

            // Example: i = 37 gives cellX 5 and cellZ 2, so the cell's local origin is x 1.25, z
            // 0.5.
            int cellX = i % GRID_SIZE;
            int cellZ = i / GRID_SIZE;
            float lx = cellX * CELL_SCALE;
            float lz = cellZ * CELL_SCALE;
            // The stored height is used as the cell's y offset as it is and is not scaled.
            float ly = heights[i];

            // If it's a fluid, we want to treat it specially
            BakedModel model;
            if (isFluid) {
                // Fluids use a fixed block model that is tinted later
                model = Minecraft.m_91087_().m_91289_().m_110910_(Blocks.f_50147_.m_49966_());
            } else {
                model = Minecraft.m_91087_().m_91289_().m_110910_(mimicState);
            }

            for (Direction dir : Direction.values()) {
                // Bottom faces are never drawn, for any cell in either layer.
                if (dir == Direction.DOWN) continue;

                // UP faces are always rendered
                if (dir != Direction.UP) {
                    if (isOccludedByNeighbor(mimics, heights, cellX, cellZ, ly, dir, edges)) {
                        continue;
                    }
                }

                List<BakedQuad> faceQuads = model.getQuads(mimicState, dir, rand, ModelData.EMPTY, renderType);
                quads.addAll(transformQuads(faceQuads, lx, ly, lz, mimicState));
            }
            // Unculled quads
            quads.addAll(transformQuads(model.getQuads(mimicState, null, rand, ModelData.EMPTY, renderType), lx, ly, lz, mimicState));
        }
    }

    /**
     * Steps one cell in direction dir and tests that neighbour. Inside the grid it reads the
     * neighbouring cell. Past the border it reads the edge array for that side, indexed by cellX
     * for north and south and by cellZ for west and east. UP and DOWN reach the default branch and
     * are never occluded.
     */
    private boolean isOccludedByNeighbor(BlockState[] mimics, float[] heights, int cellX, int cellZ, float myHeight, Direction dir, EdgeSet edges) {
        int nx = cellX, nz = cellZ;
        switch (dir) {
            case NORTH: nz--; break;
            case SOUTH: nz++; break;
            case WEST:  nx--; break;
            case EAST:  nx++; break;
            default:    return false;
        }

        // Example: cellX 0 facing WEST gives nx = -1, so the west edge arrays are read at index
        // cellZ.
        if (nx >= 0 && nx < GRID_SIZE && nz >= 0 && nz < GRID_SIZE) {
            int neighborIdx = nx + nz * GRID_SIZE;

            // An empty or air neighbor never occludes
            BlockState neighborState = mimics[neighborIdx];
            if (neighborState == null || neighborState.m_60795_()) {
                return false;
            }

            // Only cull if neighbor is non-air AND height matches
            return Math.abs(heights[neighborIdx] - myHeight) < HEIGHT_EPSILON;
        } else {
            // Out of main grid, check neighbor chunk edges
            int edgeIdx = (dir == Direction.NORTH || dir == Direction.SOUTH) ? cellX : cellZ;
            BlockState[] edgeStates;
            float[] edgeHeights;
            switch (dir) {
                case NORTH: edgeStates = edges.north; edgeHeights = edges.northH; break;
                case SOUTH: edgeStates = edges.south; edgeHeights = edges.southH; break;
                case WEST:  edgeStates = edges.west; edgeHeights = edges.westH; break;
                case EAST:  edgeStates = edges.east; edgeHeights = edges.eastH; break;
                default:    return false;
            }

            if (edgeStates != null && edgeHeights != null) {
                BlockState edgeState = edgeStates[edgeIdx];
                // If the neighbor edge is empty or air, show our side
                if (edgeState == null || edgeState.m_60795_()) {
                    return false;
                }
                return Math.abs(edgeHeights[edgeIdx] - myHeight) < HEIGHT_EPSILON;
            }
            return false; // No data, show side
        }
    }

    /**
     * Returns new quads built from copied vertex data, so the source model's quads keep their
     * values. Every vertex position is scaled by CELL_SCALE and shifted by the cell offset. A
     * colour is written only for grass, leaves and fluids.
     */
    private List<BakedQuad> transformQuads(List<BakedQuad> originalQuads, float x, float y, float z, BlockState mimicState) {
        List<BakedQuad> transformed = new ArrayList<>();

        FluidState fluidState = mimicState.m_60819_();
        boolean isFluid = mimicState.m_60734_() instanceof LiquidBlock;

        // -1 means there is no tint to write. alpha holds the top byte already shifted into place
        // and defaults to opaque.
        int color = -1;
        int alpha = 0xFF000000;

        if (mimicState.m_60734_() instanceof GrassBlock ||
                mimicState.m_60734_() instanceof LeavesBlock) {
            // Vanilla Style Biome Coloring based on player position
            BlockPos playerPos = Minecraft.m_91087_().f_91074_.m_20183_();
            // Leaves and grass take their colour from two different lookups on the biome at the
            // player's position, and only the grass lookup also receives the player's x and z.
            if (mimicState.m_60734_() instanceof LeavesBlock) {
                color = Minecraft.m_91087_().f_91073_.m_7062_().m_204214_(playerPos).m_203334_().m_47542_();
            } else {
                color = Minecraft.m_91087_().f_91073_.m_7062_().m_204214_(playerPos).m_203334_().m_47464_(playerPos.m_123341_(), playerPos.m_123343_());
            }
            // Convert RGB to ABGR for the vertex color
            color = argbToAbgr(color);
        } else if (isFluid) {
            // The fluid tint is read through the Forge client fluid extension, at the player's
            // position rather than the cell's.
            int fluidColor = IClientFluidTypeExtensions.of(fluidState.m_76152_()).getTintColor(
                    fluidState,
                    Minecraft.m_91087_().f_91073_,
                    Minecraft.m_91087_().f_91074_.m_20183_()
            );

            // Fall back to opaque when the tint has no alpha
            color = argbToAbgr(fluidColor);
            // Example: a tint of 0x00123456 has alpha 0, so alpha becomes 0xFF. For water it is
            // then set to 0x99, and the shift below turns that into 0x99000000.
            alpha = (fluidColor >> 24) & 0xFF;
            if (alpha == 0) alpha = 0xFF;

            // Water is drawn translucent
            if (fluidState.m_205070_(FluidTags.f_13131_)) {
                alpha = 0x99;
            }
            alpha <<= 24;
        }

        for (BakedQuad quad : originalQuads) {
            // The copy keeps writes from reaching the baked quad's own array, which other callers
            // share.
            int[] vertices = quad.m_111303_().clone();

            // Apply color if it's a tinted face or a fluid
            if (color != -1 && (quad.m_111304_() || isFluid)) {
                // Vertices are read as 8 ints each with the colour at int 3. The new value keeps
                // the low 24 bits of the converted colour and takes its top byte from alpha.
                for (int i = 0; i < 4; i++) {
                    // Target the color element (int 3) of each vertex
                    vertices[i * 8 + 3] = alpha | (color & 0x00FFFFFF);
                }
            }

            // Example: a vertex at model x 1.0 in a cell with lx 1.25 ends at 1.0 * 0.25 + 1.25 =
            // 1.5.
            for (int v = 0; v < 4; v++) {
                int offset = v * 8;
                float vx = Float.intBitsToFloat(vertices[offset]);
                float vy = Float.intBitsToFloat(vertices[offset + 1]);
                float vz = Float.intBitsToFloat(vertices[offset + 2]);

                vertices[offset] = Float.floatToRawIntBits(vx * CELL_SCALE + x);
                vertices[offset + 1] = Float.floatToRawIntBits(vy * CELL_SCALE + y);
                vertices[offset + 2] = Float.floatToRawIntBits(vz * CELL_SCALE + z);
            }

            // Every other quad field is passed on unchanged, and only the vertex data is replaced.
            transformed.add(new BakedQuad(
                    vertices,
                    quad.m_111305_(),
                    quad.m_111306_(),
                    quad.m_173410_(),
                    quad.m_111307_()
            ));
        }
        return transformed;
    }

    /**
     * Drops the input alpha and swaps red and blue, so 0x00AABBCC becomes 0x00CCBBAA. The caller
     * supplies alpha separately.
     */
    private int argbToAbgr(int argb) {
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (b << 16) | (g << 8) | r;
    }

    /**
     * Two of these overrides delegate to the wrapped model, and the rest return fixed values.
     */
    @Override public boolean m_7541_() { return true; }
    @Override public boolean m_7539_() { return originalModel.m_7539_(); }
    @Override public boolean m_7547_() { return true; }
    @Override public boolean m_7521_() { return false; }
    @Override public TextureAtlasSprite m_6160_() { return originalModel.m_6160_(); }
    @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
}
