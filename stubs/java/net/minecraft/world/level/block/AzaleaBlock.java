// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.AzaleaBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Bone meal grows an azalea tree (oak logs, azalea leaves) when the block above is free. */
public class AzaleaBlock extends BushBlock implements BonemealableBlock {
    private final Block log;
    private final Block leaves;

    public AzaleaBlock(Block log, Block leaves, BlockBehaviour.Properties properties) {
        super(properties);
        this.log = log;
        this.leaves = leaves;
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return level.m_8055_(pos.m_7494_()).m_60795_();
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        SaplingBlock.growTree(level, pos, log, leaves, random);
    }
}
