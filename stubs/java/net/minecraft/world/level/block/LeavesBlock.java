// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.LeavesBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
}
