// Stand-in for Minecraft's net.minecraft.advancements.critereon.ContextAwarePredicate: only what this mod calls.
package net.minecraft.advancements.critereon;

/** Conditions on the player an advancement criterion is tested for; the stand-in only knows "any player". */
public class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate();

    private ContextAwarePredicate() {
    }
}
