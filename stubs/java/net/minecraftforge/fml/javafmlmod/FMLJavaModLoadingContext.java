// Stand-in for Minecraft/Forge class net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, written for this mod (not the real thing).
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
