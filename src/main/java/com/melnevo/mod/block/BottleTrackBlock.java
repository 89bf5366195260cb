package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bottle Minecart Track.
 *
 * The block extends vanilla RailBlock, so shape and neighbour logic are
 * inherited. Minecarts on this track run ~40% faster than vanilla
 * (0.4 b/t -> 0.56 b/t).
 *
 * Auditory hook: a faint clink on minecart pass-through, played on a random
 * one in a dozen passes so a carting train doesn't become a wind-chime.
 */
public class BottleTrackBlock extends RailBlock {

    /** Vanilla rail speed in blocks/tick. */
    private static final float VANILLA_MAX_SPEED = 0.4F;

    /** Multiplier applied to vanilla rail max speed. */
    public static final float SPEED_MULTIPLIER = 1.40F;

    /** One-in-N chance of playing the clink sound on each cart pass-through. */
    private static final int CLINK_CHANCE = 12;

    public BottleTrackBlock(Properties props) {
        super(props);
    }

    /**
     * Every cart gets the same cap, 0.4 × 1.40 = 0.56; the state, position and cart are not
     * consulted.
     */
    @Override
    public float getRailMaxSpeed(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        // Speed boost lives in getRailMaxSpeed so the vanilla movement model
        // picks it up automatically.
        return VANILLA_MAX_SPEED * SPEED_MULTIPLIER;
    }

    @Override
    public void onMinecartPass(BlockState state, Level level, BlockPos pos, AbstractMinecart cart) {
        // The sound plays only where level.f_46443_ is false, so each pass rolls the one-in-12
        // chance once.
        if (level.f_46443_) return;
        if (level.m_213780_().m_188503_(CLINK_CHANCE) == 0) {
            // Quiet at volume 0.35, with pitch 1.5 plus a random spread of up to 0.3.
            level.m_5594_(null, pos, SoundEvents.f_11985_, SoundSource.BLOCKS,
                    0.35F, 1.5F + level.m_213780_().m_188501_() * 0.3F);
        }
    }
}
