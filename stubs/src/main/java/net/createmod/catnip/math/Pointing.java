// Stand-in for Ponder's net.createmod.catnip.math.Pointing: only what this mod calls.
package net.createmod.catnip.math;

public enum Pointing {
    /**
     * Only DOWN here; Ponder's Pointing also has UP, LEFT and RIGHT.
     */
    DOWN
}
