// Stand-in for Minecraft/Forge class net.minecraft.core.particles.SimpleParticleType, written for this mod (not the real thing).
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
