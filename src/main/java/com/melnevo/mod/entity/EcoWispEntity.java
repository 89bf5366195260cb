/*
 * Defines a size-1 slime that floats, passes through blocks, cannot be pushed and shows a rising
 * particle every ten ticks on the client. Size is forced to 1 both in the constructor and after
 * spawn setup.
 */
package com.melnevo.mod.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Eco Wisp: a tiny floating slime that leaves a trail of particles.
 */
public class EcoWispEntity extends Slime {

    public EcoWispEntity(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // passes through blocks
        this.m_7839_(1, false); // always tiny
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // The parent call above can pick a larger slime size, so size 1 is set again after it;
        // passing true also resets health to the maximum for that size.
        this.m_7839_(1, true); // always tiny
        return data;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Built from the plain mob attribute set rather than the slime defaults, with 4 and 0.3
        // for the two listed attributes.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.3D);
    }

    @Override public boolean m_20068_() { return true; } // floats like a wisp

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19789_ = 0.0f; // never builds up fall distance
        // Runs only on the client when the tick count is a multiple of 10, so at 20 ticks a second
        // about two particles appear each second.
        if (m_9236_().f_46443_ && this.f_19797_ % 10 == 0) {
            // The particle is offset within ±0.25 on x and z and sits 0.5 above the feet, drifting
            // upward at 0.05.
            m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123748_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                    m_20186_() + 0.5,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                    0, 0.05, 0);
        }
    }

    // Cannot be pushed and does not despawn in peaceful
    @Override public boolean m_6094_() { return false; }
    @Override protected boolean m_8028_() { return false; }
}
