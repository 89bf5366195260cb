// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: only what this mod calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();

    /** Reads and writes an enum constant by its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.xmap(name -> {
            for (E e : all) {
                if (e.m_7912_().equals(name)) return e;
            }
            // An unknown name decodes to null here; the game's codec reports an error.
            return null;
        }, StringRepresentable::m_7912_);
    }
}
