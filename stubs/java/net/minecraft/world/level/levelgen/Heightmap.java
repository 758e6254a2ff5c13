// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.Heightmap, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
    }
}
