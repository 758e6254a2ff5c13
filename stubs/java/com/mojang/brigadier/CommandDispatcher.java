// Stand-in for Minecraft/Forge class com.mojang.brigadier.CommandDispatcher, written for this mod (not the real thing).
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
