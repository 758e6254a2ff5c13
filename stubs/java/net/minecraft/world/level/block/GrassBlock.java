// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.GrassBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return level.m_8055_(pos.m_7494_()).m_60795_();
    }

    /** Bone meal sprouts short grass on free grass blocks around (up to 3 blocks away). */
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        for (int i = 0; i < 16; i++) {
            BlockPos p = pos.m_7918_(random.m_188503_(7) - 3, 0, random.m_188503_(7) - 3);
            if (level.m_8055_(p).m_60734_() instanceof GrassBlock && level.m_8055_(p.m_7494_()).m_60795_()) {
                level.m_7731_(p.m_7494_(), Blocks.f_50034_.m_49966_(), 3);
            }
        }
    }
}
