/*
 * Runs the guardian's fights: each tick while it has a target it turns toward that target. When no
 * move is being timed and no other action plays, it starts the first ready move in the order
 * punch, slam, throw, judged by squared distance; if none is ready it paths toward the target. A
 * move starts only if the entity's beginAction accepts it, which also sets the synced action that
 * drives the animations. advance then counts ticks, fires the hit on one exact tick, and at the
 * end sets that move's cooldown on the entity and clears the goal's own state.
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModScrapYardSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Combat goal for the Scrap Guardian — picks one of three moves and times the
 * hit frame; navigation stops when an action starts, and action cooldowns gate
 * re-use. Enraged mode shortens the cooldowns. The punch carries explicit
 * knockback and the slam lifts grounded victims.
 */
class ScrapGuardianCombatGoal extends Goal {
    /**
     * Ranges are compared against squared distances so no square root is needed: 12 is about 3.46
     * blocks, 25 is 5 and 484 is 22.
     */
    private static final double PUNCH_RANGE_SQR = 12.0;   // ~3.5 blocks
    private static final double SLAM_RANGE_SQR = 25.0;    // ~5 blocks
    private static final double THROW_MAX_SQR = 484.0;    // 22 blocks
    /**
     * Each move has a total length and a hit tick inside it. The same total is given to
     * beginAction and awaited by advance, so the goal and the entity's countdown end close
     * together. A hit tick must stay at or below its total, or it never fires.
     */
    private static final int PUNCH_TICKS = 26;
    private static final int PUNCH_IMPACT = 14;
    private static final int SLAM_TICKS = 34;
    private static final int SLAM_IMPACT = 20;
    private static final int THROW_TICKS = 22;
    private static final int THROW_RELEASE = 13;
    /**
     * Slam radius in blocks, used for the search box, the squared cutoff, the damage falloff and
     * the particle spread.
     */
    private static final double SLAM_RADIUS = 4.5;

    private final ScrapGuardianEntity guardian;
    /**
     * -1 while no move is being timed, otherwise the ticks since the move began.
     */
    private int elapsed = -1;
    /**
     * The move whose hit advance is timing. It is kept apart from the entity's synced action, so
     * the enrage roar, which the entity starts on its own, gets no hit or cooldown here.
     */
    private int pending = ScrapGuardianEntity.ACTION_NONE;

    ScrapGuardianCombatGoal(ScrapGuardianEntity guardian) {
        this.guardian = guardian;
        // Claims movement and look control, so lower-priority goals using those flags cannot steer
        // the guardian while this one runs.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = guardian.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    /**
     * Dropping the goal mid-move abandons both the hit and the cooldown. The entity's actionTicks
     * still runs down on its own and clears the synced action.
     */
    @Override
    public void m_8041_() {
        elapsed = -1;
        pending = ScrapGuardianEntity.ACTION_NONE;
    }

    /**
     * Asks to be ticked every game tick, so elapsed stays in step with the tick-based constants.
     */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = guardian.m_5448_();
        // The target can be gone by the time this runs, so nothing happens that tick.
        if (target == null) {
            return;
        }
        guardian.m_21563_().m_24960_(target, 15.0F, 15.0F);

        // A move in progress is always finished before any new choice is made.
        if (elapsed >= 0) {
            advance(target);
            return;
        }
        // Another action such as the enrage roar is playing, so the guardian stops and waits
        // rather than try a start that beginAction would refuse.
        if (guardian.getAction() != ScrapGuardianEntity.ACTION_NONE) {
            guardian.m_21573_().m_26573_();
            return;
        }

        double distSqr = guardian.m_20280_(target);
        boolean sighted = guardian.m_142582_(target);
        // The order sets priority. At 3 blocks (9 squared) with the punch cooling down, the slam
        // is tried next. At 10 blocks (100 squared) only the throw qualifies, and only the throw
        // needs sight of the target.
        if (distSqr <= PUNCH_RANGE_SQR && guardian.punchReady()) {
            begin(ScrapGuardianEntity.ACTION_PUNCH, PUNCH_TICKS);
        } else if (distSqr <= SLAM_RANGE_SQR && guardian.slamReady()) {
            begin(ScrapGuardianEntity.ACTION_SLAM, SLAM_TICKS);
        } else if (distSqr <= THROW_MAX_SQR && sighted && guardian.throwReady()) {
            begin(ScrapGuardianEntity.ACTION_THROW, THROW_TICKS);
        } else {
            // No move is both ready and in range, so the guardian closes in at speed factor 1.0.
            guardian.m_21573_().m_5624_(target, 1.0);
        }
    }

    /**
     * Goal state changes only when the entity accepts the action. A refused start leaves elapsed
     * at -1, and the choice is made again next tick.
     */
    private void begin(int action, int ticks) {
        if (guardian.beginAction(action, ticks)) {
            pending = action;
            elapsed = 0;
            guardian.m_21573_().m_26573_();
        }
    }

    /**
     * elapsed is incremented first, so the first call after begin sees 1. For a punch the hit
     * lands on the 14th call and the goal ends on the 26th.
     */
    private void advance(LivingEntity target) {
        elapsed++;
        switch (pending) {
            case ScrapGuardianEntity.ACTION_PUNCH -> {
                if (elapsed == PUNCH_IMPACT) punch(target);
                if (elapsed >= PUNCH_TICKS) {
                    // Before scaling, the draws are 34-53 ticks for the punch, 110-159 for the
                    // slam and 90-139 for the throw. While raging the entity scales them by 0.55,
                    // so a punch draw of 40 becomes 22.
                    guardian.setPunchCooldown(34 + guardian.m_217043_().m_188503_(20));
                    finish();
                }
            }
            case ScrapGuardianEntity.ACTION_SLAM -> {
                if (elapsed == SLAM_IMPACT) slam();
                if (elapsed >= SLAM_TICKS) {
                    guardian.setSlamCooldown(110 + guardian.m_217043_().m_188503_(50));
                    finish();
                }
            }
            case ScrapGuardianEntity.ACTION_THROW -> {
                if (elapsed == THROW_RELEASE) throwScrap(target);
                if (elapsed >= THROW_TICKS) {
                    guardian.setThrowCooldown(90 + guardian.m_217043_().m_188503_(50));
                    finish();
                }
            }
            // For an unknown pending value the goal clears itself without setting any cooldown.
            default -> finish();
        }
    }

    private void punch(LivingEntity target) {
        // The target may have backed off during the wind-up. The hit still lands out to 1.6 times
        // the squared punch range, 19.2, which is about 4.4 blocks.
        if (guardian.m_20280_(target) > PUNCH_RANGE_SQR * 1.6) {
            return;
        }
        float damage = (float) guardian.m_21133_(Attributes.f_22281_);
        target.m_6469_(guardian.m_269291_().m_269333_(guardian),
                guardian.isRaging() ? damage * 1.3F : damage);
        // The push is horizontal, pointing from the guardian to the target. When both stand on the
        // same spot the vector has no direction, so knockback is skipped but the damage has
        // already been applied.
        Vec3 push = new Vec3(target.m_20185_() - guardian.m_20185_(), 0.0,
                target.m_20189_() - guardian.m_20189_());
        if (push.m_82556_() > 1.0E-4) {
            push = push.m_82541_();
            double force = guardian.isRaging() ? 1.5 : 1.0;
            // The push is 1.0 horizontally, or 1.5 while raging, plus a fixed 0.42 upward.
            target.m_5997_(push.f_82479_ * force, 0.42, push.f_82481_ * force);
        }
        guardian.m_5496_(ModScrapYardSounds.GUARDIAN_PUNCH.get(), 1.1F, 0.9F);
    }

    private void slam() {
        guardian.m_5496_(ModScrapYardSounds.GUARDIAN_PUNCH.get(), 1.4F, 0.6F);
        if (guardian.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, guardian.m_20185_(),
                    guardian.m_20186_() + 0.1, guardian.m_20189_(), 6,
                    SLAM_RADIUS * 0.5, 0.1, SLAM_RADIUS * 0.5, 0.0);
        }
        // The cutoff is kept squared so it can be compared directly with m_20280_.
        double radiusSqr = SLAM_RADIUS * SLAM_RADIUS;
        float base = (float) guardian.m_21133_(Attributes.f_22281_) * 0.8F;
        // The search box is the guardian's bounds grown by the radius, so its corners reach past
        // the radius. The squared check below drops those extra entities.
        for (LivingEntity victim : guardian.m_9236_().m_45976_(
                LivingEntity.class, guardian.m_20191_().m_82400_(SLAM_RADIUS))) {
            // The guardian itself and every other guardian are never hit.
            if (victim == guardian || victim instanceof ScrapGuardianEntity) {
                continue;
            }
            double distSqr = victim.m_20280_(guardian);
            // Victims beyond the radius, or those for which m_20096_ is false, are skipped.
            if (distSqr > radiusSqr || !victim.m_20096_()) {
                continue;
            }
            // Falloff is linear, from 1 at the guardian's position to 0 at the edge. With attack
            // 11 the base is 8.8; a victim 2.25 blocks away gets falloff 0.5, so it takes 4.4
            // damage and a 0.225 lift.
            float falloff = (float) (1.0 - Math.sqrt(distSqr) / SLAM_RADIUS);
            victim.m_6469_(guardian.m_269291_().m_269333_(guardian), base * falloff);
            victim.m_5997_(0.0, 0.45 * falloff, 0.0);
        }
    }

    private void throwScrap(LivingEntity target) {
        // The projectile is created with the guardian as its owner.
        ThrownBottleEntity scrap = new ThrownBottleEntity(guardian.m_9236_(), guardian);
        double dx = target.m_20185_() - guardian.m_20185_();
        // dy is measured from the projectile's own starting height, not from the guardian's.
        double dy = target.m_20227_(0.6) - scrap.m_20186_();
        double dz = target.m_20189_() - guardian.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The aim is raised by a fifth of the horizontal distance, so at 10 blocks dy gains 2. The
        // last argument is the spread: 3 while raging and 7 otherwise, so enraged throws are
        // tighter.
        scrap.m_6686_(dx, dy + horizontal * 0.2, dz, 1.1F,
                guardian.isRaging() ? 3.0F : 7.0F);
        guardian.m_9236_().m_7967_(scrap);
        guardian.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 0.9F, 1.1F);
    }

    /**
     * Clears only the goal's timing. The entity's action and countdown are left to run out in its
     * own tick.
     */
    private void finish() {
        elapsed = -1;
        pending = ScrapGuardianEntity.ACTION_NONE;
    }
}
