// Stand-in for Minecraft/Forge class net.minecraft.world.entity.ai.targeting.TargetingConditions, written for this mod (not the real thing).
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
}
