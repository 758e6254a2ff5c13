// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.FloatArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

public class FloatArgumentType implements ArgumentType<Float> {
}
