// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.entity.BlockEntity, written for this mod (not the real thing).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
