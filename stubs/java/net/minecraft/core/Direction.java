// Stand-in for Minecraft/Forge class net.minecraft.core.Direction, written for this mod (not the real thing).
package net.minecraft.core;

public enum Direction {
}
