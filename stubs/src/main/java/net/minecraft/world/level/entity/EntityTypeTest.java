// Stand-in for Minecraft's net.minecraft.world.level.entity.EntityTypeTest: only what this mod calls.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

/** Casts a base object to T when it is of the tested type, else null. */
public interface EntityTypeTest<B, T extends B> {
    @Nullable
    T m_141992_(B object);
}
