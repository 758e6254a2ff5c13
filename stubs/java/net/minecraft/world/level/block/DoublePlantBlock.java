// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.DoublePlantBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A two-block plant: "half" is "lower" or "upper". */
public class DoublePlantBlock extends BushBlock {
    public DoublePlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().setValue("half", "lower"));
    }

    /** placeAt: the lower half at pos, the upper half above it. */
    public static void m_153173_(LevelAccessor level, BlockState state, BlockPos pos, int flags) {
        level.m_7731_(pos, state.setValue("half", "lower"), flags);
        level.m_7731_(pos.m_7494_(), state.setValue("half", "upper"), flags);
    }
}
