// Stand-in for brigadier's com.mojang.brigadier.LiteralMessage: only what this mod calls.
package com.mojang.brigadier;

/**
 * Compares equal by text, unlike brigadier's class.
 */
public record LiteralMessage(String getString) implements Message {
    @Override
    public String toString() {
        return getString;
    }
}
