// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.GoalSelector, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** getAvailableGoals: the live set, so removeIf takes goals away. */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }
}
