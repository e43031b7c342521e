// Stand-in for Brigadier's LiteralCommandNode (Mojang's command library, not served here): a fixed word of a command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (!word.equals(literal)) {
            reader.setCursor(start);
            // This text differs from Brigadier, which says "Expected literal" followed by the
            // literal and does not name the word found.
            throw new CommandSyntaxException("Expected '" + literal + "' but found '" + word + "'", reader.getString(), start);
        }
    }
}
