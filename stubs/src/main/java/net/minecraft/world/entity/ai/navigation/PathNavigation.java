// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** No path finding: the mob walks a straight line to the wanted spot, one step a tick. */
public class PathNavigation {
    private final Mob mob;
    private boolean moving;
    private double targetX;
    private double targetY;
    private double targetZ;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speed;
        this.moving = true;
        // Both move methods always return true here, while Minecraft's navigation returns false
        // when it finds no path.
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.speedModifier = speed;
        this.moving = true;
        return true;
    }

    public boolean m_26571_() {
        return !moving;
    }

    public void m_26573_() {
        this.moving = false;
        this.targetEntity = null;
    }

    public void m_7638_() {
        if (!moving) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            targetX = targetEntity.m_20185_();
            targetY = targetEntity.m_20186_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - mob.m_20185_();
        double dz = targetZ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (targetEntity != null) {
            // stop short of the one followed, bodies touching
            dist -= (mob.m_20205_() + targetEntity.m_20205_()) / 2.0;
            if (dist <= 0.0) return;
        }
        double step = mob.m_21051_(Attributes.f_22279_) == null ? 0.25
                : mob.m_21133_(Attributes.f_22279_) * speedModifier;
        if (targetEntity == null && dist <= Math.max(step, 0.5)) {
            mob.m_6034_(targetX, targetY, targetZ);
            moving = false;
            return;
        }
        step = Math.min(step, dist);
        double len = Math.sqrt(dx * dx + dz * dz);
        // The mob is set straight to the target's height and moved through any blocks, unlike
        // Minecraft, where mobs walk a found path under physics.
        mob.m_6034_(mob.m_20185_() + dx / len * step, targetY, mob.m_20189_() + dz / len * step);
        mob.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
