// Stand-in for Minecraft/Forge class net.minecraftforge.fml.DistExecutor, written for this mod (not the real thing).
package net.minecraftforge.fml;

public class DistExecutor {
}
