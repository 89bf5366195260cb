// Stand-in for Minecraft's net.minecraft.world.item.UseAnim: only what this mod calls.
package net.minecraft.world.item;

/**
 * Has fewer constants than the game's UseAnim, which also holds SPEAR, CROSSBOW and more.
 */
public enum UseAnim {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW
}
