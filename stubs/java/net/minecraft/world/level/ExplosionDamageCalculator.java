// Stand-in for Minecraft/Forge class net.minecraft.world.level.ExplosionDamageCalculator, written for this mod (not the real thing).
package net.minecraft.world.level;

/** Which blocks an explosion may break; explosions break none in the stand-in. */
public class ExplosionDamageCalculator {
}
