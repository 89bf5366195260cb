// Stand-in for brigadier's com.mojang.brigadier.suggestion.Suggestion: only what this mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange getRange, String getText) implements Comparable<Suggestion> {
    Suggestion expand(String command, StringRange range) {
        if (range.equals(getRange)) return this;
        return new Suggestion(range, command.substring(range.getStart(), getRange.getStart()) + getText
                + command.substring(getRange.getEnd(), range.getEnd()));
    }

    @Override
    public int compareTo(Suggestion o) {
        // Ignores case, unlike brigadier's compareTo, which is case-sensitive.
        return getText.compareToIgnoreCase(o.getText);
    }
}
