// Stand-in for Minecraft/Forge class net.minecraftforge.fml.config.ModConfig, written for this mod (not the real thing).
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
    }
}
