// Stand-in for Minecraft/Forge class com.mojang.brigadier.builder.LiteralArgumentBuilder, written for this mod (not the real thing).
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
}
