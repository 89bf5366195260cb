// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.Boat: only what this mod calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public enum Type {
        OAK
    }

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }
}
