// Stand-in for Minecraft/Forge class net.minecraft.world.entity.Mob, written for this mod (not the real thing).
package net.minecraft.world.entity;

public abstract class Mob extends LivingEntity {
}
