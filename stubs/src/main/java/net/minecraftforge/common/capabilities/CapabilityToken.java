// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken: only what this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously ({@code new CapabilityToken<IMoney>(){}}) so the type argument can be read back. */
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType pt)) throw new IllegalStateException("CapabilityToken without a type argument");
        Type arg = pt.getActualTypeArguments()[0];
        return (arg instanceof ParameterizedType apt ? apt.getRawType() : arg).getTypeName();
    }
}
