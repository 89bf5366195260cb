// Stand-in for Minecraft's net.minecraft.commands.CommandSource: only what this mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where command feedback goes when the source is not a player (the console). */
@FunctionalInterface
public interface CommandSource {
    CommandSource f_80164_ = c -> { };

    void m_213846_(Component message);
}
