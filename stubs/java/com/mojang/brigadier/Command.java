// Stand-in for Minecraft/Forge class com.mojang.brigadier.Command, written for this mod (not the real thing).
package com.mojang.brigadier;

public interface Command<S> {
}
