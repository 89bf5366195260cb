// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: only what this mod calls.
package net.minecraft.world.damagesource;

/**
 * Holds values here, not the game's registry keys.
 */
public class DamageTypes {
    public static final DamageType f_268671_ = new DamageType("fall");
    public static final DamageType GENERIC = new DamageType("generic");
    public static final DamageType MOB_ATTACK = new DamageType("mob");
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
    public static final DamageType THROWN = new DamageType("thrown");
}
