/*
 * Defines a heavy melee Truck Crew subtype whose fixed swing timing and reach feed the inherited
 * attack hooks, and whose special is a grounded slam. trySpecial commits the mob to a 30-tick
 * ACTION_SPECIAL and starts the slam cooldown. tickSpecial does nothing until the elapsed count it
 * is handed equals the impact tick, then damages and shoves nearby grounded players. While that
 * action code is set, the m_6107_ override keeps the mob in place, and the same synced code
 * selects the slam clip on the client.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.init.ModTruckSounds;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Enforcer — the armoured brawler. High HP, high damage, real armour, slow and heavy.
 *
 * Special: a grounded slam that, on its impact tick, sends a shockwave around its feet, damaging and
 * knocking back grounded players with damage falling off by distance.
 */
public class TruckEnforcerEntity extends TruckCrewEntity {

    private static final RawAnimation SLAM = RawAnimation.begin().thenPlay("slam");

    /** Heavy jab. */
    private static final int ATTACK_TICKS = 22;
    /**
     * The blow lands 12 ticks into the 22-tick swing; a squared reach of 8 is about 2.83 blocks.
     */
    private static final int ATTACK_IMPACT = 12;
    private static final double ATTACK_RANGE_SQR = 8.0;
    /** Slam timing, reach and cooldown. */
    private static final int SLAM_TICKS = 30;
    private static final int SLAM_IMPACT = 18;
    /**
     * A squared reach of 30 lets the slam start out to about 5.48 blocks. SLAM_RADIUS is a plain
     * distance of 4 blocks, not squared, and the cooldown of 160 ticks is eight seconds at 20
     * ticks per second.
     */
    private static final double SLAM_RANGE_SQR = 30.0;
    private static final double SLAM_RADIUS = 4.0;
    private static final int SLAM_COOLDOWN = 160;

    public TruckEnforcerEntity(EntityType<? extends TruckEnforcerEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 16;
    }

    /**
     * Starts from Monster's base attribute set and overrides these values; the damage value of 9
     * is read back in tickSpecial to scale the shockwave.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22279_, 0.21D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22285_, 3.0D)
                // Heavy knockback resistance.
                .m_22268_(Attributes.f_22278_, 0.60D)
                .m_22268_(Attributes.f_22277_, 32.0D);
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
        return ATTACK_RANGE_SQR;
    }

    @Override
    protected RawAnimation specialAnimation() {
        return SLAM;
    }

    @Override
    boolean trySpecial(LivingEntity target, double distSqr) {
        // An airborne Enforcer cannot start a slam, and a target beyond about 5.48 blocks is left
        // to other choices.
        if (distSqr > SLAM_RANGE_SQR || !this.m_20096_()) {
            return false;
        }
        // The cooldown is set only after the action is actually committed, so a refused start
        // costs nothing.
        if (!beginAction(ACTION_SPECIAL, SLAM_TICKS)) {
            return false;
        }
        setSpecialCooldown(SLAM_COOLDOWN);
        return true;
    }

    @Override
    void tickSpecial(int elapsed, @Nullable LivingEntity target) {
        // Work happens on one elapsed value only, so the blow lands once per slam.
        if (elapsed != SLAM_IMPACT) {
            return;
        }
        this.m_5496_(ModTruckSounds.TRUCK_METAL_IMPACT.get(), 1.2f, 0.7f);
        // Particles and damage need the server level; elsewhere only the sound call runs.
        if (!(this.m_9236_() instanceof ServerLevel sl)) {
            return;
        }
        sl.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
                14, 1.4, 0.1, 1.4, 0.02);
        // The box is the Enforcer's block grown by 4 on every side, so its corners reach past the
        // radius; the distance check below trims the hit area to a circle.
        List<Player> hit = sl.m_45976_(Player.class, new AABB(this.m_20183_()).m_82400_(SLAM_RADIUS));
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        for (Player p : hit) {
            // Players off the ground on the impact tick take nothing, so a jump dodges the
            // shockwave.
            if (!p.m_20096_()) {
                continue;
            }
            double d = Math.sqrt(p.m_20280_(this));
            if (d > SLAM_RADIUS) {
                continue;
            }
            // With base damage 9, a player 2 blocks away gets falloff 0.5, taking 9 × 0.75 × 0.5 =
            // 3.375 and a lift of 0.17. At 3.5 blocks the falloff is 0.125, so damage floors at 9
            // × 0.75 × 0.25 ≈ 1.69 while the lift shrinks to 0.0425.
            float falloff = (float) (1.0 - d / SLAM_RADIUS);
            p.m_6469_(this.m_269291_().m_269333_(this), damage * 0.75f * Math.max(0.25f, falloff));
            // The horizontal push scales the raw offset from the Enforcer, so a player exactly on
            // the radius is not pushed.
            p.m_5997_((p.m_20185_() - this.m_20185_()) * 0.16 * falloff, 0.34 * falloff,
                    (p.m_20189_() - this.m_20189_()) * 0.16 * falloff);
        }
    }

    @Override
    protected boolean m_6107_() {
        // Stay in place while slamming.
        return super.m_6107_() || getAction() == ACTION_SPECIAL;
    }

    @Override
    protected int deathDuration() {
        return 46;
    }
}
