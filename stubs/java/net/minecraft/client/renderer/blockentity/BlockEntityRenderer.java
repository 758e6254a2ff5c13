// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.blockentity.BlockEntityRenderer, written for this mod (not the real thing).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
}
