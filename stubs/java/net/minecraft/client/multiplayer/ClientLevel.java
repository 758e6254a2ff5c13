// Stand-in for Minecraft/Forge class net.minecraft.client.multiplayer.ClientLevel, written for this mod (not the real thing).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's view of a level: it shows the server level of the same dimension (same blocks,
 * entities, clock and weather), as a single-player client does once everything is synced.
 */
public class ClientLevel extends Level {

    /** Host: the client level showing that server level. */
    public ClientLevel(Level shown) {
        super(shown);
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        return allEntities();
    }
}
