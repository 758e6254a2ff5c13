// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.LeavesBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
