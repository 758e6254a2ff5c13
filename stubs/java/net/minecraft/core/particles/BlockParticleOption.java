// Stand-in for Minecraft/Forge class net.minecraft.core.particles.BlockParticleOption, written for this mod (not the real thing).
package net.minecraft.core.particles;

public class BlockParticleOption implements ParticleOptions {
}
