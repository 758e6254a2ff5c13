// Stand-in for Minecraft/Forge class net.minecraft.world.level.ClipContext, written for this mod (not the real thing).
package net.minecraft.world.level;

import net.minecraft.world.level.block.Block;

public class ClipContext {
    public enum Block {
    }
    public enum Fluid {
    }
}
