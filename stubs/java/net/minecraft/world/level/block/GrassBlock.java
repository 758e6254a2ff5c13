// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.GrassBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class GrassBlock extends Block implements BonemealableBlock {
}
