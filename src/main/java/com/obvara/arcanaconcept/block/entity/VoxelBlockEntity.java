/*
 * Stores two 16×16 grids of mimicked block states with per-cell height offsets: caps (ceiling) and
 * ground. Setters change one cell at a time. When a changed cell lies on the border, they refresh
 * the neighbouring VoxelBlockEntity at m_5484_(dir, 4) so its edges follow. Both grids are saved
 * to and loaded from NBT, and the same tag is sent to clients. getModelData then exposes the grids
 * plus each neighbour's touching row or column, so the model can join seams between adjacent
 * entities.
 */
package com.obvara.arcanaconcept.block.entity;

import com.obvara.arcanaconcept.init.ModBlockEntities;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

public class VoxelBlockEntity extends BlockEntity {

    /**
     * Cells are indexed row-major as lx + lz * 16, so CELL_COUNT is 256. Cell (3, 2) is index 35.
     */
    public static final int GRID_SIZE = 16;
    public static final int CELL_COUNT = GRID_SIZE * GRID_SIZE;

    // --- Layer 1: CAPS (Ceiling) ---
    private final BlockState[] mimics = new BlockState[CELL_COUNT];
    /**
     * Parallel to mimics: heights[i] is the offset for the state in mimics[i]. The ground pair
     * follows the same rule.
     */
    private final float[] heights = new float[CELL_COUNT];

    // --- Layer 2: SOLS (Ground) ---
    private final BlockState[] mimicsGround = new BlockState[CELL_COUNT];
    private final float[] heightsGround = new float[CELL_COUNT];

    /**
     * Starting at -1000 makes needsUpdate return true on any first call with currentTick above
     * -900.
     */
    private long lastUpdateTick = -1000L;

    // --- PROPERTIES ---
    public static final ModelProperty<BlockState[]> MIMICS_PROP = new ModelProperty<>();
    public static final ModelProperty<float[]> HEIGHTS_PROP = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> MIMICS_GROUND_PROP = new ModelProperty<>();
    public static final ModelProperty<float[]> HEIGHTS_GROUND_PROP = new ModelProperty<>();

    // Layer 1 Props (Caps/Ceiling)
    public static final ModelProperty<BlockState[]> NORTH_EDGE_STATES = new ModelProperty<>();
    /**
     * Each edge property holds 16 entries that addEdge copies from the neighbour's touching row or
     * column. It is set only when that neighbour exists.
     */
    public static final ModelProperty<float[]> NORTH_EDGE_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> SOUTH_EDGE_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> SOUTH_EDGE_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> WEST_EDGE_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> WEST_EDGE_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> EAST_EDGE_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> EAST_EDGE_HEIGHTS = new ModelProperty<>();

    // Layer 2 Props (Ground/Floor)
    public static final ModelProperty<BlockState[]> NORTH_EDGE_GROUND_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> NORTH_EDGE_GROUND_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> SOUTH_EDGE_GROUND_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> SOUTH_EDGE_GROUND_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> WEST_EDGE_GROUND_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> WEST_EDGE_GROUND_HEIGHTS = new ModelProperty<>();
    public static final ModelProperty<BlockState[]> EAST_EDGE_GROUND_STATES = new ModelProperty<>();
    public static final ModelProperty<float[]> EAST_EDGE_GROUND_HEIGHTS = new ModelProperty<>();

    /**
     * Every cell starts as Blocks.f_50016_.m_49966_() with offset 0, so no array slot is null
     * after construction.
     */
    public VoxelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VOXEL_BE.get(), pos, state);
        Arrays.fill(mimics, Blocks.f_50016_.m_49966_());
        Arrays.fill(heights, 0.0f);
        Arrays.fill(mimicsGround, Blocks.f_50016_.m_49966_());
        Arrays.fill(heightsGround, 0.0f);
    }

    /**
     * Only cell 0 of the caps grid is checked by m_60795_. Otherwise, after markUpdated(200),
     * needsUpdate(300) is false (difference 100) and needsUpdate(301) is true.
     */
    public boolean needsUpdate(long currentTick) {
        if (mimics[0].m_60795_()) return true;
        return currentTick - lastUpdateTick > 100;
    }

    /**
     * The tick stored here is the baseline that needsUpdate measures the 100-tick interval from.
     */
    public void markUpdated(long currentTick) {
        this.lastUpdateTick = currentTick;
    }

    // --- LAYER 1: CAPS ---

    public void setMimic(int lx, int lz, BlockState state, float yOffset) {
        // Only the combined index is range-checked, not lx and lz separately.
        int index = lx + lz * GRID_SIZE;
        if (index < 0 || index >= CELL_COUNT) return;

        // States are compared by reference, so an equal but distinct state instance still counts
        // as a change. If nothing changed, it returns without marking dirty or notifying
        // neighbours.
        if (mimics[index] != state || heights[index] != yOffset) {
            mimics[index] = state;
            heights[index] = yOffset;

            // The entity is marked changed before model data is refreshed, so the new cell is both
            // saved and re-rendered.
            this.m_6596_();
            this.requestModelDataUpdate();
            notifyNeighborsIfBorderCell(lx, lz);
        }
    }

    /**
     * A corner cell triggers two refreshes. For example, (0, 0) refreshes NORTH and WEST. Interior
     * cells refresh nothing. Without a level there is nothing to look up, so it returns early.
     */
    private void notifyNeighborsIfBorderCell(int lx, int lz) {
        if (f_58857_ == null) return;
        if (lz == 0) requestNeighborRefresh(Direction.NORTH);
        if (lz == GRID_SIZE - 1) requestNeighborRefresh(Direction.SOUTH);
        if (lx == 0) requestNeighborRefresh(Direction.WEST);
        if (lx == GRID_SIZE - 1) requestNeighborRefresh(Direction.EAST);
    }

    private void requestNeighborRefresh(Direction dir) {
        // The neighbour is looked up at m_5484_(dir, 4). Only a VoxelBlockEntity there is
        // refreshed, and any other block entity or none is ignored.
        BlockPos neighborPos = this.f_58858_.m_5484_(dir, 4);
        if (f_58857_.m_7702_(neighborPos) instanceof VoxelBlockEntity neighbor) {
            neighbor.requestModelDataUpdate();
            // The neighbour's current state is passed as both old and new, so m_7260_ only asks
            // for an update without changing the block.
            f_58857_.m_7260_(neighborPos, neighbor.m_58900_(), neighbor.m_58900_(), 2);
        }
    }

    /**
     * These getters use the same row-major index as setMimic but do not check the range.
     */
    public BlockState getMimic(int lx, int lz) {
        return mimics[lx + lz * GRID_SIZE];
    }

    public float getHeightOffset(int lx, int lz) {
        return heights[lx + lz * GRID_SIZE];
    }

    // --- LAYER 2: SOLS ---

    public void setMimicGround(int lx, int lz, BlockState state, float yOffset) {
        // Same change test, dirty marking and border refresh as setMimic, applied to the ground
        // grid.
        int index = lx + lz * GRID_SIZE;
        if (index < 0 || index >= CELL_COUNT) return;

        if (mimicsGround[index] != state || heightsGround[index] != yOffset) {
            mimicsGround[index] = state;
            heightsGround[index] = yOffset;

            this.m_6596_();
            this.requestModelDataUpdate();
            notifyNeighborsIfBorderCell(lx, lz);
        }
    }

    public BlockState getMimicGround(int lx, int lz) {
        return mimicsGround[lx + lz * GRID_SIZE];
    }

    public float getHeightOffsetGround(int lx, int lz) {
        return heightsGround[lx + lz * GRID_SIZE];
    }

    // --- DATA & SYNC ---

    @Override
    public void m_142466_(CompoundTag nbt) {
        // Each list is read only up to 256 entries. A shorter or missing list leaves the remaining
        // cells with their previous values.
        super.m_142466_(nbt);
        // Caps
        ListTag mimicsList = nbt.m_128437_("Mimics", 10);
        for (int i = 0; i < mimicsList.size() && i < CELL_COUNT; i++)
            mimics[i] = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), mimicsList.m_128728_(i));

        ListTag heightsList = nbt.m_128437_("Heights", 5);
        for (int i = 0; i < heightsList.size() && i < CELL_COUNT; i++)
            heights[i] = heightsList.m_128775_(i);

        // Sols
        ListTag mimicsGroundList = nbt.m_128437_("MimicsGround", 10);
        for (int i = 0; i < mimicsGroundList.size() && i < CELL_COUNT; i++)
            mimicsGround[i] = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), mimicsGroundList.m_128728_(i));

        ListTag heightsGroundList = nbt.m_128437_("HeightsGround", 5);
        for (int i = 0; i < heightsGroundList.size() && i < CELL_COUNT; i++)
            heightsGround[i] = heightsGroundList.m_128775_(i);

        // After loading, m_7260_ is called with the unchanged state and flag 3 so the new grids
        // take effect. It is skipped while the entity has no level.
        if (this.f_58857_ != null)
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // Caps
        ListTag mimicsList = new ListTag();
        // A null cell is written as the same default the constructor uses, so saved lists always
        // hold exactly 256 entries.
        for (BlockState state : mimics) mimicsList.add(NbtUtils.m_129202_(state != null ? state : Blocks.f_50016_.m_49966_()));
        nbt.m_128365_("Mimics", mimicsList);

        ListTag heightsList = new ListTag();
        for (float h : heights) heightsList.add(FloatTag.m_128566_(h));
        nbt.m_128365_("Heights", heightsList);

        // Sols
        ListTag mimicsGroundList = new ListTag();
        for (BlockState state : mimicsGround) mimicsGroundList.add(NbtUtils.m_129202_(state != null ? state : Blocks.f_50016_.m_49966_()));
        nbt.m_128365_("MimicsGround", mimicsGroundList);

        ListTag heightsGroundList = new ListTag();
        for (float h : heightsGround) heightsGroundList.add(FloatTag.m_128566_(h));
        nbt.m_128365_("HeightsGround", heightsGroundList);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The tag is built by the same m_183515_ as the saved data, so it carries all four grids.
        this.m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity. Its tag is what onDataPacket reads on the
        // receiving side.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public ModelData getModelData() {
        ModelData.Builder builder = ModelData.builder()
                // Layer 1
                .with(MIMICS_PROP, mimics)
                .with(HEIGHTS_PROP, heights)
                // Layer 2
                .with(MIMICS_GROUND_PROP, mimicsGround)
                .with(HEIGHTS_GROUND_PROP, heightsGround);

        // Edge properties need a level to find neighbours. Without one, the model data holds only
        // this entity's own grids.
        if (this.f_58857_ != null) {
            // Layer 1 Voisins (Caps)
            addEdge(builder, Direction.NORTH, NORTH_EDGE_STATES, NORTH_EDGE_HEIGHTS, false);
            addEdge(builder, Direction.SOUTH, SOUTH_EDGE_STATES, SOUTH_EDGE_HEIGHTS, false);
            addEdge(builder, Direction.WEST, WEST_EDGE_STATES, WEST_EDGE_HEIGHTS, false);
            addEdge(builder, Direction.EAST, EAST_EDGE_STATES, EAST_EDGE_HEIGHTS, false);

            // Layer 2 Voisins (Sols)
            addEdge(builder, Direction.NORTH, NORTH_EDGE_GROUND_STATES, NORTH_EDGE_GROUND_HEIGHTS, true);
            addEdge(builder, Direction.SOUTH, SOUTH_EDGE_GROUND_STATES, SOUTH_EDGE_GROUND_HEIGHTS, true);
            addEdge(builder, Direction.WEST, WEST_EDGE_GROUND_STATES, WEST_EDGE_GROUND_HEIGHTS, true);
            addEdge(builder, Direction.EAST, EAST_EDGE_GROUND_STATES, EAST_EDGE_GROUND_HEIGHTS, true);
        }
        return builder.build();
    }

    private void addEdge(ModelData.Builder builder, Direction dir, ModelProperty<BlockState[]> stateProp, ModelProperty<float[]> heightProp, boolean useGroundLayer) {
        BlockPos neighborPos = this.f_58858_.m_5484_(dir, 4);
        if (this.f_58857_.m_7702_(neighborPos) instanceof VoxelBlockEntity neighbor) {
            // useGroundLayer picks which of the neighbour's grids supplies the edge, so each layer
            // is matched only with the same layer next door.
            BlockState[] sourceStates = useGroundLayer ? neighbor.mimicsGround : neighbor.mimics;
            float[] sourceHeights = useGroundLayer ? neighbor.heightsGround : neighbor.heights;

            var eStates = new BlockState[GRID_SIZE];
            var eHeights = new float[GRID_SIZE];

            // Copy the neighbour's row or column that touches this side
            for (int k = 0; k < GRID_SIZE; k++) {
                int idx;
                switch (dir) {
                    // Index 240 is 15 * 16, the neighbour's last row (lz = 15), which touches this
                    // block's north side. SOUTH reads the neighbour's row lz = 0. WEST reads
                    // column lx = 15 (15, 31, …, 255), and EAST reads column lx = 0.
                    case NORTH -> idx = k + 240;
                    case SOUTH -> idx = k;
                    case WEST -> idx = 15 + k * 16;
                    case EAST -> idx = k * 16;
                    // Only the four horizontal directions are mapped. Any other direction returns
                    // without adding properties.
                    default -> {
                        return;
                    }
                }
                eStates[k] = sourceStates[idx];
                eHeights[k] = sourceHeights[idx];
            }
            // Each of the 16 entries is taken straight from the neighbour's grid in k order, so
            // entry k lines up with the k-th cell along the shared side.
            builder.with(stateProp, eStates).with(heightProp, eHeights);
        }
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // The packet tag is loaded through m_142466_, then new model data is requested so the
        // client rebuilds with the received grids and current neighbour edges.
        this.m_142466_(pkt.m_131708_());
        this.requestModelDataUpdate();
    }
}
