// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.ArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
