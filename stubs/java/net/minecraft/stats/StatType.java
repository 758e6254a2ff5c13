// Stand-in for Minecraft/Forge class net.minecraft.stats.StatType, written for this mod (not the real thing).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** A family of stats (killed, mined, custom), one Stat per value. */
public class StatType<T> {
    private final String name;
    private final Function<T, String> keyOf;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    StatType(String name, Function<T, String> keyOf) {
        this.name = name;
        this.keyOf = keyOf;
    }

    /** get: the same Stat object every time for the same value. */
    public Stat<T> m_12902_(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(name + ":" + keyOf.apply(v).replace(':', '.')));
    }

    public Stat<T> get(T value) {
        return m_12902_(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
