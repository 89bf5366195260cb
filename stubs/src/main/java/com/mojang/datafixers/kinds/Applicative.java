// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.Applicative: only what this mod calls.
package com.mojang.datafixers.kinds;

/** Marker for the builder instance that the products are applied with. */
public interface Applicative<F extends K1, Mu> {
}
