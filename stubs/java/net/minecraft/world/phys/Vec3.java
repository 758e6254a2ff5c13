// Stand-in for Minecraft/Forge class net.minecraft.world.phys.Vec3, written for this mod (not the real thing).
package net.minecraft.world.phys;

public class Vec3 {
}
