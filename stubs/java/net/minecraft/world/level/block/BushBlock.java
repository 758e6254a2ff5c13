// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.BushBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends Block {
    public BushBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
