// Stand-in for Ponder's net.createmod.ponder.api.PonderPalette: only what this mod calls.
package net.createmod.ponder.api;

public enum PonderPalette {
    /**
     * Only four constants here, none carrying a colour as Ponder's do.
     */
    RED, GREEN, BLUE, MEDIUM
}
