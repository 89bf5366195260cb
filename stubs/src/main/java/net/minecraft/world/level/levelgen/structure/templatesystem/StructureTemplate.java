// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A saved block layout: block states at offsets from its corner. */
public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    /**
     * placeInWorld: sets every block at {@code pos} plus its offset (rotation and processors are not applied).
     * Returns false when the template is empty.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        // Entities are never placed, and no settings box limits which blocks are set, unlike
        // Minecraft's placeInWorld.
        blocks.forEach((offset, state) -> level.m_7731_(
                pos.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_()), state, flags));
        return true;
    }
}
