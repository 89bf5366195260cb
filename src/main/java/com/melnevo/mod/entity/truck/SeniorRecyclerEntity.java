/*
 * Adds a crew member that, besides the shared melee swing, throws a bottle at targets between 4
 * and 22 blocks away. TruckCrewCombatGoal calls trySpecial to start the throw and then tickSpecial
 * on each tick of it, and the bottle is spawned when elapsed reaches 12 of the 20-tick action.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModTruckSounds;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

public class SeniorRecyclerEntity extends TruckCrewEntity {

    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("throw");

    /**
     * Melee timing: the hit is checked 8 ticks into a 16-tick swing.
     */
    private static final int ATTACK_TICKS = 16;
    private static final int ATTACK_IMPACT = 8;

    private static final int THROW_TICKS = 20;
    private static final int THROW_RELEASE = 12;

    /**
     * Squared distances: 16 is 4 blocks and the upper bound is 22 blocks.
     */
    private static final double THROW_MIN_SQR = 16.0D;
    private static final double THROW_MAX_SQR = 22.0D * 22.0D;
    private static final int THROW_COOLDOWN = 70;

    public SeniorRecyclerEntity(EntityType<? extends SeniorRecyclerEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 14;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 38.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    int attackTicks() {
        return ATTACK_TICKS;
    }

    @Override
    int attackImpactTick() {
        return ATTACK_IMPACT;
    }

    @Override
    double attackRangeSqr() {
        return 5.0D;
    }

    @Override
    protected RawAnimation specialAnimation() {
        return THROW;
    }

    @Override
    boolean trySpecial(LivingEntity target, double distSqr) {
        // Targets closer than 4 blocks fall through to the goal's melee check; beyond 22 no throw
        // is tried.
        if (distSqr < THROW_MIN_SQR || distSqr > THROW_MAX_SQR) {
            return false;
        }
        if (!this.m_21574_().m_148306_(target)) {
            return false;
        }
        // ACTION_SPECIAL marks the throw; the cooldown is set only once the action has actually
        // started.
        if (!this.beginAction(ACTION_SPECIAL, THROW_TICKS)) {
            return false;
        }
        this.setSpecialCooldown(THROW_COOLDOWN);
        return true;
    }

    @Override
    void tickSpecial(int elapsed, @Nullable LivingEntity target) {
        // Fires once, at elapsed 12, only on the side where the level flag is clear and only with
        // a target; a null target at that tick leaves the throw animation with no bottle.
        if (elapsed != THROW_RELEASE || target == null || this.m_9236_().f_46443_) {
            return;
        }

        ThrownBottleEntity bottle = new ThrownBottleEntity(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.5D) - bottle.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        // Example: a target 10 blocks away horizontally gets 2 blocks of extra lift on top of the
        // height difference.
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Aim slightly upward in proportion to distance so the bottle arcs onto the target.
        bottle.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.05F, 6.0F);
        this.m_9236_().m_7967_(bottle);
        this.m_5496_(ModTruckSounds.FOREMAN_THROW.get(), 0.8F, 1.15F);
    }

    @Override
    protected int deathDuration() {
        return 44;
    }
}
