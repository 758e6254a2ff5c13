// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageSources, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

public class DamageSources {
}
