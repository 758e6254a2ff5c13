// Stand-in for Minecraft/Forge class com.mojang.brigadier.exceptions.CommandSyntaxException, written for this mod (not the real thing).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
}
