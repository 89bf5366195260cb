// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.BreedGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** An animal in love finds a partner in love within 8 blocks; after 60 ticks together they breed. */
public class BreedGoal extends Goal {
    private final Animal animal;
    private final double speed;
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speed) {
        this.animal = animal;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!animal.m_27593_()) return false;
        partner = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.m_9236_().m_45976_(animal.getClass(), animal.m_20191_().m_82400_(8.0))) {
            if (animal.m_7848_(other) && animal.m_20280_(other) < best) {
                best = animal.m_20280_(other);
                partner = other;
            }
        }
        return partner != null;
    }

    @Override
    public boolean m_8045_() {
        return partner != null && partner.m_6084_() && partner.m_27593_() && loveTime < 60;
    }

    @Override
    public void m_8041_() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void m_8037_() {
        animal.m_21573_().m_5624_(partner, speed);
        loveTime++;
        // Breeds at 60 ticks wherever the partner is, while Minecraft also needs it within 3
        // blocks (distance squared under 9).
        if (loveTime >= 60 && animal.m_9236_() instanceof ServerLevel level) animal.m_27563_(level, partner);
    }
}
