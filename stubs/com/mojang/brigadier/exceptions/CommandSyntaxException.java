// Stand-in for Brigadier's CommandSyntaxException (Mojang's command library, not served here): a parse or run error with its position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_WIDTH = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    // input null / cursor -1 when the error has no place in the command text.
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    // "<problem> at position N: ...text<--[HERE]" when the position is known.
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int end = Math.min(cursor, input.length());
        int start = Math.max(0, end - CONTEXT_WIDTH);
        String before = (start > 0 ? "..." : "") + input.substring(start, end);
        return rawMessage + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
