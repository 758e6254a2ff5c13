// Stand-in for Minecraft/Forge class net.minecraft.ChatFormatting, written for this mod (not the real thing).
package net.minecraft;

public enum ChatFormatting {
}
