// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.StemBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class StemBlock extends BushBlock implements BonemealableBlock {
}
