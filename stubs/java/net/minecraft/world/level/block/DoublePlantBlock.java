// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.DoublePlantBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class DoublePlantBlock extends BushBlock {
}
