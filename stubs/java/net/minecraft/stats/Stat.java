// Stand-in for Minecraft/Forge class net.minecraft.stats.Stat, written for this mod (not the real thing).
package net.minecraft.stats;

/** One counted thing, named like minecraft.killed:minecraft.zombie. */
public class Stat<T> {
    private final String name;

    Stat(String name) {
        this.name = name;
    }

    /** The key the stat is counted and saved under. */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
