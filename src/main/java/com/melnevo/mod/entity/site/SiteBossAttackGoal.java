/*
 * Drives a site boss's fight while it is awake. Each tick it faces the target; beyond its leash it
 * walks back to its anchor, otherwise it picks an attack every few ticks and chases between picks.
 * While the boss is busy with a started action, the goal keeps running even if the target stops
 * being viable, and it only keeps looking at the locked target. pathCooldown is shared by chasing
 * and returning home. Stopping clears the target and the current path.
 */
package com.melnevo.mod.entity.site;

import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class SiteBossAttackGoal extends Goal {

    /**
     * With 4, a fresh choice is made on every fifth non-busy tick.
     */
    private static final int DECIDE_PERIOD = 4;
    /**
     * Likewise a new path is requested on every eleventh tick.
     */
    private static final int PATH_PERIOD = 10;

    private final SiteBossEntity boss;
    private int pathCooldown;
    private int decideCooldown;

    public SiteBossAttackGoal(SiteBossEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return boss.isAwake() && viable(boss.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        // Busy overrides viability so a started action is not cut off when the target dies or
        // becomes invalid.
        return boss.isAwake() && (boss.isBusy() || viable(boss.m_5448_()));
    }

    @Override
    public void m_8056_() {
        // Zeroing both makes the first tick choose an attack and request a path at once.
        pathCooldown = 0;
        decideCooldown = 0;
    }

    @Override
    public void m_8041_() {
        boss.m_6710_(null);
        boss.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        // Returning true asks for m_8037_ on every tick, which the tick-counted cooldowns assume.
        return true;
    }

    @Override
    public void m_8037_() {
        if (boss.isBusy()) {
            LivingEntity locked = boss.m_5448_();
            if (locked != null) boss.m_21563_().m_24960_(locked, 30.0F, 30.0F);
            return;
        }

        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        boss.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (boss.beyondLeash()) {
            returnToAnchor();
            return;
        }

        if (decideCooldown > 0) {
            decideCooldown--;
        } else {
            int chosen = choose(target);
            if (chosen >= 0) {
                boss.startAction(chosen);
                decideCooldown = DECIDE_PERIOD;
                return;
            }
            // Reset even when nothing was chosen, so the boss chases for 4 ticks before checking
            // again.
            decideCooldown = DECIDE_PERIOD;
        }

        chase(target);
    }

    /** Usable in-range attack with the longest cooldown; buffs and summons count as in range at any distance. */
    private int choose(LivingEntity target) {
        // Ties keep the lower index because the comparison is strict: usable in-range cooldowns
        // 40, 100, 100 at indices 0, 1, 2 give 1. Returns -1 when none qualify.
        double distance = boss.m_20270_(target);
        int best = -1;
        int bestWeight = -1;
        for (int i = 0; i < boss.attackCount(); i++) {
            if (!boss.canUse(i)) continue;
            SiteBoss.Attack attack = boss.attackAt(i);
            if (!inRange(attack, distance)) continue;
            int weight = attack.cooldown();
            if (weight > bestWeight) {
                bestWeight = weight;
                best = i;
            }
        }
        return best;
    }

    private boolean inRange(SiteBoss.Attack attack, double distance) {
        return switch (attack.kind()) {
            case BUFF, SUMMON -> true;
            // Arc and ring attacks add the boss's m_20205_() value to their range.
            case MELEE_ARC, AOE_RING -> distance <= attack.range() + boss.m_20205_();
            default -> distance <= attack.range();
        };
    }

    private void chase(LivingEntity target) {
        if (pathCooldown > 0) {
            pathCooldown--;
            return;
        }
        pathCooldown = PATH_PERIOD;
        boss.m_21573_().m_5624_(target, 1.0);
    }

    private void returnToAnchor() {
        BlockPos home = boss.anchor();
        // With no anchor the boss neither moves home nor chases, since the caller returns after
        // this.
        if (home == null) return;
        if (pathCooldown > 0) {
            pathCooldown--;
            return;
        }
        pathCooldown = PATH_PERIOD;
        // Aims at the horizontal centre of the anchor block.
        boss.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 1.0);
    }

    private boolean viable(LivingEntity target) {
        // Rejects null targets, targets whose m_6084_() is false, and players for whom m_7500_()
        // or m_5833_() is true.
        if (target == null || !target.m_6084_()) return false;
        return !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }
}
