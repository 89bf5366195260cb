// Stand-in for brigadier's com.mojang.brigadier.context.ParsedArgument: only what this mod calls.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange getRange, T getResult) {
}
