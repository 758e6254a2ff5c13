// Stand-in for Minecraft/Forge class net.minecraft.server.PlayerAdvancements, written for this mod (not the real thing).
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

/** The criteria one player has been awarded, per advancement. */
public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    /** award: true when the criterion was not yet awarded. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }
}
