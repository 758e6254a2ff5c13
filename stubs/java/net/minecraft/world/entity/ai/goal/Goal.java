// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.Goal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

/** A behaviour slot; the stand-in's goals hold no behaviour, only their kind. */
public abstract class Goal {
}
