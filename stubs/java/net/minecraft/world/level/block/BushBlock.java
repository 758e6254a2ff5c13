// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.BushBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public class BushBlock extends Block {
}
