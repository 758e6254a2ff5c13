// Stand-in for Minecraft/Forge class net.minecraft.stats.Stat, written for this mod (not the real thing).
package net.minecraft.stats;

public class Stat<T> {
}
