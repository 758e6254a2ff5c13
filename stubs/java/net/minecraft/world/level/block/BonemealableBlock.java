// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.BonemealableBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
    /** isValidBonemealTarget: whether growth can still happen here. */
    boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient);

    /** performBonemeal: one step of growth. */
    void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);
}
