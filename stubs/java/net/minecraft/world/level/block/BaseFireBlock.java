// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.BaseFireBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** getState: the fire to place at that position (plain fire here; it does not spread). */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) {
        return Blocks.f_50083_.m_49966_();
    }
}
