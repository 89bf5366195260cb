// Stand-in for brigadier's com.mojang.brigadier.context.StringRange: only what this mod calls.
package com.mojang.brigadier.context;

public record StringRange(int getStart, int getEnd) {
    public static StringRange at(int pos) {
        return new StringRange(pos, pos);
    }

    public static StringRange encompassing(StringRange a, StringRange b) {
        return new StringRange(Math.min(a.getStart, b.getStart), Math.max(a.getEnd, b.getEnd));
    }

    public String get(String input) {
        return input.substring(getStart, getEnd);
    }

    public boolean isEmpty() {
        return getStart == getEnd;
    }
}
