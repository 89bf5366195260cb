/*
 * Runs one of three timed attacks at a time, tracked by elapsed and pending. When idle, each
 * m_8037_ pass takes the first attack that fits, in the order slam, charge, spit, judged by range,
 * sight and the machine's ready checks, and begin commits only if machine.beginAction accepts.
 * While committed, advanceAction counts up, fires the effect on its set tick, sets that attack's
 * cooldown on the machine on its last tick and returns to idle through finish. m_8041_ also resets
 * to idle, without setting any cooldown.
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.init.ModScrapYardSounds;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the Recycling Machine between its three special attacks based on range
 * and per-action cooldowns on the mob:
 *   - target within slam range            → ground slam
 *   - mid-range with line of sight        → charge
 *   - up to spit range with line of sight → bottle spit
 * It holds position while an attack is running, otherwise it closes in.
 */
class RecyclingMachineCombatGoal extends Goal {

    private static final double SLAM_RANGE_SQR = 3.0 * 3.0;
    /**
     * Charge needs a distance over 4 and up to 10 blocks, so at 3.5 blocks (12.25 squared) only a
     * spit can start.
     */
    private static final double CHARGE_MIN_SQR = 4.0 * 4.0;
    private static final double CHARGE_MAX_SQR = 10.0 * 10.0;
    private static final double SPIT_MAX_SQR = 20.0 * 20.0;

    // length of each move in ticks, and the tick at which its effect fires
    private static final int SLAM_TICKS = 22;
    private static final int SLAM_IMPACT = 12;
    private static final int CHARGE_TICKS = 26;
    private static final int CHARGE_LUNGE = 8;
    private static final int SPIT_TICKS = 16;
    private static final int SPIT_RELEASE = 9;

    private final RecyclingMachineEntity machine;
    /** ticks into the currently-running attack; -1 = idle */
    private int elapsed = -1;
    /**
     * ACTION_NONE whenever elapsed is -1.
     */
    private int pending = RecyclingMachineEntity.ACTION_NONE;

    RecyclingMachineCombatGoal(RecyclingMachineEntity machine) {
        this.machine = machine;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = machine.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override public boolean m_8045_() { return m_8036_(); }

    @Override
    public void m_8041_() {
        // A stopped attack sets no cooldown, so it may be chosen again at once.
        elapsed = -1;
        pending = RecyclingMachineEntity.ACTION_NONE;
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity target = machine.m_5448_();
        if (target == null) return;
        machine.m_21563_().m_24960_(target, 20.0F, 20.0F);

        // A committed attack skips every range check and pathing until finish.
        if (elapsed >= 0) {             // committed to a move — run it out, hold still
            advanceAction(target);
            return;
        }

        double distSqr = machine.m_20280_(target);
        boolean sighted = machine.m_142582_(target);
        // Slam is tested first and needs no line of sight, unlike charge and spit.
        if (distSqr <= SLAM_RANGE_SQR && machine.slamReady()) {
            begin(RecyclingMachineEntity.ACTION_SLAM, SLAM_TICKS);
        } else if (distSqr > CHARGE_MIN_SQR && distSqr <= CHARGE_MAX_SQR
                && sighted && machine.chargeReady()) {
            begin(RecyclingMachineEntity.ACTION_CHARGE, CHARGE_TICKS);
        } else if (distSqr <= SPIT_MAX_SQR && sighted && machine.spitReady()) {
            begin(RecyclingMachineEntity.ACTION_SPIT, SPIT_TICKS);
        } else {
            machine.m_21573_().m_5624_(target, 1.0D);   // close in until something fits
        }
    }

    private void begin(int action, int ticks) {
        // State changes only if the machine accepts; otherwise the next pass tries again. elapsed
        // starts at 0, so the first advanceAction makes it 1.
        if (machine.beginAction(action, ticks)) {
            pending = action;
            elapsed = 0;
            machine.m_21573_().m_26573_();
        }
    }

    private void advanceAction(LivingEntity target) {
        elapsed++;
        switch (pending) {
            case RecyclingMachineEntity.ACTION_SLAM -> {
                // Slam hits on tick 12 of 22, then waits 40 to 69 ticks.
                if (elapsed == SLAM_IMPACT) machine.performSlam();
                if (elapsed >= SLAM_TICKS) {
                    machine.setSlamCooldown(40 + machine.m_217043_().m_188503_(30));
                    finish();
                }
            }
            case RecyclingMachineEntity.ACTION_CHARGE -> {
                if (elapsed == CHARGE_LUNGE) lunge(target);
                // Contact is checked on ticks 9 to 25, only after the lunge; the cooldown that
                // follows is 100 to 159 ticks.
                if (elapsed > CHARGE_LUNGE && elapsed < CHARGE_TICKS) checkChargeContact(target);
                if (elapsed >= CHARGE_TICKS) {
                    machine.setChargeCooldown(100 + machine.m_217043_().m_188503_(60));
                    finish();
                }
            }
            case RecyclingMachineEntity.ACTION_SPIT -> {
                // The bottle leaves on tick 9 of 16; the cooldown is 70 to 119 ticks.
                if (elapsed == SPIT_RELEASE) machine.spitBottle(target);
                if (elapsed >= SPIT_TICKS) {
                    machine.setSpitCooldown(70 + machine.m_217043_().m_188503_(50));
                    finish();
                }
            }
            // An unknown pending value returns to idle at once.
            default -> finish();
        }
    }

    private void lunge(LivingEntity target) {
        Vec3 dir = new Vec3(target.m_20185_() - machine.m_20185_(), 0, target.m_20189_() - machine.m_20189_());
        // A target straight above or below gives a near-zero vector, so the lunge is skipped
        // rather than normalising it.
        if (dir.m_82556_() < 0.0001) return;
        dir = dir.m_82541_();
        machine.m_20334_(dir.f_82479_ * 0.85, 0.22, dir.f_82481_ * 0.85);
        machine.f_19812_ = true;
        machine.m_5496_(ModScrapYardSounds.MACHINE_CHARGE.get(), 1.0F, 1.0F);
    }

    private void checkChargeContact(LivingEntity target) {
        // The machine's box grows by 0.3 so near misses still count.
        if (machine.m_20191_().m_82400_(0.3).m_82381_(target.m_20191_())) {
            target.m_6469_(machine.m_269291_().m_269333_(machine),
                    (float) machine.m_21133_(Attributes.f_22281_) * 1.4F);
            Vec3 push = new Vec3(target.m_20185_() - machine.m_20185_(), 0,
                    target.m_20189_() - machine.m_20189_());
            if (push.m_82556_() > 0.0001) {
                push = push.m_82541_();
                target.m_5997_(push.f_82479_ * 1.1, 0.4, push.f_82481_ * 1.1);
            }
            // Jumping to CHARGE_TICKS ends the contact checks, so a charge hits at most once; the
            // next pass still sets the charge cooldown.
            elapsed = CHARGE_TICKS;     // hit the target — wind down early
        }
    }

    private void finish() {
        elapsed = -1;
        pending = RecyclingMachineEntity.ACTION_NONE;
    }
}
