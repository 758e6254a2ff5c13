// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.ArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads the value at the reader's cursor, or throws with a readable reason. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
