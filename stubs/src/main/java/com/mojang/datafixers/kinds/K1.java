// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.K1: only what this mod calls.
package com.mojang.datafixers.kinds;

/** Marker for a type constructor with one argument. */
public interface K1 {
}
