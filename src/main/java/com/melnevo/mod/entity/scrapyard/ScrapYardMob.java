package com.melnevo.mod.entity.scrapyard;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * A Scrap Yard creature that may be linked to an event through an anchor position.
 * Mobs without an event return {@code null}.
 */
public interface ScrapYardMob {

    /** The owning event's anchor position, or {@code null} if the mob has no event. */
    @Nullable BlockPos getEventAnchor();

    void setEventAnchor(@Nullable BlockPos anchor);

    /**
     * True only when an anchor is set and equals pos. A mob without an anchor belongs to no event,
     * even for a null pos.
     */
    default boolean belongsToEvent(BlockPos pos) {
        BlockPos anchor = getEventAnchor();
        return anchor != null && anchor.equals(pos);
    }
}
