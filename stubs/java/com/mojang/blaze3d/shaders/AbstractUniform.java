// Stand-in for Minecraft/Forge class com.mojang.blaze3d.shaders.AbstractUniform, written for this mod (not the real thing).
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
}
