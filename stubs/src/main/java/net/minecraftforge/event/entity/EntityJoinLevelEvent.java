// Stand-in for Forge's net.minecraftforge.event.entity.EntityJoinLevelEvent: only what this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when an entity is added to a level; cancelling keeps it out. */
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    /** True when the entity comes back with its saved chunk; the stand-in saves no chunks, so never. */
    public boolean loadedFromDisk() {
        return false;
    }

    public Level getLevel() {
        return level;
    }
}
