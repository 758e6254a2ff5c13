// Stand-in for Minecraft/Forge class net.minecraft.world.effect.MobEffect, written for this mod (not the real thing).
package net.minecraft.world.effect;

public class MobEffect {
}
