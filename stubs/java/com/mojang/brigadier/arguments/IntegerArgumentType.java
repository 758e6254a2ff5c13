// Stand-in for Minecraft/Forge class com.mojang.brigadier.arguments.IntegerArgumentType, written for this mod (not the real thing).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * Unlike Brigadier, there is no maximum and no integer(min, max). With integer(min),
     * Brigadier's maximum is Integer.MAX_VALUE, so results match.
     */
    private final int minimum;

    private IntegerArgumentType(int minimum) {
        this.minimum = minimum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw reader.error("Integer must not be less than " + minimum + ", found " + value, start);
        }
        return value;
    }
}
