// Stand-in for Minecraft/Forge class com.mojang.brigadier.context.CommandContext, written for this mod (not the real thing).
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
