// Stand-in for Minecraft/Forge class net.minecraft.stats.Stats, written for this mod (not the real thing).
package net.minecraft.stats;

public class Stats {
}
