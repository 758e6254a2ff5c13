// Stand-in for Minecraft/Forge class net.minecraft.nbt.ListTag, written for this mod (not the real thing).
package net.minecraft.nbt;

public class ListTag implements Tag {
}
