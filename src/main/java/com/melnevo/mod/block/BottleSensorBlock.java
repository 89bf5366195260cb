/*
 * Implements a redstone source whose signal level, 0 to 15, reflects how many bottles are nearby.
 * Placement on the server schedules a block tick 10 game ticks ahead. Each tick recomputes the
 * count, writes POWER only if it changed, and schedules the next tick, so the scan repeats for as
 * long as the block stays. Neighbours read the stored POWER, so the signal can trail the world by
 * up to one 10-tick period.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.item.EmptyBottleItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

public class BottleSensorBlock extends Block {
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;

    public BottleSensorBlock(Properties props) {
        super(props);
        // Power is 0 until the first scheduled tick computes a value.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWER, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWER);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Declaring the block a signal source is what makes neighbours ask it for a level.
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        // All sides get the same level, taken from the state rather than recomputed, so reading
        // the signal never triggers a scan.
        return state.m_61143_(POWER);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        if (!level.f_46443_) {
            // This starts the self-rescheduling loop with 10 game ticks between scans.
            level.m_186460_(pos, this, 10);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.f_46443_) return;
        int power = calculatePower(level, pos);
        if (power != state.m_61143_(POWER)) {
            // Flag 3 makes the change update both neighbours and clients; skipping the write when
            // the value is unchanged avoids sending an update on every scan.
            level.m_7731_(pos, state.m_61124_(POWER, power), 3);
        }
        // Rescheduling happens even when power did not change; without it the sensor would stop
        // after one scan.
        level.m_186460_(pos, this, 10);
    }

    private int calculatePower(Level level, BlockPos pos) {
        // The box is the block's own cube grown by 5 on every side, an 11 by 11 by 11 area.
        AABB area = new AABB(pos).m_82400_(5);
        int count = 0;

        List<ItemEntity> entities = level.m_45976_(ItemEntity.class, area);
        for (ItemEntity entity : entities) {
            ItemStack stack = entity.m_32055_();
            if (stack.m_41720_() instanceof EmptyBottleItem) {
                // Each dropped stack adds at most 15; a stack of 3 adds 3, while a stack of 64
                // adds 15 and ends the loop.
                count += Math.min(15, stack.m_41613_());
            }
            if (count >= 15) break;
        }

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int dx = -5; dx <= 5 && count < 15; dx++) {
            for (int dz = -5; dz <= 5 && count < 15; dz++) {
                // Each column is first checked at the sensor's own height; when that check fails,
                // all five heights of the column are skipped.
                if (!level.m_46805_(mutable.m_122178_(pos.m_123341_() + dx, pos.m_123342_(), pos.m_123343_() + dz))) continue;
                // Placed bottles add one each over an 11 by 5 by 11 region, on top of the dropped
                // count; 12 dropped plus 3 placed reach 15 and stop every loop.
                for (int dy = -2; dy <= 2 && count < 15; dy++) {
                    mutable.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    if (level.m_8055_(mutable).m_60734_() instanceof PlacedBottleBlock) {
                        count++;
                    }
                }
            }
        }

        // The clamp matters because a single stack can overshoot: 10 dropped bottles followed by a
        // 15-stack gives 25, which returns as 15.
        return Math.min(15, count);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
