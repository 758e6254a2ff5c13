// Stand-in for Minecraft/Forge class net.minecraft.nbt.StringTag, written for this mod (not the real thing).
package net.minecraft.nbt;

public class StringTag implements Tag {
}
