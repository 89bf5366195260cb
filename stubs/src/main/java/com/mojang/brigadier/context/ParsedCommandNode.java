// Stand-in for brigadier's com.mojang.brigadier.context.ParsedCommandNode: only what this mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> getNode, StringRange getRange) {
}
