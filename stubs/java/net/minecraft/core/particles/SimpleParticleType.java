// Stand-in for Minecraft/Forge class net.minecraft.core.particles.SimpleParticleType, written for this mod (not the real thing).
package net.minecraft.core.particles;

/** A particle kind without options: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    SimpleParticleType(String name) {
        super(name);
    }
}
