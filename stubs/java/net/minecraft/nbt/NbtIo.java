// Stand-in for Minecraft/Forge class net.minecraft.nbt.NbtIo, written for this mod (not the real thing).
package net.minecraft.nbt;

public class NbtIo {
}
