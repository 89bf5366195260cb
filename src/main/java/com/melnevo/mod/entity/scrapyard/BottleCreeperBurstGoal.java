package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.entity.ThrownBottleEntity;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Scout behaviour for the bottle creeper: close in on the target, light the fuse
 * once within burst range and hold still while it burns. Healthy creepers may lob
 * bottles while still out of burst range.
 */
class BottleCreeperBurstGoal extends Goal {

    /**
     * Compared against squared distance, so a 3-block range is stored as 9.0 and no square root is
     * needed.
     */
    private static final double BURST_RANGE_SQR = 3.0 * 3.0;
    /** healthy creepers will lob bottles from up to 16 blocks out */
    private static final double THROW_RANGE_SQR = 16.0 * 16.0;

    private final BottleCreeperEntity creeper;

    BottleCreeperBurstGoal(BottleCreeperEntity creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.creeper.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        // Ending the goal always clears the fuse and the target, so a fuse never keeps burning
        // after the creeper gives up.
        this.creeper.cancelPriming();
        this.creeper.m_6710_(null);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.creeper.m_5448_();
        if (target == null) return;
        this.creeper.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = this.creeper.m_20280_(target);
        if (this.creeper.isPriming()) {
            // Navigation is stopped on every tick while primed. Only cancelPriming or the burst
            // ends this state.
            this.creeper.m_21573_().m_26573_();
            return;     // hold still while the fuse burns
        }
        // Priming needs both the 3-block range and line of sight, so a creeper behind a wall keeps
        // approaching instead.
        if (distSqr <= BURST_RANGE_SQR && this.creeper.m_142582_(target)) {
            this.creeper.startPriming();
        } else {
            this.creeper.m_21573_().m_5624_(target, 1.0D);
            // healthy creepers may lob a bottle while still closing in
            if (distSqr <= THROW_RANGE_SQR && distSqr > BURST_RANGE_SQR
                    && this.creeper.canThrow() && this.creeper.m_142582_(target)
                    && this.creeper.m_217043_().m_188503_(40) == 0) {
                // Throws happen only between 3 and 16 blocks, off cooldown, in sight, and on a
                // 1-in-40 roll each tick, so lobs stay sporadic while it closes in.
                throwBottle(target);
            }
        }
    }

    private void throwBottle(LivingEntity target) {
        ThrownBottleEntity bottle = new ThrownBottleEntity(this.creeper.m_9236_(), this.creeper);
        double dx = target.m_20185_() - this.creeper.m_20185_();
        // Aims from the bottle's own spawn height toward the target's mid-height.
        double dy = target.m_20227_(0.5) - bottle.m_20186_();
        double dz = target.m_20189_() - this.creeper.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Raises the aim by 0.18 of the horizontal distance to arc the lob. At 10 blocks out it
        // aims 1.8 blocks higher.
        bottle.m_6686_(dx, dy + horizontal * 0.18, dz, 1.0F, 6.0F);
        this.creeper.m_9236_().m_7967_(bottle);
        this.creeper.m_5496_(SoundEvents.f_12473_, 0.8F, 0.9F);
        // canThrow stays false until the entity's tick has counted this cooldown down to zero.
        this.creeper.setThrowCooldown(60 + this.creeper.m_217043_().m_188503_(40));
    }
}
