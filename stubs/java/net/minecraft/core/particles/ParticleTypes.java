// Stand-in for Minecraft/Forge class net.minecraft.core.particles.ParticleTypes, written for this mod (not the real thing).
package net.minecraft.core.particles;

public class ParticleTypes {
}
