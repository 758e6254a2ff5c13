// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.StemBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A pumpkin or melon stem with an "age" from 0 to 7 (it grows no fruit in the stand-in). */
public class StemBlock extends BushBlock implements BonemealableBlock {
    public StemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().setValue("age", "0"));
    }

    private int getAge(BlockState state) {
        String age = state.getValue("age");
        return age == null ? 0 : Integer.parseInt(age);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return getAge(state) < 7;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = Math.min(7, getAge(state) + 2 + random.m_188503_(4));
        level.m_7731_(pos, state.setValue("age", Integer.toString(age)), 2);
    }
}
