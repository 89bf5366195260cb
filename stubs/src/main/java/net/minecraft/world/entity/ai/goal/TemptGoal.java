// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.crafting.Ingredient;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class TemptGoal extends Goal {
    /**
     * The arguments are ignored here, unlike Minecraft's goal, which follows a player holding
     * these items.
     */
    public TemptGoal(PathfinderMob mob, double speed, Ingredient items, boolean canScare) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
