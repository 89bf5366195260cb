package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModScrapYardSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Top-priority decision-maker for the Scrap Golem. It drives BOTH movement
 * and the move rotation, and on the server it runs a small animation FSM: when it
 * commits to a move it plays that clip, fires the effect (punch hit / slam ring /
 * scrap throw / quake / summon) on its clip's impact beat, then sets a cooldown.
 *
 * The five moves, each cooldown-gated:
 *  - PUNCH  (≤4 blocks): a heavy single hit with a shove.
 *  - SLAM   (≤6 blocks): a radial shockwave that launches and bruises everything
 *    standing nearby; airborne targets are spared.
 *  - THROW  (≤30 blocks, in LOS): hurls scrap at the target (1 when calm, 3 enraged).
 *  - SUMMON: spawns two (three when enraged) Scrap Rats that emerge from the ground.
 *  - QUAKE: a telegraphed wind-up, then a big ground ring that launches
 *    everything in range. The longest wind-up.
 */
class ScrapGolemCombatGoal extends Goal {

    /**
     * Ranges are kept squared so they compare against a squared distance without a square root. 4
     * blocks becomes 16.
     */
    private static final double PUNCH_RANGE_SQR = 4.0 * 4.0;
    private static final double SLAM_RANGE_SQR  = 6.0 * 6.0;
    private static final double THROW_MAX_SQR   = 30.0 * 30.0;

    /**
     * Each impact beat must be below its move's length, or finish() resets the move before the
     * effect fires. Punch lands at tick 15 of 28.
     */
    private static final int PUNCH_TICKS = 28, PUNCH_IMPACT = 15;
    private static final int SLAM_TICKS  = 36, SLAM_IMPACT  = 21;
    private static final int THROW_TICKS = 24, THROW_RELEASE = 14;
    private static final int SUMMON_TICKS = 40, SUMMON_SPAWN = 24;
    private static final int QUAKE_TICKS = 52, QUAKE_IMPACT = 32;

    private static final double SLAM_RADIUS  = 6.0;
    private static final double QUAKE_RADIUS = 11.0;

    private final ScrapGolemEntity golem;
    /** Ticks into the current move; -1 = idle / re-deciding. Server-side only. */
    private int elapsed = -1;
    /** The committed move: 1 punch, 2 slam, 3 throw, 4 quake, 5 summon; 0 = none. */
    private int pending = ScrapGolemEntity.ACTION_NONE;

    ScrapGolemCombatGoal(ScrapGolemEntity golem) {
        this.golem = golem;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // No combat while bursting out of the ground.
        if (this.golem.isEmerging()) return false;
        LivingEntity target = this.golem.m_5448_();
        return target != null && target.m_6084_();
    }

    /**
     * If this fails mid-move, m_8041_ clears elapsed and pending and the pending effect is
     * skipped. The golem's own action countdown is not touched here.
     */
    @Override public boolean m_8045_() { return m_8036_(); }

    @Override
    public void m_8041_() {
        this.elapsed = -1;
        this.pending = ScrapGolemEntity.ACTION_NONE;
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity target = this.golem.m_5448_();
        if (target == null) return;

        this.golem.m_21563_().m_24960_(target, 20.0F, 20.0F);

        // While a move runs, no new decision is made. Only advance runs until finish() sets
        // elapsed back to -1.
        if (this.elapsed >= 0) {
            advance(target);
            return;
        }

        double distSqr = this.golem.m_20280_(target);
        boolean visible = this.golem.m_142582_(target);

        // Priority: QUAKE → SUMMON → PUNCH (close) → SLAM (close, wider)
        // → THROW (mid) → else close in. Every move is cooldown-gated. The boss
        // only throws with a clear line of sight.
        if (this.golem.quakeReady()) {
            // QUAKE and SUMMON ignore distance and sight, so whenever either cooldown is ready it
            // comes before any attack.
            begin(ScrapGolemEntity.ACTION_QUAKE, QUAKE_TICKS);
        } else if (this.golem.summonReady()) {
            begin(ScrapGolemEntity.ACTION_SUMMON, SUMMON_TICKS);
        } else if (distSqr <= PUNCH_RANGE_SQR && this.golem.punchReady()) {
            begin(ScrapGolemEntity.ACTION_PUNCH, PUNCH_TICKS);
        } else if (distSqr <= SLAM_RANGE_SQR && this.golem.slamReady()) {
            begin(ScrapGolemEntity.ACTION_SLAM, SLAM_TICKS);
        } else if (distSqr <= THROW_MAX_SQR && visible && this.golem.throwReady()) {
            begin(ScrapGolemEntity.ACTION_THROW, THROW_TICKS);
        } else {
            // Pathing happens only when no move starts. A started move stops navigation in
            // begin().
            this.golem.m_21573_().m_5624_(target, 1.0);
        }
    }

    private void begin(int move, int duration) {
        // If the golem is still busy, elapsed stays -1 and the choice is retried next tick, with
        // no pathing that tick.
        if (this.golem.beginAction(move, duration)) {
            this.pending = move;
            this.elapsed = 0;
            this.golem.m_21573_().m_26573_();
        }
    }

    private void advance(LivingEntity target) {
        // elapsed is incremented before the checks, so beats count from 1 and never see 0.
        this.elapsed++;

        switch (pending) {
            case ScrapGolemEntity.ACTION_PUNCH -> { // punch
                if (this.elapsed == PUNCH_IMPACT) punch(target);
                if (this.elapsed >= PUNCH_TICKS) {
                    // Each cooldown is set only when the clip ends, so it runs on top of the
                    // clip's length.
                    this.golem.setPunchCooldown(30 + this.golem.m_217043_().m_188503_(18));
                    finish();
                }
            }
            case ScrapGolemEntity.ACTION_SLAM -> { // slam
                if (this.elapsed == SLAM_IMPACT) slam();
                if (this.elapsed >= SLAM_TICKS) {
                    this.golem.setSlamCooldown(100 + this.golem.m_217043_().m_188503_(50));
                    finish();
                }
            }
            case ScrapGolemEntity.ACTION_THROW -> { // throw
                if (this.elapsed == THROW_RELEASE) throwScrap(target);
                if (this.elapsed >= THROW_TICKS) {
                    this.golem.setThrowCooldown(80 + this.golem.m_217043_().m_188503_(40));
                    finish();
                }
            }
            case ScrapGolemEntity.ACTION_QUAKE -> { // quake
                // Tremors come at 4, 8 … 28, seven pulses in all. The rumble sound inside plays
                // only at 8, 16 and 24.
                if (this.elapsed < QUAKE_IMPACT && this.elapsed % 4 == 0) quakeTelegraph();
                if (this.elapsed == QUAKE_IMPACT) quake();
                if (this.elapsed >= QUAKE_TICKS) {
                    this.golem.setQuakeCooldown(260 + this.golem.m_217043_().m_188503_(120));
                    finish();
                }
            }
            case ScrapGolemEntity.ACTION_SUMMON -> { // summon
                if (this.elapsed == SUMMON_SPAWN) summon();
                if (this.elapsed >= SUMMON_TICKS) {
                    this.golem.setSummonCooldown(320 + this.golem.m_217043_().m_188503_(140));
                    finish();
                }
            }
            // An unknown or zero pending ends the move at once without an effect or cooldown.
            default -> finish();
        }
    }

    /** Punch impact: damage + a forward shove if the fist connects. */
    private void punch(LivingEntity target) {
        // 16 × 1.6 = 25.6 squared, about 5.06 blocks. Beyond that there is no damage or shove, but
        // the sound below still plays.
        if (this.golem.m_20280_(target) > PUNCH_RANGE_SQR * 1.6) return; // swung and missed
        float dmg = (float) this.golem.m_21133_(Attributes.f_22281_);
        target.m_6469_(this.golem.m_269291_().m_269333_(this.golem),
                this.golem.isEnraged() ? dmg * 1.25F : dmg);
        var dir = flatDirection(target);
        if (dir != null) {
            double push = this.golem.isEnraged() ? 1.9 : 1.2;
            target.m_5997_(dir.f_82479_ * push, 0.5, dir.f_82481_ * push);
        }
        this.golem.m_5496_(ModScrapYardSounds.GOLEM_ATTACK.get(), 1.6F, 0.8F);
    }

    /** Slam impact: a radial shockwave that launches and bruises everything close in. */
    private void slam() {
        this.golem.m_5496_(ModScrapYardSounds.GOLEM_SLAM.get(), 2.0F, 0.7F);
        if (this.golem.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_,
                    this.golem.m_20185_(), this.golem.m_20186_() + 0.1, this.golem.m_20189_(),
                    10, 3.0, 0.1, 3.0, 0.0);
        }
        float dmg = (float) this.golem.m_21133_(Attributes.f_22281_) * 0.85F;
        double push = this.golem.isEnraged() ? 1.6 : 1.1;
        ringDamage(SLAM_RADIUS, dmg, push, true);
    }

    /** Quake impact: a huge ground ring that hurls everything in range. */
    private void quake() {
        this.golem.m_5496_(ModScrapYardSounds.GOLEM_SLAM.get(), 2.4F, 0.5F);
        this.golem.m_5496_(ModScrapYardSounds.METAL_BREAK.get(), 1.8F, 0.6F);
        if (this.golem.m_9236_() instanceof ServerLevel server) {
            // Two particle rings around its feet.
            server.m_8767_(ParticleTypes.f_123813_,
                    this.golem.m_20185_(), this.golem.m_20186_() + 0.1, this.golem.m_20189_(),
                    26, QUAKE_RADIUS * 0.45, 0.2, QUAKE_RADIUS * 0.45, 0.0);
            server.m_8767_(ParticleTypes.f_123777_,
                    this.golem.m_20185_(), this.golem.m_20186_() + 0.2, this.golem.m_20189_(),
                    40, QUAKE_RADIUS * 0.4, 0.3, QUAKE_RADIUS * 0.4, 0.02);
        }
        float dmg = (float) this.golem.m_21133_(Attributes.f_22281_) * 1.1F;
        ringDamage(QUAKE_RADIUS, dmg, 2.1, false);
    }

    /** Faint tremor cue while QUAKE winds up; the ground rumbles before it hits. */
    private void quakeTelegraph() {
        if (this.golem.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123762_,
                    this.golem.m_20185_(), this.golem.m_20186_() + 0.1, this.golem.m_20189_(),
                    8, QUAKE_RADIUS * 0.4, 0.05, QUAKE_RADIUS * 0.4, 0.0);
        }
        if (this.elapsed % 8 == 0) {
            this.golem.m_5496_(ModScrapYardSounds.GOLEM_STEP.get(), 1.2F, 0.5F);
        }
    }

    /** Damages and launches every non-scrapyard living thing within {@code radius}. */
    private void ringDamage(double radius, float dmgBase, double push, boolean sparesAirborne) {
        double radSqr = radius * radius;
        for (LivingEntity e : this.golem.m_9236_().m_45976_(LivingEntity.class,
                this.golem.m_20191_().m_82400_(radius))) {
            // Every ScrapYardMob is spared, including rats this goal summoned.
            if (e == this.golem || e instanceof ScrapYardMob) continue;
            double distSqr = e.m_20280_(this.golem);
            if (distSqr > radSqr) continue;
            if (sparesAirborne && !e.m_20096_()) continue; // airborne targets dodged it
            // Falloff is linear. In the 6-block slam, a target 3 blocks away takes half damage and
            // half push, and one at the edge takes none.
            float falloff = (float) (1.0 - Math.sqrt(distSqr) / radius);
            e.m_6469_(this.golem.m_269291_().m_269333_(this.golem), dmgBase * falloff);
            var dir = flatDirection(e);
            if (dir != null) {
                e.m_5997_(dir.f_82479_ * push * falloff, 0.55 * falloff, dir.f_82481_ * push * falloff);
            } else {
                // A target at the golem's X/Z has no flat direction and is lifted straight up.
                e.m_5997_(0, 0.5 * falloff, 0);
            }
        }
    }

    /**
     * Throw impact: fires scrap at the target — one shot when calm, a
     * three-shot volley when enraged, reusing the bottle projectile.
     */
    private void throwScrap(LivingEntity target) {
        int shots = this.golem.isEnraged() ? 3 : 1;
        for (int i = 0; i < shots; i++) {
            ThrownBottleEntity barrel = new ThrownBottleEntity(this.golem.m_9236_(), this.golem);
            double dx = target.m_20185_() - this.golem.m_20185_();
            double dy = target.m_20227_(0.7) - barrel.m_20186_();
            double dz = target.m_20189_() - this.golem.m_20189_();
            double horiz = Math.sqrt(dx * dx + dz * dz);
            // Every shot uses the same aim. Only the first is tight, and the extra enraged shots
            // spread wider.
            float spread = i == 0 ? 2.0F : 8.0F; // extra shots fly wider
            // This arc lifts 0.22 per horizontal block, steeper than the machine's 0.15.
            barrel.m_6686_(dx, dy + horiz * 0.22, dz, 1.3F, spread);
            this.golem.m_9236_().m_7967_(barrel);
        }
        this.golem.m_5496_(ModScrapYardSounds.GOLEM_ATTACK.get(), 1.3F, 1.0F);
    }

    /** Summon impact: spawns a small crawl of Scrap Rats that emerge from the ground. */
    private void summon() {
        if (!(this.golem.m_9236_() instanceof ServerLevel server)) return;
        this.golem.m_5496_(ModScrapYardSounds.GOLEM_ENRAGE.get(), 1.6F, 1.1F);

        int count = this.golem.isEnraged() ? 3 : 2;
        for (int i = 0; i < count; i++) {
            var spot = findSummonSpot();
            // A failed spot or entity skips that rat only, so fewer than the full count may
            // appear.
            if (spot == null) continue;
            ScrapRatEntity rat = ModScrapYardEntities.SCRAP_RAT.get().m_20615_(server);
            if (rat == null) continue;
            rat.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_,
                    this.golem.m_146908_(), 0.0F);
            // The anchor and setup are applied before the rat is added to the level.
            rat.setEventAnchor(this.golem.getEventAnchor());
            rat.m_6518_(server, server.m_6436_(rat.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
            rat.beginEmerging();
            rat.m_6710_(this.golem.m_5448_()); // arrive already after the target
            server.m_7967_(rat);
            server.m_8767_(ParticleTypes.f_123755_,
                    spot.f_82479_, spot.f_82480_ + 0.2, spot.f_82481_,
                    12, 0.3, 0.2, 0.3, 0.01);
        }
    }

    /** An air block over solid ground a few blocks from the boss to spawn a rat on, or null. */
    private net.minecraft.world.phys.Vec3 findSummonSpot() {
        // There are up to 8 random tries. With the random factor in [0, 1), dist lies between 2.5
        // and 6 blocks.
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = this.golem.m_217043_().m_188500_() * Math.PI * 2.0;
            double dist = 2.5 + this.golem.m_217043_().m_188500_() * 3.5;
            double x = this.golem.m_20185_() + Math.cos(angle) * dist;
            double z = this.golem.m_20189_() + Math.sin(angle) * dist;
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(
                    Math.floor(x), this.golem.m_20186_() + 1, Math.floor(z));
            for (int drop = 0; drop < 4; drop++) {
                p.m_142448_(p.m_123342_() - 1);
                if (this.golem.m_9236_().m_8055_(p).m_60795_()
                        && !this.golem.m_9236_().m_8055_(p.m_7495_()).m_60795_()) {
                    // The random X/Z is kept unsnapped, and only Y comes from the block found.
                    return new net.minecraft.world.phys.Vec3(x, p.m_123342_(), z);
                }
            }
        }
        return null;
    }

    private net.minecraft.world.phys.Vec3 flatDirection(LivingEntity target) {
        double dx = target.m_20185_() - this.golem.m_20185_();
        double dz = target.m_20189_() - this.golem.m_20189_();
        var vec = new net.minecraft.world.phys.Vec3(dx, 0, dz);
        // 1.0E-4 squared is 0.01 blocks horizontally. Anything closer has no usable direction, so
        // null is returned.
        return vec.m_82556_() > 1.0E-4 ? vec.m_82541_() : null;
    }

    private void finish() {
        this.elapsed = -1;
        this.pending = ScrapGolemEntity.ACTION_NONE;
    }
}
