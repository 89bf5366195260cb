// Stand-in for Minecraft's net.minecraft.core.Holder: only what this mod calls.
package net.minecraft.core;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> extends Supplier<T> {
    T m_203334_();

    @Override
    default T get() {
        return m_203334_();
    }

    /** True if this holder was registered under the given key. */
    boolean m_203565_(ResourceKey<T> key);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(T value) {
            this(null, value);
        }

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> k) {
            // A keyless holder gives false here; the game's unbound reference throws instead.
            return k.equals(key);
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
