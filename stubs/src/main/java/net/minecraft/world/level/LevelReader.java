// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    Holder<Biome> m_204166_(BlockPos pos);

    /**
     * Checks build height only; the game ignores y here and asks whether the chunk at x and z is
     * loaded.
     */
    default boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    default boolean m_46805_(BlockPos pos) {
        return m_46749_(pos);
    }


    /** Y of the first free block above the column's top block: any non-air one, or for the ocean floor one that blocks movement (not water). */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        // Every type but OCEAN_FLOOR_WG acts as WORLD_SURFACE here, unlike the game, which keeps
        // separate heightmaps for MOTION_BLOCKING and the rest.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState s = m_8055_(p.m_122178_(x, y, z));
            if (type == Heightmap.Types.OCEAN_FLOOR_WG ? !s.m_60812_(this, p).m_83281_() : !s.m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** True when no block with a collision shape overlaps the box. */
    default boolean m_45772_(AABB box) {
        for (BlockPos p : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                Mth.m_14165_(box.f_82291_) - 1, Mth.m_14165_(box.f_82292_) - 1, Mth.m_14165_(box.f_82293_) - 1)) {
            if (!m_8055_(p).m_60812_(this, p).m_83281_()) return false;
        }
        return true;
    }

    default boolean m_46855_(AABB box) {
        for (BlockPos p : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                Mth.m_14165_(box.f_82291_) - 1, Mth.m_14165_(box.f_82292_) - 1, Mth.m_14165_(box.f_82293_) - 1)) {
            if (!m_6425_(p).m_76178_()) return true;
        }
        return false;
    }
}
