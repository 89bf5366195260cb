// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile: only what this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Flies in a straight step each tick (drag and gravity), hitting the first entity or solid block on the way. */
public class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    protected float m_7139_() {
        return 0.03F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        if (!m_9236_().f_46443_) {
            int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.25));
            for (int i = 1; i <= steps; i++) {
                Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
                Entity hitEntity = entityAt(p);
                if (hitEntity != null) {
                    m_146884_(p);
                    m_6532_(new EntityHitResult(hitEntity, p));
                    return;
                }
                BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
                // Any non-air block stops it here; Minecraft traces collision shapes, so blocks
                // such as grass let it pass.
                if (!m_9236_().m_8055_(pos).m_60795_()) {
                    m_146884_(p);
                    m_6532_(new BlockHitResult(p, Direction.UP, pos, false));
                    return;
                }
            }
        }
        m_146884_(to);
        m_20256_(motion.m_82490_(0.99).m_82520_(0.0, m_20068_() ? 0.0 : -m_7139_(), 0.0));
    }

    private Entity entityAt(Vec3 p) {
        AABB probe = new AABB(p.f_82479_, p.f_82480_, p.f_82481_, p.f_82479_, p.f_82480_, p.f_82481_).m_82400_(2.0);
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, probe)) {
            // Only living entities are hit and the owner is skipped for five ticks; Minecraft
            // tests any pickable entity and skips the owner until the projectile has left it.
            if (!e.m_6084_() || e == m_19749_() && f_19797_ < 5) continue;
            if (e.m_20191_().m_82400_(0.3).m_82393_(p.f_82479_, p.f_82480_, p.f_82481_)) return e;
        }
        return null;
    }
}
