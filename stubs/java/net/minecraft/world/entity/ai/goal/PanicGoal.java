// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.goal.PanicGoal, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.goal;

/** Only its kind is tested (instanceof); no stand-in mob adds one. */
public class PanicGoal extends Goal {
}
