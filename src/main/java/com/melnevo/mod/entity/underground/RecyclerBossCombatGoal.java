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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the Recycler's attacks. At most one action at a time; special attacks
 * are throttled by per-boss cooldowns that are set when each action ends.
 */
class RecyclerBossCombatGoal extends Goal {

    // ---- Animation / effect timings (ticks into the timeline) ----

    private static final int CRUSH_IMPACT = 16;
    /**
     * Every timing here is compared after advance() has already incremented elapsed. The first
     * tick of an action therefore sees 1, and a frame at 0 would never fire.
     */
    private static final int SWEEP_IMPACT = 13;
    /** Pull window of the vacuum, then the bite. */
    private static final int INTAKE_PULL_FROM = 10;
    /**
     * The pull window is inclusive at both ends, so it lasts 23 ticks (10 to 32). The bite follows
     * two ticks later.
     */
    private static final int INTAKE_PULL_TO = 32;
    private static final int INTAKE_BITE = 34;
    private static final int SHRED_RELEASE = 12;
    private static final int VENT_BURST = 14;
    private static final int SUMMON_SPAWN = 22;
    private static final int OVERLOAD_IMPACT = 30;

    // ---- Ranges (squared) ----

    private static final double CRUSH_RANGE_SQR = 30.0;
    private static final double SWEEP_RANGE_SQR = 7.0 * 7.0;
    private static final double SHRED_RANGE_SQR = 20.0;
    private static final double INTAKE_MIN_SQR = 5.0 * 5.0;
    private static final double INTAKE_MAX_SQR = 18.0 * 18.0;

    // ---- Effect radii ----

    private static final double SWEEP_RADIUS = 7.0;
    private static final double VENT_RADIUS = 5.5;
    private static final double OVERLOAD_RADIUS = 11.0;
    /** Per-tick horizontal pull of the vacuum. */
    private static final double INTAKE_PULL = 0.34;

    private final RecyclerBossEntity boss;

    /** Ticks into the active action, or -1 when idle. */
    private int elapsed = -1;
    /** Action id captured at start; if it changes underneath us, bail out. */
    private int pending = RecyclerBossEntity.ACTION_NONE;

    RecyclerBossCombatGoal(RecyclerBossEntity boss) {
        this.boss = boss;
        // Claims MOVE and LOOK so that no other goal using those flags runs during an attack.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (boss.isInert()) return false;
        LivingEntity target = boss.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        // This resets the timeline exactly as finish() does but sets no cooldown. An action cut
        // short this way can start again immediately.
        elapsed = -1;
        pending = RecyclerBossEntity.ACTION_NONE;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        // A missing target leaves the timeline untouched, so an action in progress resumes once a
        // target is back.
        if (target == null) return;

        boss.m_21563_().m_24960_(target, 20.0F, 20.0F);

        if (elapsed >= 0) {
            // The boss switched to a different action mid-swing; abandon the
            // stale timeline.
            if (boss.getAction() != pending) {
                // An abandoned action sets no cooldown, because cooldowns are only written when a
                // timeline runs to its end.
                finish();
                return;
            }
            advance(target);
            return;
        }

        double distSqr = boss.m_20280_(target);
        boolean sighted = boss.m_142582_(target);

        // Priority: escalate into the toolbox before falling back to brawling.
        if (boss.overloadReady()) {
            begin(RecyclerBossEntity.ACTION_OVERLOAD, RecyclerBossEntity.OVERLOAD_TICKS);
        } else if (boss.ventReady() && distSqr <= 48.400000000000006) {
            begin(RecyclerBossEntity.ACTION_VENT, RecyclerBossEntity.VENT_TICKS);
        } else if (boss.summonReady()) {
            begin(RecyclerBossEntity.ACTION_SUMMON, RecyclerBossEntity.SUMMON_TICKS);
        } else if (distSqr >= INTAKE_MIN_SQR && distSqr <= INTAKE_MAX_SQR
                && sighted && boss.intakeReady()) {
            begin(RecyclerBossEntity.ACTION_INTAKE, RecyclerBossEntity.INTAKE_TICKS);
        } else if (distSqr <= SWEEP_RANGE_SQR && boss.sweepReady()) {
            begin(RecyclerBossEntity.ACTION_SWEEP, RecyclerBossEntity.SWEEP_TICKS);
        } else if (distSqr <= CRUSH_RANGE_SQR && boss.crushReady()) {
            begin(RecyclerBossEntity.ACTION_CRUSH, RecyclerBossEntity.CRUSH_TICKS);
        } else if (distSqr <= SHRED_RANGE_SQR && boss.shredReady()) {
            begin(RecyclerBossEntity.ACTION_SHRED, RecyclerBossEntity.SHRED_TICKS);
        } else {
            // Out of specials: just close the distance.
            boss.m_21573_().m_5624_(target, 1.0);
        }
    }

    /**
     * If the boss rejects the action, elapsed stays -1, pathing continues and the choice is retried
     * next tick.
     */
    private void begin(int action, int ticks) {
        if (boss.beginAction(action, ticks)) {
            pending = action;
            elapsed = 0;
            // Navigation is stopped so the boss stands its ground for the whole timeline.
            boss.m_21573_().m_26573_();
        }
    }

    private void advance(LivingEntity target) {
        elapsed++;
        switch (pending) {
            case RecyclerBossEntity.ACTION_CRUSH -> {
                if (elapsed == CRUSH_IMPACT) crush(target);
                if (elapsed >= RecyclerBossEntity.CRUSH_TICKS) {
                    // The cooldown is 34 plus a random roll below 20, giving 34 to 53 ticks. The
                    // other actions follow the same base-plus-roll pattern.
                    boss.setCrushCooldown(34 + boss.m_217043_().m_188503_(20));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_SHRED -> {
                if (elapsed == SHRED_RELEASE) shred(target);
                if (elapsed >= RecyclerBossEntity.SHRED_TICKS) {
                    boss.setShredCooldown(26 + boss.m_217043_().m_188503_(16));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_INTAKE -> {
                if (elapsed >= INTAKE_PULL_FROM && elapsed <= INTAKE_PULL_TO) intakePull();
                if (elapsed == INTAKE_BITE) intakeBite();
                if (elapsed >= RecyclerBossEntity.INTAKE_TICKS) {
                    boss.setIntakeCooldown(140 + boss.m_217043_().m_188503_(70));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_SWEEP -> {
                if (elapsed == SWEEP_IMPACT) sweep();
                if (elapsed >= RecyclerBossEntity.SWEEP_TICKS) {
                    boss.setSweepCooldown(90 + boss.m_217043_().m_188503_(50));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_VENT -> {
                if (elapsed == VENT_BURST) vent();
                if (elapsed >= RecyclerBossEntity.VENT_TICKS) {
                    boss.setVentCooldown(110 + boss.m_217043_().m_188503_(60));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_SUMMON -> {
                if (elapsed == SUMMON_SPAWN) summon();
                if (elapsed >= RecyclerBossEntity.SUMMON_TICKS) {
                    boss.setSummonCooldown(300 + boss.m_217043_().m_188503_(140));
                    finish();
                }
            }
            case RecyclerBossEntity.ACTION_OVERLOAD -> {
                // The boss's own telegraph runs every tick of the overload, including after the
                // impact.
                if (boss.m_9236_() instanceof ServerLevel sl) {
                    boss.tickOverloadTelegraph(sl, elapsed);
                }
                // Warnings fire at ticks 5, 10, 15, 20 and 25, since elapsed never reads 0 here.
                if (elapsed < OVERLOAD_IMPACT && elapsed % 5 == 0) overloadTelegraph();
                if (elapsed == OVERLOAD_IMPACT) overload();
                if (elapsed >= RecyclerBossEntity.OVERLOAD_TICKS) {
                    boss.setOverloadCooldown(280 + boss.m_217043_().m_188503_(120));
                    finish();
                }
            }
            // An unknown action id ends the timeline without setting any cooldown.
            default -> finish();
        }
    }

    // ---- Attacks ----

    /**
     * CRUSH: a ground slam that hits the target for full attack damage and
     * throws it away from the boss.
     */
    private void crush(LivingEntity target) {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_CRUSH.get(), 2.2F, 0.7F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            // Impact particles at the boss's feet.
            sl.m_8767_(ParticleTypes.f_123813_,
                    boss.m_20185_(), boss.m_20186_() + 0.2, boss.m_20189_(),
                    5, 1.4, 0.1, 1.4, 0.0);
        }
        // The hit check allows about 7.14 blocks, wider than the 5.48-block start range, so a
        // target that backed off during the wind-up is still hit.
        if (boss.m_20280_(target) > 51.0) return;
        float damage = (float) boss.m_21133_(Attributes.f_22281_);
        target.m_6469_(boss.m_269291_().m_269333_(boss), damage);
        // Throws the target away from the boss.
        Vec3 away = flatDirection(target);
        // A target standing directly above the boss has no horizontal direction. It takes the
        // damage without being thrown.
        if (away != null) {
            double power = boss.isOverheated() ? 1.7 : 1.1;
            target.m_5997_(away.f_82479_ * power, 0.42, away.f_82481_ * power);
        }
    }

    /**
     * SHRED: a close strike on the current target for a fraction of the
     * attack damage.
     */
    private void shred(LivingEntity target) {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_SHRED.get(), 1.8F, 1.0F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            Vec3 ahead = boss.m_20154_();
            sl.m_8767_(ParticleTypes.f_123797_,
                    boss.m_20185_() + ahead.f_82479_ * 2.2, boss.m_20186_() + 2.1,
                    boss.m_20189_() + ahead.f_82481_ * 2.2, 24, 0.8, 0.5, 0.8, 0.14);
        }
        // The strike reaches about 5.66 blocks, wider than its 4.47-block start range.
        if (boss.m_20280_(target) > 32.0) return;
        float damage = (float) boss.m_21133_(Attributes.f_22281_) * 0.55F;
        target.m_6469_(boss.m_269291_().m_269333_(boss), damage);
    }

    /**
     * INTAKE: the vacuum. For about a second everything the boss can see
     * nearby is pulled toward its mouth; the pull is a push, not a teleport,
     * so it can be walked against. On the bite frame everything still close
     * to the mouth takes a chomp.
     */
    private void intakePull() {
        // The sound plays only on the first pull tick, not for the whole window.
        if (elapsed == INTAKE_PULL_FROM) {
            boss.m_5496_(ModUndergroundSounds.RECYCLER_INTAKE.get(), 2.0F, 0.9F);
        }
        Vec3 mouth = boss.m_20182_().m_82549_(boss.m_20154_().m_82490_(2.0));
        for (LivingEntity loose : boss.m_9236_().m_45976_(LivingEntity.class,
                boss.m_20191_().m_82400_(Math.sqrt(INTAKE_MAX_SQR)))) {
            if (loose == boss || boss.isAlly(loose)) continue;
            if (!boss.m_142582_(loose)) continue;
            Vec3 toward = new Vec3(mouth.f_82479_ - loose.m_20185_(), 0.0, mouth.f_82481_ - loose.m_20189_());
            // This is checked before normalizing, so a zero-length vector never reaches
            // normalization.
            if (toward.m_82556_() < 1.5) continue; // already in the mouth
            Vec3 dir = toward.m_82541_();
            loose.m_5997_(dir.f_82479_ * INTAKE_PULL, 0.0, dir.f_82481_ * INTAKE_PULL);
            loose.f_19864_ = true;
        }
        // Particles are emitted every fourth tick of the window.
        if (elapsed % 4 == 0 && boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_,
                    mouth.f_82479_, boss.m_20186_() + 2.2, mouth.f_82481_, 8, 0.6, 0.5, 0.6, 0.02);
        }
    }

    private void intakeBite() {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_SHRED.get(), 2.2F, 0.6F);
        Vec3 mouth = boss.m_20182_().m_82549_(boss.m_20154_().m_82490_(2.0));
        float damage = (float) boss.m_21133_(Attributes.f_22281_) * 1.15F;
        for (LivingEntity gulped : boss.m_9236_().m_45976_(LivingEntity.class,
                boss.m_20191_().m_82400_(3.0))) {
            if (gulped == boss || boss.isAlly(gulped)) continue;
            // Only entities within 3 blocks of the mouth point, 2 blocks ahead of the boss, are
            // bitten.
            if (gulped.m_20238_(mouth) > 3.0 * 3.0) continue;
            gulped.m_6469_(boss.m_269291_().m_269333_(boss), damage);
            Vec3 away = flatDirection(gulped);
            if (away != null) gulped.m_5997_(away.f_82479_ * 1.5, 0.55, away.f_82481_ * 1.5);
        }
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123766_,
                    mouth.f_82479_, boss.m_20186_() + 2.2, mouth.f_82481_, 4, 0.5, 0.4, 0.5, 0.0);
        }
    }

    /**
     * SWEEP: the chassis spins low, hitting every grounded entity within a
     * seven-block radius and throwing it outward; airborne targets are spared.
     */
    private void sweep() {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_SWEEP.get(), 2.0F, 0.8F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123766_,
                    boss.m_20185_(), boss.m_20186_() + 0.7, boss.m_20189_(),
                    12, SWEEP_RADIUS * 0.4, 0.2, SWEEP_RADIUS * 0.4, 0.0);
        }
        float damage = (float) boss.m_21133_(Attributes.f_22281_) * 0.8F;
        ringDamage(SWEEP_RADIUS, damage, boss.isOverheated() ? 1.7 : 1.2, true);
    }

    /**
     * VENT: a steam discharge around the boss. Damage falls off with distance,
     * and everything inside the radius is set on fire.
     */
    private void vent() {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_VENT.get(), 2.2F, 0.8F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123796_,
                    boss.m_20185_(), boss.m_20186_() + 2.2, boss.m_20189_(),
                    60, VENT_RADIUS * 0.5, 0.7, VENT_RADIUS * 0.5, 0.09);
            sl.m_8767_(ParticleTypes.f_123744_,
                    boss.m_20185_(), boss.m_20186_() + 2.0, boss.m_20189_(),
                    22, VENT_RADIUS * 0.4, 0.5, VENT_RADIUS * 0.4, 0.05);
        }
        double radiusSqr = VENT_RADIUS * VENT_RADIUS;
        float base = (float) boss.m_21133_(Attributes.f_22281_) * 0.7F;
        for (LivingEntity near : boss.m_9236_().m_45976_(LivingEntity.class,
                boss.m_20191_().m_82400_(VENT_RADIUS))) {
            if (near == boss || boss.isAlly(near)) continue;
            double distSqr = near.m_20280_(boss);
            if (distSqr > radiusSqr) continue;
            // Linear falloff with distance: point-blank is dangerous, the rim is a graze.
            float falloff = (float) (1.0 - Math.sqrt(distSqr) / VENT_RADIUS);
            near.m_6469_(boss.m_269291_().m_269333_(boss), base * falloff);
            near.m_20254_(4);
        }
    }

    /**
     * SUMMON: scrap rats emerge around the boss, three from phase 6 on and
     * two before that.
     */
    private void summon() {
        if (!(boss.m_9236_() instanceof ServerLevel sl)) return;
        boss.m_5496_(ModUndergroundSounds.RECYCLER_SUMMON.get(), 2.0F, 1.0F);
        // A spot that cannot be found skips that rat, so fewer than the count may appear.
        int count = boss.getPhase() >= 6 ? 3 : 2;
        for (int i = 0; i < count; i++) {
            Vec3 at = findSummonSpot();
            if (at == null) continue;
            ScrapRatEntity rat = ModScrapYardEntities.SCRAP_RAT.get().m_20615_(sl);
            if (rat == null) continue;
            // The rat is positioned before the spawn setup call, which reads the rat's block
            // position.
            rat.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, boss.m_146908_(), 0.0F);
            rat.setEventAnchor(null);
            rat.m_6518_(sl, sl.m_6436_(rat.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            rat.beginEmerging();
            rat.m_6710_(boss.m_5448_());
            // It joins the level only once it is fully set up.
            sl.m_7967_(rat);
            sl.m_8767_(ParticleTypes.f_123755_,
                    at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 14, 0.35, 0.25, 0.35, 0.01);
        }
    }

    /** An air block above a non-air one, 3 to 6.5 blocks from the boss, or null. */
    private Vec3 findSummonSpot() {
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = boss.m_217043_().m_188500_() * Math.PI * 2.0;
            // The distance is 3 to 6.5 blocks at a random angle, with 8 tries before giving up.
            double dist = 3.0 + boss.m_217043_().m_188500_() * 3.5;
            double sx = boss.m_20185_() + Math.cos(angle) * dist;
            double sz = boss.m_20189_() + Math.sin(angle) * dist;
            BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos(Math.floor(sx), boss.m_20186_() + 1.0,
                    Math.floor(sz));
            // Walk down a few blocks to find ground the rat can stand on.
            for (int drop = 0; drop < 4; drop++) {
                // The decrement comes before the test. The first cell tested is the boss's foot
                // level, followed by three cells below it.
                scan.m_142448_(scan.m_123342_() - 1);
                if (boss.m_9236_().m_8055_(scan).m_60795_()
                        && !boss.m_9236_().m_8055_(scan.m_7495_()).m_60795_()) {
                    // x and z keep their fractional values; only y snaps to the block.
                    return new Vec3(sx, scan.m_123342_(), sz);
                }
            }
        }
        return null;
    }

    /**
     * OVERLOAD telegraph: warning particles around the boss and a rising alarm
     * during the wind-up, giving the player that window to open the distance.
     */
    private void overloadTelegraph() {
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_,
                    boss.m_20185_(), boss.m_20186_() + 0.15, boss.m_20189_(),
                    12, OVERLOAD_RADIUS * 0.4, 0.05, OVERLOAD_RADIUS * 0.4, 0.0);
        }
        if (elapsed % 10 == 0) {
            // The pitch rises with the wind-up: 0.82 at tick 10 and 0.94 at tick 20.
            boss.m_5496_(ModUndergroundSounds.RECYCLER_ALARM.get(), 1.6F, 0.7F + elapsed * 0.012F);
        }
    }

    /**
     * OVERLOAD: the emergency. A detonation burst hurling everything in a big
     * ring outward and damaging it. Victims can be caught airborne. The
     * knockback scales with distance-falloff so the point-blank target both
     * takes the most and flies the farthest.
     */
    private void overload() {
        boss.m_5496_(ModUndergroundSounds.RECYCLER_OVERLOAD.get(), 2.8F, 0.6F);
        boss.m_5496_(ModUndergroundSounds.RECYCLER_EMERGENCY.get(), 2.2F, 0.7F);
        if (boss.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123813_,
                    boss.m_20185_(), boss.m_20186_() + 0.2, boss.m_20189_(),
                    30, OVERLOAD_RADIUS * 0.45, 0.3, OVERLOAD_RADIUS * 0.45, 0.0);
            sl.m_8767_(ParticleTypes.f_123756_,
                    boss.m_20185_(), boss.m_20186_() + 0.4, boss.m_20189_(),
                    30, OVERLOAD_RADIUS * 0.4, 0.3, OVERLOAD_RADIUS * 0.4, 0.0);
        }
        float base = (float) boss.m_21133_(Attributes.f_22281_) * 1.25F;
        // With a radius of 11, a target at 5.5 blocks takes half of base and is thrown 1.1
        // horizontally and 0.25 up.
        ringDamage(OVERLOAD_RADIUS, base, 2.2, false);
    }

    /** Damages + throws everything in a cylinder-ish ring around the boss.
     *  {@code groundedOnly} makes it a sweep (airborne targets ride over it). */
    private void ringDamage(double radius, float base, double knockback, boolean groundedOnly) {
        double radiusSqr = radius * radius;
        for (LivingEntity near : boss.m_9236_().m_45976_(LivingEntity.class,
                boss.m_20191_().m_82400_(radius))) {
            if (near == boss || boss.isAlly(near)) continue;
            double distSqr = near.m_20280_(boss);
            if (distSqr > radiusSqr) continue;
            // Airborne entities are skipped before any damage or knockback.
            if (groundedOnly && !near.m_20096_()) continue;
            float falloff = (float) (1.0 - Math.sqrt(distSqr) / radius);
            near.m_6469_(boss.m_269291_().m_269333_(boss), base * falloff);
            Vec3 out = flatDirection(near);
            if (out != null) {
                // Falloff scales damage, throw and lift alike, so the rim gets almost nothing.
                near.m_5997_(out.f_82479_ * knockback * falloff, 0.5 * falloff, out.f_82481_ * knockback * falloff);
            } else {
                // An entity centred on the boss has no outward direction and is popped straight up
                // instead.
                near.m_5997_(0.0, 0.45 * falloff, 0.0);
            }
        }
    }

    /** Horizontal unit vector from the boss to the target, or null if coincident. */
    private Vec3 flatDirection(LivingEntity target) {
        Vec3 dir = new Vec3(target.m_20185_() - boss.m_20185_(), 0.0, target.m_20189_() - boss.m_20189_());
        // Below the 1.0E-4 threshold, normalizing is not attempted and callers fall back to no
        // horizontal push.
        return dir.m_82556_() > 1.0E-4 ? dir.m_82541_() : null;
    }

    private void finish() {
        elapsed = -1;
        pending = RecyclerBossEntity.ACTION_NONE;
    }
}
