// Stand-in for Minecraft/Forge class net.minecraft.world.level.chunk.LevelChunk, written for this mod (not the real thing).
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/**
 * A 16-wide column of the level. Blocks that differ from the generated terrain are kept in one array of
 * 16x16x16 states per section (null = the generated block); block entities in a map by position.
 */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final FlatLevelGeneratorSettings generator;
    private final int minY;
    private final int maxY;
    /**
     * Unlike Minecraft, whose sections hold every block, these arrays hold only states that differ
     * from the flat generator's block at that height, and a null entry reads as the generated
     * block.
     */
    private final BlockState[][] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** One above the highest stored non-air block (a starting point for heightmap scans). */
    private int storedTop;

    public LevelChunk(Level level, ChunkPos pos, FlatLevelGeneratorSettings generator) {
        super(pos);
        this.level = level;
        this.generator = generator;
        this.minY = level.m_141937_();
        this.maxY = level.m_151558_();
        this.sections = new BlockState[(maxY - minY + 15) >> 4][];
        this.storedTop = minY;
    }

    public Level getLevel() { return level; }

    @Override
    public int m_141937_() { return minY; }

    @Override
    public int m_151558_() { return maxY; }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (y < minY || y >= maxY) return Blocks.f_50016_.m_49966_();
        BlockState[] section = sections[(y - minY) >> 4];
        BlockState stored = section == null ? null : section[index(pos.m_123341_(), y, pos.m_123343_())];
        return stored != null ? stored : generator.blockAt(y);
    }

    @Override
    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.m_123342_();
        if (y < minY || y >= maxY) return null;
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        int s = (y - minY) >> 4;
        if (sections[s] == null) sections[s] = new BlockState[4096];
        sections[s][index(pos.m_123341_(), y, pos.m_123343_())] = state == generator.blockAt(y) ? null : state;
        if (!state.m_60795_()) storedTop = Math.max(storedTop, y + 1);

        BlockPos key = pos.m_7949_();
        BlockEntity oldEntity = blockEntities.get(key);
        // Minecraft calls the old state's onRemove on the server, which removes the block entity;
        // this stub never calls onRemove and drops the entity itself whenever the block changes.
        if (oldEntity != null && old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            oldEntity.m_7651_();
            oldEntity = null;
        }
        if (oldEntity != null) {
            oldEntity.m_155250_(state);
        } else if (state.m_60734_() instanceof EntityBlock) {
            createBlockEntity(key, state);
        }
        if (!level.m_5776_()) {
            state.m_60734_().m_6807_(state, level, key, old, isMoving);
        }
        level.blockChanged(key, state);
        return old;
    }

    @Nullable
    private BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        BlockEntity entity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        if (entity != null) {
            entity.m_142339_(level);
            blockEntities.put(pos, entity);
            entity.onLoad();
        }
        return entity;
    }

    /** getBlockEntity: created on first use when the block is an EntityBlock without one. */
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        // Minecraft's getBlockEntity(pos) returns null rather than creating a missing entity; this
        // stub creates one whenever the stored block is an EntityBlock.
        BlockPos key = pos.m_7949_();
        BlockEntity entity = blockEntities.get(key);
        if (entity == null) {
            BlockState state = m_8055_(key);
            if (state.m_60734_() instanceof EntityBlock) entity = createBlockEntity(key, state);
        }
        return entity;
    }

    /** Host: the block entity at pos leaves the chunk (Level.removeBlockEntity). */
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.remove(pos.m_7949_());
        if (entity != null) entity.m_7651_();
    }

    /** Host: the block entities of the chunk by position (the client draws their blocks' models). */
    public Map<BlockPos, BlockEntity> blockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    @Override
    public int m_5885_(Heightmap.Types type, int x, int z) {
        int wx = chunkPos.m_45604_() + (x & 15), wz = chunkPos.m_45605_() + (z & 15);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Minecraft keeps heightmaps updated as blocks change; this stub keeps none and scans each
        // column down from the higher of storedTop and the generator's top.
        for (int y = Math.min(maxY, Math.max(storedTop, generator.top())) - 1; y >= minY; y--) {
            if (type.m_64299_().test(m_8055_(pos.m_122178_(wx, y, wz)))) return y;
        }
        return minY - 1;
    }

    /** The stored blocks (per section: a palette and 4096 indexes, -1 = generated) and block entities. */
    public CompoundTag saveChanges() {
        CompoundTag tag = new CompoundTag();
        ListTag sectionList = new ListTag();
        for (int s = 0; s < sections.length; s++) {
            if (sections[s] == null) continue;
            List<BlockState> palette = new ArrayList<>();
            int[] data = new int[4096];
            boolean any = false;
            for (int i = 0; i < 4096; i++) {
                BlockState state = sections[s][i];
                if (state == null) {
                    data[i] = -1;
                    continue;
                }
                any = true;
                int p = palette.indexOf(state);
                if (p < 0) {
                    p = palette.size();
                    palette.add(state);
                }
                data[i] = p;
            }
            if (!any) continue;
            CompoundTag section = new CompoundTag();
            section.m_128405_("Y", s);
            ListTag paletteTag = new ListTag();
            for (BlockState state : palette) paletteTag.add(NbtUtils.m_129202_(state));
            section.m_128365_("Palette", paletteTag);
            section.m_128385_("Data", data);
            sectionList.add(section);
        }
        tag.m_128365_("Sections", sectionList);
        ListTag entities = new ListTag();
        for (Map.Entry<BlockPos, BlockEntity> e : blockEntities.entrySet()) {
            CompoundTag entry = e.getValue().m_187480_();
            entry.m_128405_("x", e.getKey().m_123341_());
            entry.m_128405_("y", e.getKey().m_123342_());
            entry.m_128405_("z", e.getKey().m_123343_());
            entities.add(entry);
        }
        tag.m_128365_("BlockEntities", entities);
        return tag;
    }

    /** Puts back what saveChanges wrote (before the chunk is announced as loaded; no hooks run). */
    public void loadChanges(CompoundTag tag) {
        ListTag sectionList = tag.m_128437_("Sections", 10);
        for (int i = 0; i < sectionList.size(); i++) {
            CompoundTag section = sectionList.m_128728_(i);
            int s = section.m_128451_("Y");
            if (s < 0 || s >= sections.length) continue;
            ListTag paletteTag = section.m_128437_("Palette", 10);
            BlockState[] palette = new BlockState[paletteTag.size()];
            for (int p = 0; p < palette.length; p++) {
                palette[p] = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), paletteTag.m_128728_(p));
            }
            int[] data = section.m_128465_("Data");
            sections[s] = new BlockState[4096];
            for (int j = 0; j < Math.min(4096, data.length); j++) {
                if (data[j] < 0 || data[j] >= palette.length) continue;
                sections[s][j] = palette[data[j]];
                if (!palette[data[j]].m_60795_()) storedTop = Math.max(storedTop, minY + (s << 4) + (j >> 8) + 1);
            }
        }
        ListTag entities = tag.m_128437_("BlockEntities", 10);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag entry = entities.m_128728_(i);
            BlockPos pos = new BlockPos(entry.m_128451_("x"), entry.m_128451_("y"), entry.m_128451_("z"));
            BlockEntity entity = m_7702_(pos);
            if (entity != null) entity.m_142466_(entry);
        }
    }

    /** Whether any block differs from the generated terrain or a block entity exists. */
    public boolean hasChanges() {
        if (!blockEntities.isEmpty()) return true;
        for (BlockState[] section : sections) {
            if (section == null) continue;
            for (BlockState state : section) if (state != null) return true;
        }
        return false;
    }
}
