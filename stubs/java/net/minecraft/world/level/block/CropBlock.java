// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.CropBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class CropBlock extends BushBlock implements BonemealableBlock {
}
