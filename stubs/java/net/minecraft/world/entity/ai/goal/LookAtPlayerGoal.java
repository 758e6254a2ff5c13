// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends Goal {
}
