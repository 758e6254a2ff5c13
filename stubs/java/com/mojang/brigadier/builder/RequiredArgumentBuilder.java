// Stand-in for Minecraft/Forge class com.mojang.brigadier.builder.RequiredArgumentBuilder, written for this mod (not the real thing).
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
}
