// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's view of a level. Client and server share this process, so reads go straight to
 * the server level it shows (no sync is needed); particles are dropped.
 */
public class ClientLevel extends Level {
    private final Level shown;

    public ClientLevel(Level shown) {
        super(shown.m_46472_(), true);
        this.shown = shown;
    }

    /** Stand-in: the server level this client level shows. */
    public Level shown() {
        return shown;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return shown.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return shown.m_7702_(pos);
    }

    @Override
    public long m_46467_() {
        return shown.m_46467_();
    }

    public Iterable<Entity> m_104735_() {
        return shown.allEntities();
    }
}
