// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.CropBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A crop with an "age" property from 0 to getMaxAge(). */
public class CropBlock extends BushBlock implements BonemealableBlock {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().setValue("age", "0"));
    }

    /** getMaxAge */
    public int m_7419_() { return 7; }

    /** getStateForAge */
    public BlockState m_52289_(int age) {
        return m_49966_().setValue("age", Integer.toString(age));
    }

    protected int getAge(BlockState state) {
        String age = state.getValue("age");
        return age == null ? 0 : Integer.parseInt(age);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return getAge(state) < m_7419_();
    }

    /** Bone meal adds 2 to 5 ages, up to the maximum. */
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = Math.min(m_7419_(), getAge(state) + 2 + random.m_188503_(4));
        level.m_7731_(pos, m_52289_(age), 2);
    }
}
