// Stand-in for brigadier's com.mojang.brigadier.exceptions.Errors: only what this mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;

/** Makes the plain syntax errors the parser reports. */
public final class Errors {
    private Errors() {
    }

    public static CommandSyntaxException create(StringReader reader, String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }

    public static CommandSyntaxException create(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).create();
    }
}
