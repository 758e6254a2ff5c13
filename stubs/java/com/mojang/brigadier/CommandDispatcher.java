// Stand-in for Minecraft/Forge class com.mojang.brigadier.CommandDispatcher, written for this mod (not the real thing).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The registered command trees; execute parses a typed command (without "/") along them and runs it. */
public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Each call adds a separate root here, and parseChild stops at the first root with the
        // matching word. Brigadier instead merges a same-named literal into the existing tree and
        // returns the built node.
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<? extends ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;

        while (reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
                reader.skip();
            }
            ArgumentBuilder<S, ?> next = parseChild(reader, children, source, arguments, node == null);
            node = next;
            children = next.getArguments();
        }

        if (node == null) throw reader.error("Unknown command", 0);
        if (node.getCommand() == null) throw reader.error("Unknown or incomplete command", reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The child that matches the text at the cursor: a literal by its word, else the first argument that parses. */
    private ArgumentBuilder<S, ?> parseChild(StringReader reader, List<? extends ArgumentBuilder<S, ?>> children,
                                             S source, Map<String, Object> arguments, boolean atRoot)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                if (!child.getRequirement().test(source)) {
                    // Brigadier skips a node whose requirement fails, so such input reports as an
                    // unknown command, not as this permission message.
                    throw reader.error("You do not have permission to use this command", start);
                }
                return child;
            }
        }
        reader.setCursor(start);

        CommandSyntaxException firstError = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!(child instanceof RequiredArgumentBuilder<?, ?> argument) || !child.getRequirement().test(source)) continue;
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
                arguments.put(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                reader.setCursor(start);
            }
        }
        if (firstError != null) throw firstError;
        throw reader.error(atRoot ? "Unknown command" : "Incorrect argument for command", start);
    }
}
