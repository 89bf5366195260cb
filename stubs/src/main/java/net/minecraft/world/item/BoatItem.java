// Stand-in for Minecraft's net.minecraft.world.item.BoatItem: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.vehicle.Boat;

public class BoatItem extends Item {
    private final Boat.Type type;

    /**
     * hasChest is ignored; Minecraft's uses it to spawn chest boats.
     */
    public BoatItem(boolean hasChest, Boat.Type type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }
}
