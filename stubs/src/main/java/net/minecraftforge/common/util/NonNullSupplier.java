// Stand-in for Forge's net.minecraftforge.common.util.NonNullSupplier: only what this mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
