/*
 * Combat goal for crew entities: while the crew has a living target it looks at it and tries a
 * special, then a melee swing, and otherwise paths toward it. Once either starts, elapsed counts
 * its ticks and each tick goes to advance with navigation stopped, until the crew's action slot
 * returns to ACTION_NONE. Melee damage is checked only on the crew's attackImpactTick and lands
 * only if the target is within 1.6 times the squared attack range.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.init.ModTruckSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

class TruckCrewCombatGoal extends Goal {

    private final TruckCrewEntity crew;
    private final double speed;

    // Ticks into the current attack or special, or -1 when none is running.
    private int elapsed = -1;

    /**
     * True while the running action is a special, so advance sends ticks to tickSpecial instead of
     * the impact check.
     */
    private boolean special;

    TruckCrewCombatGoal(TruckCrewEntity crew) {
        this(crew, 1.0D);
    }

    TruckCrewCombatGoal(TruckCrewEntity crew, double speed) {
        this.crew = crew;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.crew.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8041_() {
        // Drops any running attack so the goal starts fresh next time, and halts navigation.
        this.elapsed = -1;
        this.special = false;
        this.crew.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.crew.m_5448_();
        if (target == null) {
            return;
        }

        this.crew.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // A started attack runs to completion with the crew standing still, even if the target
        // moves off.
        if (this.elapsed >= 0) {
            this.crew.m_21573_().m_26573_();
            this.advance(target);
            return;
        }

        double distSqr = this.crew.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());

        // The special is tried first whenever ready; a true result means it has started, so
        // counting begins at 0.
        if (this.crew.specialReady()
                && this.crew.trySpecial(target, distSqr)) {
            this.elapsed = 0;
            this.special = true;
            return;
        }

        // beginAction is checked last so the action only starts once range, attackReady and the
        // m_21574_ check on the target have all passed.
        if (distSqr <= this.crew.attackRangeSqr()
                && this.crew.attackReady()
                && this.crew.m_21574_().m_148306_(target)
                && this.crew.beginAction(TruckCrewEntity.ACTION_ATTACK, this.crew.attackTicks())) {
            this.elapsed = 0;
            this.special = false;
            this.crew.m_21573_().m_26573_();
            return;
        }

        // Another action is running, so the crew holds position instead of walking during it.
        if (this.crew.getAction() != TruckCrewEntity.ACTION_NONE) {
            this.crew.m_21573_().m_26573_();
            return;
        }

        this.crew.m_21573_().m_5624_(target, this.speed);
    }

    private void advance(@Nullable LivingEntity target) {
        // Post-increment passes 0 on the first tick, so an impact tick of 8 falls on the ninth
        // tick of the attack.
        int at = this.elapsed++;
        if (this.special) {
            this.crew.tickSpecial(at, target);
            if (this.crew.getAction() == TruckCrewEntity.ACTION_NONE) {
                this.elapsed = -1;
                this.special = false;
            }
            return;
        }

        if (at == this.crew.attackImpactTick()) {
            this.land(target);
        }
        // The attack ends when the crew's action slot clears, not after a fixed count here.
        if (this.crew.getAction() == TruckCrewEntity.ACTION_NONE) {
            this.elapsed = -1;
        }
    }

    private void land(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }

        double distSqr = this.crew.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // Example: with attackRangeSqr 5 the hit still lands up to squared distance 8, about 2.83
        // blocks.
        if (distSqr > this.crew.attackRangeSqr() * 1.6D) {
            return;
        }

        this.crew.m_5496_(ModTruckSounds.CREW_ATTACK.get(), 0.9F,
                0.95F + this.crew.m_217043_().m_188501_() * 0.15F);
        this.crew.m_7327_(target);
        // Cooldown is set only when a hit lands, to the swing length plus 6: 22 ticks for a
        // 16-tick swing.
        this.crew.setAttackCooldown(this.crew.attackTicks() + 6);
    }
}
