// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.Rotation, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
