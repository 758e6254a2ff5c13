// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.AzaleaBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class AzaleaBlock extends BushBlock implements BonemealableBlock {
}
