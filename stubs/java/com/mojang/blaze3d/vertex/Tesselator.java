// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.Tesselator, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
