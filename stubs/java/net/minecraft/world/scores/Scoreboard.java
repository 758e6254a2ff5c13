// Stand-in for Minecraft/Forge class net.minecraft.world.scores.Scoreboard, written for this mod (not the real thing).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

/** Teams by name, and each member's team (members are scoreboard names). */
public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** getPlayerTeam: the team with that name, or null. */
    public PlayerTeam m_83489_(String name) {
        return teamsByName.get(name);
    }

    /** addPlayerTeam: a new empty team. */
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teamsByName.put(name, team);
        return team;
    }

    /** removePlayerTeam: the team and its memberships go. */
    public void m_83475_(PlayerTeam team) {
        teamsByName.remove(team.m_5758_());
        for (String member : team.m_6809_()) {
            teamsByPlayer.remove(member);
        }
        team.m_6809_().clear();
    }

    /** addPlayerToTeam: leaves any previous team first. */
    public boolean m_6546_(String member, PlayerTeam team) {
        PlayerTeam previous = m_83500_(member);
        if (previous != null) {
            m_6519_(member, previous);
        }
        teamsByPlayer.put(member, team);
        return team.m_6809_().add(member);
    }

    /** removePlayerFromTeam */
    public void m_6519_(String member, PlayerTeam team) {
        if (m_83500_(member) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        }
        teamsByPlayer.remove(member);
        team.m_6809_().remove(member);
    }

    /** getPlayersTeam: the member's team, or null. */
    public PlayerTeam m_83500_(String member) {
        return teamsByPlayer.get(member);
    }
}
