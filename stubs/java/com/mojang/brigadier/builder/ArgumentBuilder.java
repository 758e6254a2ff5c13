// Stand-in for Minecraft/Forge class com.mojang.brigadier.builder.ArgumentBuilder, written for this mod (not the real thing).
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
}
