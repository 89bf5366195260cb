// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the head toward what the mob looks at, at once. */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Ignores both rotation limits and the pitch, while Minecraft turns gradually within those
     * limits during its own tick.
     */
    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void m_148051_(Entity entity) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void m_24946_(double x, double y, double z) {
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        if (dx * dx + dz * dz > 1.0E-6) mob.m_5616_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }
}
