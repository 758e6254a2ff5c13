// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.SaplingBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A sapling with a "stage" (0 or 1): advancing stage 0 sets stage 1, advancing stage 1 grows the tree. */
public class SaplingBlock extends BushBlock implements BonemealableBlock {
    /** STAGE */
    public static final IntegerProperty f_55973_ = new IntegerProperty("stage");
    private final Block log;
    private final Block leaves;

    public SaplingBlock(Block log, Block leaves, BlockBehaviour.Properties properties) {
        super(properties);
        this.log = log;
        this.leaves = leaves;
        m_49959_(m_49966_().setValue("stage", "0"));
    }

    /** advanceTree */
    public void m_222000_(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if ("0".equals(state.getValue("stage"))) {
            level.m_7731_(pos, state.setValue("stage", "1"), 4);
        } else {
            growTree(level, pos, log, leaves, random);
        }
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        m_222000_(level, pos, state, random);
    }

    /** A plain tree: a trunk of 4 to 6 logs from pos, a leaf blob around its top; only air or replaceable blocks are overwritten. */
    static void growTree(ServerLevel level, BlockPos pos, Block log, Block leaves, RandomSource random) {
        int height = 4 + random.m_188503_(3);
        for (int dy = height - 2; dy <= height + 1; dy++) {
            int r = dy >= height ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) == r && Math.abs(dz) == r && r == 2 && random.m_188499_()) continue;
                    BlockPos p = pos.m_7918_(dx, dy, dz);
                    if (level.m_8055_(p).m_247087_() || level.m_8055_(p).m_60795_()) {
                        level.m_7731_(p, leaves.m_49966_(), 3);
                    }
                }
            }
        }
        for (int dy = 0; dy < height; dy++) {
            level.m_7731_(pos.m_6630_(dy), log.m_49966_(), 3);
        }
    }
}
