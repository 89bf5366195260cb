// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider: only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    /** Offers every candidate that starts with the typed text (or has a word after '_' that does). */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        candidates.filter(c -> matches(typed, c.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    private static boolean matches(String typed, String candidate) {
        int i = 0;
        while (true) {
            if (candidate.startsWith(typed, i)) return true;
            int u = candidate.indexOf('_', i);
            if (u < 0) return false;
            i = u + 1;
        }
    }
}
