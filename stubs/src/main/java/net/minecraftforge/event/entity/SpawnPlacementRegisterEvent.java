// Stand-in for Forge's net.minecraftforge.event.entity.SpawnPlacementRegisterEvent: only what this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Natural spawning is not simulated, so the rules are accepted and not kept. */
public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation { AND, OR, REPLACE }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
    }
}
