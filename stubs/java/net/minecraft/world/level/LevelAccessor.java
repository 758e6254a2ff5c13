// Stand-in for Minecraft/Forge class net.minecraft.world.level.LevelAccessor, written for this mod (not the real thing).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
