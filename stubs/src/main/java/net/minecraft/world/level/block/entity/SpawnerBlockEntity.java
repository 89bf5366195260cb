// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SpawnerBlockEntity: only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A spawner that keeps its settings as NBT; it spawns nothing in the stand-in. */
public class SpawnerBlockEntity extends BlockEntity {
    private CompoundTag settings = new CompoundTag();

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SPAWNER, pos, state);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        settings = tag.m_6426_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        for (String key : settings.m_128431_()) {
            if (!key.equals("ForgeCaps")) tag.m_128365_(key, settings.m_128423_(key).m_6426_());
        }
    }
}
