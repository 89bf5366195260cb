/*
 * Holds the single booted game shared by all client tests, along with the steps they repeat:
 * making a player for the client to play as, handing the client back to the host player, and
 * finding, clicking and reading what the open screen shows.
 */
package com.melnevo.mod.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import standin.Launcher;

/** What a player does in the client tests: log in with the client, click widgets, read the screen. */
final class ClientPlay {
    /**
     * Booted once when the class loads, so every client test shares the same server, world and
     * client.
     */
    static final Launcher GAME = Launcher.boot();

    private ClientPlay() {
    }

    /** A fresh player standing at x, z in the client tests' area, with the client playing as them. */
    static ServerPlayer player(String name, int x, int z) {
        ServerPlayer p = GAME.newPlayer(name);
        // Adding 0.5 puts the player at the centre of block x, z.
        p.m_6034_(x + 0.5, 64, z + 0.5);
        GAME.client.join(GAME.overworld, p);
        return p;
    }

    /** The client plays as the host's player again (other areas' tests expect it), with no screen open. */
    static void leave() {
        GAME.client.join(GAME.overworld, GAME.player);
    }

    static Screen screen() {
        return GAME.client.f_91080_;
    }

    /** Everything one frame draws (HUD and open screen). */
    static String frame() {
        // Lines are joined with newlines so that tests can match one line of drawn text with a
        // regex anchored on a newline.
        return String.join("\n", GAME.client.renderFrame(0, 0).drawnText);
    }

    /** The n-th (0-based) widget labelled text on the open screen. */
    static AbstractWidget widget(String text, int n) {
        // Matching uses the exact label string. When fewer than n + 1 widgets match, an
        // AssertionError names the label and the index.
        return screen().widgets.stream().filter(w -> w.getMessage().getString().equals(text)).skip(n).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + text + " #" + n));
    }

    /** Clicks the n-th widget labelled text with the left mouse button, through the screen. */
    static void click(String text, int n) {
        AbstractWidget w = widget(text, n);
        // The click goes through the screen at the widget's centre. It therefore fails when the
        // screen does not take the click, not only when the widget is missing.
        assertTrue(screen().m_6375_(w.centerX(), w.centerY(), 0), "click on " + text + " was not taken");
    }

    static void click(String text) {
        click(text, 0);
    }
}
