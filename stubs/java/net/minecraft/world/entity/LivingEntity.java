// Stand-in for Minecraft/Forge class net.minecraft.world.entity.LivingEntity, written for this mod (not the real thing).
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
