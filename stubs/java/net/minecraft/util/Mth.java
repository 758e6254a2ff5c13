// Stand-in for Minecraft/Forge class net.minecraft.util.Mth, written for this mod (not the real thing).
package net.minecraft.util;

public class Mth {
}
