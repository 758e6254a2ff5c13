// Stand-in for Minecraft/Forge class com.mojang.math.Axis, written for this mod (not the real thing).
package com.mojang.math;

public interface Axis {
}
