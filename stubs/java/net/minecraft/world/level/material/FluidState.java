// Stand-in for Minecraft/Forge class net.minecraft.world.level.material.FluidState, written for this mod (not the real thing).
package net.minecraft.world.level.material;

public class FluidState {
}
