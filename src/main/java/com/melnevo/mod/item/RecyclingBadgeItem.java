/*
 * Declares a plain item with no behaviour of its own beyond the properties it is given.
 */
package com.melnevo.mod.item;

import net.minecraft.world.item.Item;

/**
 * The Recycling Champion badge, awarded to the winner of a Recycling Sprint.
 */
public class RecyclingBadgeItem extends Item {

    public RecyclingBadgeItem(Item.Properties properties) {
        super(properties);
    }
}
