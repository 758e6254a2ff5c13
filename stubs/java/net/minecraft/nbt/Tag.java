// Stand-in for Minecraft/Forge class net.minecraft.nbt.Tag, written for this mod (not the real thing).
package net.minecraft.nbt;

public interface Tag {
}
