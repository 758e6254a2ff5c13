// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.SaplingBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class SaplingBlock extends BushBlock implements BonemealableBlock {
}
