// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.StringArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

public class StringArgumentType implements ArgumentType<String> {
}
