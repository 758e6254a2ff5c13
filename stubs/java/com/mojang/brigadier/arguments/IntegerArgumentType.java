// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.IntegerArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

public class IntegerArgumentType implements ArgumentType<Integer> {
}
