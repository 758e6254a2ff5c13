// Stand-in for Minecraft/Forge class net.minecraft.core.Vec3i, written for this mod (not the real thing).
package net.minecraft.core;

public class Vec3i {
}
