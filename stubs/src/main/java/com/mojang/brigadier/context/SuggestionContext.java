// Stand-in for brigadier's com.mojang.brigadier.context.SuggestionContext: only what this mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record SuggestionContext<S>(CommandNode<S> parent, int startPos) {
}
