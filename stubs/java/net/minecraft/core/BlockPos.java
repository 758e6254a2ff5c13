// Stand-in for Minecraft/Forge class net.minecraft.core.BlockPos, written for this mod (not the real thing).
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static class MutableBlockPos extends BlockPos {
    }
}
