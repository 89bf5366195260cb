// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type: only what this mod calls.
package com.mojang.datafixers.types;

/** A data-fixer type description; the mod only passes null where one is asked for. */
public abstract class Type<A> {
}
