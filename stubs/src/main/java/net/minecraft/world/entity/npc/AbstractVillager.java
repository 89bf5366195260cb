// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager: only what this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractVillager extends AgeableMob {
    /**
     * The class is concrete here, though Minecraft's class is abstract.
     */
    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }
}
