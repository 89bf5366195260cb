// Stand-in for brigadier's com.mojang.brigadier.Message: only what this mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
