// Stand-in for Forge's net.minecraftforge.common.util.NonNullFunction: only what this mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
