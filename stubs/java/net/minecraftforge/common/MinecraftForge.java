// Stand-in for Minecraft/Forge class net.minecraftforge.common.MinecraftForge, written for this mod (not the real thing).
package net.minecraftforge.common;

public class MinecraftForge {
}
