// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.RandomStrollGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speed) {
    }
}
