// Stand-in for Minecraft/Forge class net.minecraft.core.particles.ParticleType, written for this mod (not the real thing).
package net.minecraft.core.particles;

/** A kind of particle; particles are not drawn by the stand-in. */
public class ParticleType<T extends ParticleOptions> {
    private final String name;

    ParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
