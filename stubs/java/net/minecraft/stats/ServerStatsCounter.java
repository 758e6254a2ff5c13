// Stand-in for Minecraft/Forge class net.minecraft.stats.ServerStatsCounter, written for this mod (not the real thing).
package net.minecraft.stats;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/** A server player's stats; saved inside the player's data by the stand-in. */
public class ServerStatsCounter extends StatsCounter {
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            tag.m_128405_(entry.getKey(), entry.getValue());
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        values.clear();
        for (String key : tag.m_128431_()) {
            values.put(key, tag.m_128451_(key));
        }
    }
}
