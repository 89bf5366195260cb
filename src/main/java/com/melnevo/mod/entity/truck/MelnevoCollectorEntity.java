/*
 * Configures a tougher truck-crew mob by giving it its own attribute values and setting the
 * inherited f_21364_ field to 8. It also supplies the attack timing, range and death values
 * through the hooks it overrides from TruckCrewEntity.
 */
package com.melnevo.mod.entity.truck;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class MelnevoCollectorEntity extends TruckCrewEntity {

    /**
     * An attack lasts 16 ticks and lands at tick 8, halfway through.
     */
    private static final int ATTACK_TICKS = 16;
    private static final int ATTACK_IMPACT = 8;

    public MelnevoCollectorEntity(EntityType<? extends MelnevoCollectorEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 26.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.29)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22277_, 32.0);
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
        // 5.8 is the square of about 2.41 blocks.
        return 5.8;
    }

    @Override
    protected int deathDuration() {
        return 40;
    }
}
