// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Unlike Minecraft, equality here is identity, not name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() {
        return name;
    }


    public abstract Collection<T> m_6908_();

    public abstract String m_6940_(T value);


    @Override
    public String toString() {
        return name;
    }
}
