// Stand-in for Minecraft/Forge class net.minecraft.core.particles.DustParticleOptions, written for this mod (not the real thing).
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
}
