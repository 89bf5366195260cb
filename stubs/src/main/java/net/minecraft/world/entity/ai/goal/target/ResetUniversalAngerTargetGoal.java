// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Universal anger is not modelled, so there is nothing to reset. */
public class ResetUniversalAngerTargetGoal<T extends Mob> extends Goal {
    public ResetUniversalAngerTargetGoal(T mob, boolean alertOthersOfSameType) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
