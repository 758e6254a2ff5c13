// Stand-in for Minecraft/Forge class net.minecraft.core.particles.ParticleOptions, written for this mod (not the real thing).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
