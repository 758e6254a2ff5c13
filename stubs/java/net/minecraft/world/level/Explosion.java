// Stand-in for Minecraft/Forge class net.minecraft.world.level.Explosion, written for this mod (not the real thing).
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;

/** What an explode call made (the level applies the damage). */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    @Override
    public String toString() {
        return "Explosion{" + level.m_46472_().m_135782_() + " " + x + ", " + y + ", " + z + " r=" + radius + (source != null ? " by " + source.m_6095_() : "") + "}";
    }
}
