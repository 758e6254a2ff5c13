// Stand-in for Minecraft/Forge class net.minecraft.client.multiplayer.ClientLevel, written for this mod (not the real thing).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's view of a level: it shows the server level of the same dimension (same blocks,
 * entities, clock and weather), as a single-player client does once everything is synced.
 * Particles added on the client are kept for the game tick they were added in.
 */
public class ClientLevel extends Level {

    /** One particle added on the client. */
    public record Particle(ParticleOptions options, double x, double y, double z) {
    }

    private final List<Particle> particles = new ArrayList<>();
    private long particleTime = -1;

    /** Host: the client level showing that server level. */
    public ClientLevel(Level shown) {
        super(shown);
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    /** addParticle: kept until particles are added in a later game tick. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (particleTime != m_46467_()) {
            particles.clear();
            particleTime = m_46467_();
        }
        particles.add(new Particle(particle, x, y, z));
    }

    /** Host: the particles added during the latest game tick (none when that tick is over and a later one added none). */
    public List<Particle> particles() {
        return particleTime == m_46467_() ? List.copyOf(particles) : List.of();
    }
}
