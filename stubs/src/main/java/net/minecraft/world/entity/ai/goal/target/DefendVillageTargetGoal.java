// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.DefendVillageTargetGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.animal.IronGolem;

/** Villager reputation is not modelled, so this never picks a target. */
public class DefendVillageTargetGoal extends TargetGoal {
    public DefendVillageTargetGoal(IronGolem golem) {
        super(golem);
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
