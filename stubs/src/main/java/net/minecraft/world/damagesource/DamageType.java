// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: only what this mod calls.
package net.minecraft.world.damagesource;

/**
 * Holds only the message id; the game's record has more fields.
 */
public record DamageType(String f_268677_) {
}
