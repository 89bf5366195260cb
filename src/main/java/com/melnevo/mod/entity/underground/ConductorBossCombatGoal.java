package com.melnevo.mod.entity.underground;

import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModUndergroundSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * The Conductor's controller. Each tick it either advances a winding-up attack
 * or, when idle, sizes up the tormentor — relative to its facing on the rail —
 * to choose the next ability:
 *
 *   • HORN (1)       — telegraph for a tormentor IN FRONT; a charge may follow.
 *   • CHARGE (2)     — bursts along the rail toward the target; also used
 *     whenever the truck is running away and the target is in range.
 *   • BRAKE (3)      — point-blank slam that knocks the target along the rail.
 *   • REVERSE (4)    — lunges toward a tormentor BEHIND it.
 *   • HAZARD (5)     — telegraphed track hazard for a target on the rail.
 *   • BARRICADE (6)  — places a barricade in the locked direction.
 *   • DOORS (7)      — spawns Scrap Rats at the sides of the truck.
 *   • otherwise the truck cruises toward its target.
 */
class ConductorBossCombatGoal extends Goal {
    // Ticks after the start of an action at which its strike fires:
    private static final int HORN_BURST          = 8;
    private static final int CHARGE_IMPACT       = 18;
    private static final int BRAKE_IMPACT        = 10;
    private static final int REVERSE_LUNGE       = 20;
    private static final int HAZARD_BURST        = 16;
    private static final int BARRICADE_SPAWN     = 24;
    private static final int DOORS_SPAWN         = 18;

    // Engagement ranges (blocks, along the rail):
    private static final double CHARGE_MIN_RANGE   = 5.0;
    private static final double CHARGE_MAX_RANGE   = 30.0;
    private static final double BRAKE_RANGE        = 4.5;
    private static final double REVERSE_MIN_RANGE  = 3.5;
    private static final double REVERSE_MAX_RANGE  = 18.0;
    /** Max distance from the rail for a tormentor to count as "on the tracks". */
    private static final double HAZARD_ON_RAIL     = 1.6;

    private final ConductorBossEntity boss;

    /**
     * -1 means idle, so tick() picks a new ability; 0 or more counts ticks since an action began.
     * pending is 0 whenever elapsed is -1.
     */
    private int elapsed = -1;
    private int pending = ConductorBossEntity.ACTION_NONE;
    /**
     * Rail direction (+1 or -1) captured when the action begins. Charge, reverse and barricade use
     * it even if the target has moved since.
     */
    private int lockedDirection = 1;
    /** True when the horn just telegraphed — the next charge is a committed follow-up. */
    private boolean hornWasTelegraph;

    ConductorBossCombatGoal(ConductorBossEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (boss.isInert() || boss.m_21224_()) return false;
        LivingEntity t = boss.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        // Clears the wind-up without setting a cooldown, and releases the throttle so a charge or
        // reverse cut short does not keep driving the truck.
        elapsed = -1;
        pending = ConductorBossEntity.ACTION_NONE;
        hornWasTelegraph = false;
        boss.releaseThrottle();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;

        boss.m_21563_().m_24960_(target, 12.0F, 12.0F);

        // If the boss no longer reports the action this goal started, the wind-up is dropped. No
        // strike fires and no cooldown is set, so that ability stays ready.
        if (elapsed >= 0 && boss.getAction() != pending) {
            finish();
            return;
        }

        if (elapsed >= 0) {
            advance(target);
        } else {
            choose(target);
        }
    }

    /** Idle: pick the next ability from the tormentor's position relative to facing. */
    private void choose(LivingEntity target) {
        double dAlong = boss.alongOf(target) - boss.along();
        double dist   = Math.abs(dAlong);
        // A target level with the truck counts as direction +1.
        int toward    = dAlong >= 0.0 ? 1 : -1;
        boolean ahead = toward == boss.getFacing();
        boolean onRail = boss.offRail(target) <= HAZARD_ON_RAIL;

        // Telegraphed horn → committed follow-up charge.
        if (hornWasTelegraph) {
            // Cleared before the check, so the follow-up gets one attempt only. If it is out of
            // range or not ready, normal selection carries on this same tick.
            hornWasTelegraph = false;
            if (chargeInRange(dist) && boss.chargeReady()) {
                beginDirectional(ConductorBossEntity.ACTION_CHARGE, ConductorBossEntity.CHARGE_TICKS, toward);
                return;
            }
        }

        // Runaway: charge whenever the target is in range, regardless of facing.
        if (boss.isRunaway() && chargeInRange(dist) && boss.chargeReady()) {
            beginDirectional(ConductorBossEntity.ACTION_CHARGE, ConductorBossEntity.CHARGE_TICKS, toward);
            return;
        }

        // Door spawns take priority over the pressure attacks.
        if (boss.doorsReady()) {
            beginDirectional(ConductorBossEntity.ACTION_DOORS, ConductorBossEntity.DOORS_TICKS, toward);
            return;
        }

        // Tormentor BEHIND the truck → reverse and lunge at them.
        if (!ahead && dist >= REVERSE_MIN_RANGE && dist <= REVERSE_MAX_RANGE && boss.reverseReady()) {
            beginDirectional(ConductorBossEntity.ACTION_REVERSE, ConductorBossEntity.REVERSE_TICKS, toward);
            return;
        }

        // Tormentor standing ON the rail → track hazard.
        if (onRail && boss.hazardReady()) {
            beginDirectional(ConductorBossEntity.ACTION_HAZARD, ConductorBossEntity.HAZARD_TICKS, toward);
            return;
        }

        // Tormentor in FRONT and in range → horn first (telegraphed), charge follows.
        if (ahead && chargeInRange(dist) && boss.chargeReady() && boss.hornReady()) {
            beginDirectional(ConductorBossEntity.ACTION_HORN, ConductorBossEntity.HORN_TICKS, toward);
            hornWasTelegraph = true;
            return;
        }

        // Point-blank: brake slam.
        if (dist <= BRAKE_RANGE && boss.brakeReady()) {
            beginDirectional(ConductorBossEntity.ACTION_BRAKE, ConductorBossEntity.BRAKE_TICKS, toward);
            return;
        }

        // Beyond brake range: barricade.
        if (dist > BRAKE_RANGE && boss.barricadeReady()) {
            beginDirectional(ConductorBossEntity.ACTION_BARRICADE, ConductorBossEntity.BARRICADE_TICKS, toward);
            return;
        }

        // No ability available — close the distance on the rail.
        boss.cruiseToward(target);
    }

    private boolean chargeInRange(double dist) {
        return dist >= CHARGE_MIN_RANGE && dist <= CHARGE_MAX_RANGE;
    }

    private void beginDirectional(int action, int length, int dir) {
        // The boss may refuse the action. State then stays idle, nothing runs this tick, and
        // choose() tries again next tick.
        if (!boss.beginAction(action, length)) return;
        pending = action;
        elapsed = 0;
        lockedDirection = dir;
    }

    private void advance(LivingEntity target) {
        // Incremented first, so the first wind-up tick is 1. Each finish tick below repeats the
        // length passed to beginDirectional in choose() (horn 24, charge 40, brake 30, reverse 36,
        // hazard 40, barricade 44, doors 32).
        elapsed++;

        switch (pending) {
            case ConductorBossEntity.ACTION_HORN -> { // horn
                if (elapsed == HORN_BURST) horn(target);
                if (elapsed >= ConductorBossEntity.HORN_TICKS) {
                    // Cooldowns are a base plus a random extra: the horn gets 60 plus up to 29
                    // more ticks.
                    boss.setHornCooldown(60 + boss.m_217043_().m_188503_(30));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_CHARGE -> { // charge
                if (elapsed == CHARGE_IMPACT) charge();
                if (elapsed >= ConductorBossEntity.CHARGE_TICKS) {
                    boss.releaseThrottle();
                    boss.setChargeCooldown(110 + boss.m_217043_().m_188503_(60));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_BRAKE -> { // brake
                if (elapsed == BRAKE_IMPACT) brake(target);
                if (elapsed >= ConductorBossEntity.BRAKE_TICKS) {
                    boss.setBrakeCooldown(48 + boss.m_217043_().m_188503_(26));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_REVERSE -> { // reverse
                if (elapsed == REVERSE_LUNGE) reverse();
                if (elapsed >= ConductorBossEntity.REVERSE_TICKS) {
                    boss.releaseThrottle();
                    boss.setReverseCooldown(130 + boss.m_217043_().m_188503_(70));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_HAZARD -> { // hazard
                // Telegraph pulses on ticks 4, 8 and 12, then the hazard fires on 16.
                if (elapsed < HAZARD_BURST && elapsed % 4 == 0) hazardTelegraph();
                if (elapsed == HAZARD_BURST) hazard();
                if (elapsed >= ConductorBossEntity.HAZARD_TICKS) {
                    boss.setHazardCooldown(150 + boss.m_217043_().m_188503_(80));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_BARRICADE -> { // barricade
                if (elapsed == BARRICADE_SPAWN) barricade();
                if (elapsed >= ConductorBossEntity.BARRICADE_TICKS) {
                    boss.setBarricadeCooldown(220 + boss.m_217043_().m_188503_(110));
                    finish();
                }
            }
            case ConductorBossEntity.ACTION_DOORS -> { // doors
                if (elapsed == DOORS_SPAWN) doors(target);
                if (elapsed >= ConductorBossEntity.DOORS_TICKS) {
                    boss.setDoorsCooldown(280 + boss.m_217043_().m_188503_(140));
                    finish();
                }
            }
            default -> finish();
        }
    }

    // ── Strikes (fire on their impact tick) ──────────────────────────────────

    private void horn(LivingEntity target) {
        boss.m_5496_(ModUndergroundSounds.CONDUCTOR_HORN.get(), 3.0F, 0.65F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123796_, boss.m_20185_(), boss.m_20186_() + 3.2,
                    boss.m_20189_(), 24, 0.6, 0.3, 0.6, 0.05);
        }
        // Only a target within 6 blocks is hit and pushed.
        if (boss.m_20280_(target) > 36.0) return;
        target.m_6469_(boss.m_269291_().m_269333_(boss), 5.0F);
        pushAlongRail(target, 0.75, 0.34);
    }

    private void charge() {
        boss.m_5496_(ModUndergroundSounds.CONDUCTOR_CHARGE.get(), 2.8F, 0.60F);
        boss.beginCharge(lockedDirection);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_, boss.m_20185_(), boss.m_20186_() + 3.5,
                    boss.m_20189_(), 30, 0.5, 0.3, 0.5, 0.08);
            sl.m_8767_(ParticleTypes.f_175830_, boss.m_20185_(), boss.m_20186_() + 0.1,
                    boss.m_20189_(), 24, 1.2, 0.05, 0.8, 0.15);
        }
    }

    private void brake(LivingEntity target) {
        boss.m_5496_(ModUndergroundSounds.CONDUCTOR_BRAKE.get(), 2.6F, 0.85F);
        boss.releaseThrottle();
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123796_, boss.m_20185_(), boss.m_20186_() + 0.4,
                    boss.m_20189_(), 34, 1.6, 0.25, 1.4, 0.06);
            sl.m_8767_(ParticleTypes.f_175830_, boss.m_20185_(), boss.m_20186_() + 0.1,
                    boss.m_20189_(), 26, 1.4, 0.05, 0.9, 0.2);
        }
        // Squared distance: 48.6 is about 6.97 blocks. The brake was chosen at 4.5 blocks or less
        // along the rail, but the target may have moved by the impact tick.
        if (boss.m_20280_(target) > 48.6) return;
        target.m_6469_(boss.m_269291_().m_269333_(boss), 6.0F);
        pushAlongRail(target, 0.9, 0.45);
    }

    private void barricade() {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        boss.placeBarricade(sl, lockedDirection);
    }

    private void hazardTelegraph() {
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_, boss.m_20185_(), boss.m_20186_() + 2.6,
                    boss.m_20189_(), 6, 1.0, 0.4, 1.0, 0.12);
            boss.m_5496_(ModUndergroundSounds.CONDUCTOR_HAZARD.get(), 0.9F, 1.5F);
        }
    }

    private void hazard() {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        boss.fireTrackHazard(sl);
    }

    /** Reverses the throttle and lunges toward a tormentor behind. */
    private void reverse() {
        boss.m_5496_(ModUndergroundSounds.CONDUCTOR_REVERSE.get(), 2.4F, 0.9F);
        boss.beginReverse(lockedDirection);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_, boss.m_20185_(),
                    boss.m_20186_() + 1.0, boss.m_20189_(), 20, 1.2, 0.5, 1.2, 0.04);
        }
    }

    private void doors(LivingEntity target) {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        boss.m_5496_(ModUndergroundSounds.CONDUCTOR_DOORS.get(), 2.4F, 1.0F);
        // 2 or 3 rats. Any spot that fails doorwaySpot, or any rat that cannot be created, is
        // skipped, so fewer may appear.
        int wanted = 2 + boss.m_217043_().m_188503_(2);
        for (int i = 0; i < wanted; i++) {
            Vec3 p = doorwaySpot(sl, i);
            if (p == null) continue;
            ScrapRatEntity rat = ModScrapYardEntities.SCRAP_RAT.get().m_20615_(sl);
            if (rat == null) continue;
            rat.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, boss.m_146908_(), 0.0F);
            rat.setEventAnchor(null);
            rat.m_6518_(sl, sl.m_6436_(rat.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            rat.beginEmerging();
            rat.m_6710_(target);
            sl.m_7967_(rat);
            sl.m_8767_(ParticleTypes.f_123755_, p.f_82479_, p.f_82480_ + 0.2,
                    p.f_82481_, 14, 0.35, 0.25, 0.35, 0.01);
        }
    }

    /** A free spot beside the truck with solid ground below, or null. */
    private Vec3 doorwaySpot(ServerLevel level, int index) {
        // Index 0 is on side +1 and 1.1 forward, 1 is on side -1 and forward, 2 is on side +1 and
        // 1.1 back. All spots are 1.6 blocks across the rail axis.
        int side = index % 2 == 0 ? 1 : -1;
        double along = (index / 2) % 2 == 0 ? 1.1 : -1.1;
        double x = boss.m_20185_();
        double z = boss.m_20189_();
        if (boss.isRailAxisX()) {
            x += along;
            z += side * 1.6;
        } else {
            x += side * 1.6;
            z += along;
        }
        BlockPos pos = BlockPos.m_274561_(x, boss.m_20186_(), z);
        // The spot itself must have an empty collision shape and the block under it a non-empty
        // one. Y is taken from the boss's block row.
        if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return null;
        BlockPos under = pos.m_7495_();
        if (level.m_8055_(under).m_60812_(level, under).m_83281_()) return null;
        return new Vec3(x, pos.m_123342_(), z);
    }

    private void pushAlongRail(LivingEntity target, double horizontal, double vertical) {
        double dAlong = boss.alongOf(target) - boss.along();
        // Pushes away from the truck along the rail axis only. A target level with the truck goes
        // the + way.
        double sign = dAlong >= 0.0 ? 1.0 : -1.0;
        if (boss.isRailAxisX()) {
            target.m_5997_(sign * horizontal, vertical, 0.0);
        } else {
            target.m_5997_(0.0, vertical, sign * horizontal);
        }
        // Marks the target's velocity as changed so the push is sent on to the client.
        target.f_19864_ = true;
    }

    private void finish() {
        elapsed = -1;
        pending = ConductorBossEntity.ACTION_NONE;
    }
}
