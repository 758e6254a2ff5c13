// Stand-in for Minecraft/Forge class com.mojang.blaze3d.systems.RenderSystem, written for this mod (not the real thing).
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
