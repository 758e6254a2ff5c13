// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.Block, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Block extends BlockBehaviour {
}
