/*
 * Defines a boat item that passes false, the oak boat type and properties limited through m_41487_
 * with 1 to BoatItem.
 */
package com.melnevo.mod.item;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BoatItem;

public class BottleBoatItem extends BoatItem {
    public BottleBoatItem(Properties properties) {
        super(false, Boat.Type.OAK, properties.m_41487_(1));
    }
}
