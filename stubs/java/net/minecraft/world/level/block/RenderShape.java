// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.RenderShape, written for this mod (not the real thing).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
