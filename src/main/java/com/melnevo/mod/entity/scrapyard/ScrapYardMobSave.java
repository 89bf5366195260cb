/*
 * Stores a mob's event anchor under one compound key and reads it back. A missing key means no
 * anchor.
 */
package com.melnevo.mod.entity.scrapyard;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

import org.jetbrains.annotations.Nullable;

/** Shared NBT load/save for the owning-event anchor of a Scrap Yard mob. */
final class ScrapYardMobSave {

    private static final String KEY = "ScrapYardAnchor";

    private ScrapYardMobSave() {}

    static void writeAnchor(CompoundTag tag, @Nullable BlockPos anchor) {
        // Skipping the write for null is what lets readAnchor return null later.
        if (anchor != null) tag.m_128365_(KEY, NbtUtils.m_129224_(anchor));
    }

    @Nullable
    static BlockPos readAnchor(CompoundTag tag) {
        return tag.m_128441_(KEY) ? NbtUtils.m_129239_(tag.m_128469_(KEY)) : null;
    }
}
