// Stand-in for Minecraft/Forge class net.minecraft.world.scores.PlayerTeam, written for this mod (not the real thing).
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new HashSet<>();
    private boolean allowFriendlyFire = true;

    PlayerTeam(String name) {
        this.name = name;
    }

    /** getName */
    public String m_5758_() {
        return name;
    }

    /** getPlayers: the live member set. */
    public Set<String> m_6809_() {
        return players;
    }

    /** setAllowFriendlyFire */
    public void m_83355_(boolean allow) {
        this.allowFriendlyFire = allow;
    }
}
