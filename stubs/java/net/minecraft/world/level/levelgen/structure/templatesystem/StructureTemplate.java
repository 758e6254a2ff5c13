// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A saved box of blocks: its size, and each block with its position inside the box (and block entity data). */
public class StructureTemplate {
    private record StructureBlock(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<StructureBlock> blocks = new ArrayList<>();

    /** getSize */
    public Vec3i m_163801_() { return size; }

    /** placeInWorld: every block at pos + its offset; block entity data is loaded into the new block entities. */
    public boolean m_230328_(Level level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlock b : blocks) {
            BlockPos at = pos.m_7918_(b.pos().m_123341_(), b.pos().m_123342_(), b.pos().m_123343_());
            level.m_7731_(at, b.state(), flags);
            if (b.nbt() != null) {
                BlockEntity entity = level.m_7702_(at);
                if (entity != null) entity.m_142466_(b.nbt());
            }
        }
        return true;
    }

    /** load: reads the structure file format (size, palette, blocks with pos/state/nbt). */
    public void m_248939_(CompoundTag tag) {
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag paletteTag = tag.m_128437_("palette", 10);
        BlockState[] palette = new BlockState[paletteTag.size()];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), paletteTag.m_128728_(i));
        }
        ListTag blockList = tag.m_128437_("blocks", 10);
        blocks.clear();
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.m_128728_(i);
            ListTag p = b.m_128437_("pos", 3);
            int state = b.m_128451_("state");
            if (state < 0 || state >= palette.length) continue;
            blocks.add(new StructureBlock(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)), palette[state],
                    b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
    }
}
