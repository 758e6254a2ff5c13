// Stand-in for Minecraft/Forge class com.mojang.brigadier.exceptions.CommandSyntaxException, written for this mod (not the real thing).
package com.mojang.brigadier.exceptions;

/** A command that cannot run: the reason, and where in the typed text when known. */
public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The reason, then e.g. " at position 15: ...set mana -1<--[HERE]". */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (input == null || cursor < 0) return message;
        int at = Math.min(cursor, input.length());
        String context = input.substring(Math.max(0, at - CONTEXT_AMOUNT), at);
        return message + " at position " + at + ": " + (at > CONTEXT_AMOUNT ? "..." : "") + context + "<--[HERE]";
    }
}
