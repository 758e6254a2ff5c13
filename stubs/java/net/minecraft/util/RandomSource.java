// Stand-in for Minecraft/Forge class net.minecraft.util.RandomSource, written for this mod (not the real thing).
package net.minecraft.util;

public interface RandomSource {
}
