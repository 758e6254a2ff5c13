// Stand-in for Minecraft/Forge class net.minecraft.world.DifficultyInstance, written for this mod (not the real thing).
package net.minecraft.world;

/** The local difficulty a spawning mob is given; the stand-in has no difficulty scaling. */
public class DifficultyInstance {
}
