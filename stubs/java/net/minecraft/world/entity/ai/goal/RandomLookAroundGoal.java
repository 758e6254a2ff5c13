// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.RandomLookAroundGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
    }
}
