// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: only what this mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Reads and writes a value as named fields of a map (a record's fields, or one field). */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> void encode(A value, DynamicOps<T> ops, Map<String, T> output);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** This map codec as a codec of a whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                Map<String, T> fields = new LinkedHashMap<>();
                self.encode(input, ops, fields);
                List<Pair<T, T>> entries = new ArrayList<>();
                fields.forEach((k, v) -> entries.add(Pair.of(ops.createString(k), v)));
                return DataResult.success(ops.createMap(entries.stream()));
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<String, T> fields = new LinkedHashMap<>();
                    stream.forEach(p -> ops.getStringValue(p.getFirst()).result()
                            .ifPresent(k -> fields.put(k, p.getSecond())));
                    return self.decode(ops, fields).map(a -> Pair.of(a, input));
                });
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, boolean optional, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name);
                }
                return codec.parse(ops, value);
            }

            @Override
            public <T> void encode(A value, DynamicOps<T> ops, Map<String, T> output) {
                if (value == null) return;
                // A field whose encoding fails is silently left out here, and codec() still
                // reports success; in DataFixerUpper a failing field, such as an intRange value
                // out of range, makes the whole encode return an error.
                codec.encodeStart(ops, value).result().ifPresent(t -> output.put(name, t));
            }
        };
    }
}
