// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageType, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

/** A kind of damage; sources only carry its key here. */
public class DamageType {
}
