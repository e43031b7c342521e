// Stand-in for Brigadier's CommandDispatcher (Mojang's command library, not served here): holds the command tree, parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    // A literal already registered under the same name is merged with this one.
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    // Parses the whole input against the nodes the source may use and runs the command reached.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parseFrom(root, reader, source, arguments);
        return command.run(new CommandContext<>(source, input, arguments));
    }

    // The reader stands at the start of a word to be matched against the children of node.
    // On success arguments holds the values parsed on the way and the reached node's command is returned.
    private Command<S> parseFrom(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String input = reader.getString();
        if (!reader.canRead()) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, start);
        }

        // A usable child literal spelling the next word is the only candidate; otherwise every usable
        // argument child is tried (literals that don't spell the word are not the way on).
        String word = reader.readWord();
        reader.setCursor(start);
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> named = node.getChild(word);
        if (named instanceof LiteralCommandNode && named.canUse(source)) {
            candidates.add(named);
        } else {
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof LiteralCommandNode) && child.canUse(source)) {
                    candidates.add(child);
                }
            }
        }

        CommandSyntaxException best = null;
        for (CommandNode<S> child : candidates) {
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, reader.getCursor());
                }
                Command<S> command;
                if (!reader.canRead()) {
                    if (child.getCommand() == null) {
                        throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
                    }
                    command = child.getCommand();
                } else {
                    reader.skip();
                    command = parseFrom(child, reader, source, childArguments);
                }
                arguments.putAll(childArguments);
                return command;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
                reader.setCursor(start);
            }
        }
        if (best != null) {
            throw best;
        }
        if (node == root) {
            throw new CommandSyntaxException("Unknown command '" + word + "'", input, start);
        }
        throw new CommandSyntaxException("Incorrect argument for command, found '" + word + "'", input, start);
    }
}
