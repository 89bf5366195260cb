// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what this mod calls.
package net.minecraftforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

/** Config values with defaults, paths, comments and ranges; no file is read, so get() is the default until set. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.addLast(section);
            // Any pending comment is dropped here; Forge would attach it to the section being
            // pushed.
            comment = "";
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.removeLast();
            return this;
        }

        /**
         * Names and sections are used whole here; Forge splits at dots, so "a.b" would become two
         * path levels there.
         */
        private List<String> pathTo(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Config value defined twice: " + value.getPath());
            }
            values.add(value);
            comment = "";
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(pathTo(name), comment, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathTo(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathTo(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathTo(name), comment, defaultValue, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, build());
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push(): " + path);
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = Collections.unmodifiableList(path);
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public String getComment() {
            return comment;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Stores a new value; numbers outside the range are brought back inside it. */
        public void set(T newValue) {
            // Forge stores a set value as given and corrects it only when the config file is
            // checked; here it is fixed at once, so 12 on a 0..10 IntValue becomes 10 and null
            // becomes the default.
            this.value = correct(newValue);
        }

        T correct(T v) {
            return v == null ? defaultValue : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default out of range: " + path);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Integer v) {
            return v == null ? getDefault() : Math.max(min, Math.min(max, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default out of range: " + path);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Double v) {
            return v == null ? getDefault() : Math.max(min, Math.min(max, v));
        }
    }
}
