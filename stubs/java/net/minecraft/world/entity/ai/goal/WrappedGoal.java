// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.WrappedGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** getGoal */
    public Goal m_26015_() {
        return goal;
    }
}
