// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.entity.BlockEntityType, written for this mod (not the real thing).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
    public static class Builder<T extends BlockEntity> {
    }
    public interface BlockEntitySupplier<T extends BlockEntity> {
    }
}
