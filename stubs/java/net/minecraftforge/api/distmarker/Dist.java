// Stand-in for Minecraft/Forge class net.minecraftforge.api.distmarker.Dist, written for this mod (not the real thing).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
