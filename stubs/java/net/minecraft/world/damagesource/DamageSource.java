// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageSource, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

public class DamageSource {
}
