// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.BaseEntityBlock, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
}
