// Stand-in for Minecraft/Forge class net.minecraft.nbt.CompoundTag, written for this mod (not the real thing).
package net.minecraft.nbt;

public class CompoundTag implements Tag {
}
