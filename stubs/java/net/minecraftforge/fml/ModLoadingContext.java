// Stand-in for Minecraft/Forge class net.minecraftforge.fml.ModLoadingContext, written for this mod (not the real thing).
package net.minecraftforge.fml;

public class ModLoadingContext {
}
