// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.App: only what this mod calls.
package com.mojang.datafixers.kinds;

/** A value of type A wrapped in the type constructor F. */
public interface App<F extends K1, A> {
}
