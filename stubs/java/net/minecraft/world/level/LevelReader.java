// Stand-in for Minecraft/Forge class net.minecraft.world.level.LevelReader, written for this mod (not the real thing).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
