// Stand-in for Minecraft/Forge class net.minecraft.stats.StatsCounter, written for this mod (not the real thing).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/** Stat values by stat name. */
public class StatsCounter {
    protected final Map<String, Integer> values = new HashMap<>();

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat.getName(), 0);
    }

    public int getValue(Stat<?> stat) {
        return m_13015_(stat);
    }

    /** setValue */
    public void m_6085_(Player player, Stat<?> stat, int value) {
        values.put(stat.getName(), value);
    }

    /** increment */
    public void m_13023_(Player player, Stat<?> stat, int amount) {
        m_6085_(player, stat, m_13015_(stat) + amount);
    }
}
