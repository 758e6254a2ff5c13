// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.Mirror, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
