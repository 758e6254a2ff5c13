// Stand-in for Minecraft/Forge class net.minecraft.core.particles.ParticleOptions, written for this mod (not the real thing).
package net.minecraft.core.particles;

/** What is passed to sendParticles / addParticle. */
public interface ParticleOptions {
}
