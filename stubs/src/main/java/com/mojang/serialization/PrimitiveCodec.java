// Stand-in for DataFixerUpper's com.mojang.serialization.PrimitiveCodec: only what this mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

/** A codec for one plain value (number, string, boolean). */
public interface PrimitiveCodec<A> extends Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        // Prefix ignored here; DataFixerUpper merges into it, failing unless empty.
        return DataResult.success(write(ops, input));
    }

    @Override
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(a -> Pair.of(a, ops.empty()));
    }
}
