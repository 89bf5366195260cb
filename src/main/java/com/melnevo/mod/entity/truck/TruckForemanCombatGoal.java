/*
 * Drives the Foreman in combat as one goal that both picks an action and times it. Each tick it
 * counts down its four cooldowns and keeps the boss looking at the target. It then either advances
 * the action already under way or, when idle, tries shout, call, heavy, toss and plain melee in
 * that fixed order, taking the first whose gates pass and whose start the boss accepts. advance
 * counts a started action up from 0 and calls the matching resolve method at that action's
 * declared tick. The goal returns to idle once the boss's synced action reads ACTION_NONE. When
 * nothing starts, the boss chases the target unless another action holds it.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.init.ModTruckSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

/**
 * The Foreman's combat brain: chooses between melee, heavy, toss, shout and call actions and counts each one
 * to its impact tick, resolving on {@link TruckForemanEntity}'s primitives. While not mid-action it steers
 * toward the target; a started action counts up until the Foreman's action clears, so no new choice is made
 * mid-action.
 */
class TruckForemanCombatGoal extends Goal {

    private final TruckForemanEntity boss;

    /** Reach for the heavy attack. */
    private static final double HEAVY_RANGE_SQR = 20.0;
    /** Toss band: outside melee reach, within range. */
    private static final double TOSS_MIN_SQR = 25.0;
    /**
     * Toss needs a squared distance of 25 to 900, which is 5 to 30 blocks. Heavy reach ends at 20,
     * about 4.47 blocks, so between roughly 4.47 and 5 blocks neither can start.
     */
    private static final double TOSS_MAX_SQR = 900.0;
    private static final int HEAVY_COOLDOWN = 150;
    private static final int TOSS_COOLDOWN = 90;
    private static final int SHOUT_COOLDOWN = 320;
    private static final int CALL_COOLDOWN = 400;

    /** Elapsed ticks into the current action; -1 = idle, deciding. */
    private int elapsed = -1;
    /**
     * Records which action this goal started, so advance picks the right impact tick without
     * reading the synced code.
     */
    private int action = TruckCrewEntity.ACTION_NONE;

    /**
     * Heavy and toss are usable at once, while shout and call first wait 120 and 200 goal ticks.
     * All four count down only while this goal ticks.
     */
    private int heavyCd;
    private int tossCd;
    private int shoutCd = 120;
    private int callCd = 200;

    TruckForemanCombatGoal(TruckForemanEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Runs only with a live target; m_8045_ reuses this test, so the goal ends as soon as the
     * target dies or is dropped.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity target = this.boss.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * Dropping the goal mid-action discards the count, so an impact not yet reached never
     * resolves.
     */
    @Override
    public void m_8041_() {
        this.elapsed = -1;
        this.action = TruckCrewEntity.ACTION_NONE;
        this.boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (this.heavyCd > 0) {
            this.heavyCd--;
        }
        if (this.tossCd > 0) {
            this.tossCd--;
        }
        if (this.shoutCd > 0) {
            this.shoutCd--;
        }
        if (this.callCd > 0) {
            this.callCd--;
        }

        // The cooldowns above still count down with no target; only looking, deciding and steering
        // are skipped.
        LivingEntity target = this.boss.m_5448_();
        if (target == null) {
            return;
        }
        this.boss.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // While an action is counting, no new choice is made and the boss is held still every
        // tick.
        if (this.elapsed >= 0) {
            this.boss.m_21573_().m_26573_();
            advance(target);
            return;
        }

        double distSqr = this.boss.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean sighted = this.boss.m_21574_().m_148306_(target);

        // Shout needs at least one other living crew nearby and call needs none, so at most one of
        // the two can start on a given tick. A cooldown resets only when start succeeds.
        if (this.shoutCd <= 0 && hasLivingCrew() && start(TruckForemanEntity.ACTION_SHOUT, TruckForemanEntity.SHOUT_TICKS)) {
            this.shoutCd = SHOUT_COOLDOWN;
            return;
        }
        if (this.callCd <= 0 && !hasLivingCrew() && start(TruckForemanEntity.ACTION_CALL, TruckForemanEntity.CALL_TICKS)) {
            this.callCd = CALL_COOLDOWN;
            return;
        }
        // Heavy attack when close and grounded.
        if (this.heavyCd <= 0 && distSqr <= HEAVY_RANGE_SQR && this.boss.m_20096_()
                && start(TruckForemanEntity.ACTION_HEAVY, TruckForemanEntity.HEAVY_TICKS)) {
            // Example: at a squared distance of 16 (4 blocks), with heavy ready and the boss
            // grounded, heavy wins. With heavy still cooling, toss is skipped as too close and the
            // plain swing is tried next.
            this.heavyCd = HEAVY_COOLDOWN;
            return;
        }
        if (this.tossCd <= 0 && sighted && distSqr >= TOSS_MIN_SQR && distSqr <= TOSS_MAX_SQR
                && start(TruckForemanEntity.ACTION_TOSS, TruckForemanEntity.TOSS_TICKS)) {
            this.tossCd = TOSS_COOLDOWN;
            return;
        }
        // Plain melee swing when in reach.
        if (distSqr <= this.boss.attackRangeSqr() && this.boss.attackReady() && sighted
                && start(TruckCrewEntity.ACTION_ATTACK, TruckForemanEntity.ATTACK_TICKS)) {
            // The plain swing sets no cooldown here. landMelee sets one only when the blow
            // connects, so after a whiff the swing is ready again.
            return;
        }

        // Reached only when nothing started. If the boss still carries another action code, such
        // as one begun outside this goal, it stands still instead of chasing.
        if (this.boss.getAction() != TruckCrewEntity.ACTION_NONE) {
            this.boss.m_21573_().m_26573_();
        } else {
            this.boss.m_21573_().m_5624_(target, 1.0);
        }
    }

    /**
     * Looks 22 blocks out from the boss's bounds on each side for any other living
     * TruckCrewEntity; the boss itself is excluded so it never counts as its own crew.
     */
    private boolean hasLivingCrew() {
        return !this.boss.m_9236_().m_6443_(TruckCrewEntity.class,
                this.boss.m_20191_().m_82400_(22.0),
                mob -> mob != this.boss && mob.m_6084_()).isEmpty();
    }

    /**
     * When the boss refuses the action, nothing here changes and the caller falls through to the
     * next option.
     */
    private boolean start(int action, int ticks) {
        if (!this.boss.beginBossAction(action, ticks)) {
            return false;
        }
        this.action = action;
        this.elapsed = 0;
        this.boss.m_21573_().m_26573_();
        return true;
    }

    /** Count the committed action up, resolving its impact at the declared tick. */
    private void advance(@Nullable LivingEntity target) {
        // Post-increment means the first advance after start handles tick 0, so an impact constant
        // of N fires on the (N+1)th advance.
        int at = this.elapsed++;
        switch (this.action) {
            case TruckCrewEntity.ACTION_ATTACK -> {
                if (at == TruckForemanEntity.ATTACK_IMPACT) {
                    landMelee(target);
                }
            }
            case TruckForemanEntity.ACTION_HEAVY -> {
                if (at == TruckForemanEntity.HEAVY_IMPACT) {
                    this.boss.resolveHeavy(target);
                }
            }
            case TruckForemanEntity.ACTION_TOSS -> {
                if (at == TruckForemanEntity.TOSS_RELEASE) {
                    this.boss.resolveToss(target);
                }
            }
            case TruckForemanEntity.ACTION_SHOUT -> {
                if (at == TruckForemanEntity.SHOUT_BEAT) {
                    this.boss.resolveShout();
                }
            }
            case TruckForemanEntity.ACTION_CALL -> {
                if (at == TruckForemanEntity.CALL_BEAT) {
                    this.boss.resolveCall();
                }
            }
            default -> {
            }
        }
        // Idle is restored from the boss's synced code rather than a local tick limit, so the
        // action's length is the value passed to beginBossAction.
        if (this.boss.getAction() == TruckCrewEntity.ACTION_NONE) {
            this.elapsed = -1;
            this.action = TruckCrewEntity.ACTION_NONE;
        }
    }

    /** Land the melee swing, gated by range at the impact tick. */
    private void landMelee(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }
        double distSqr = this.boss.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // Gives 1.6 leeway on the squared reach; with a squared reach of 9, the blow still lands
        // out to 14.4, about 3.8 blocks.
        if (distSqr > this.boss.attackRangeSqr() * 1.6) {
            return; // whiff: the target slipped out of reach
        }
        this.boss.m_5496_(ModTruckSounds.CREW_ATTACK.get(), 1.2f, 0.8f);
        this.boss.m_7327_(target);
        // Sets a 32-tick wait before attackReady allows the next plain swing.
        this.boss.setAttackCooldown(32);
    }
}
