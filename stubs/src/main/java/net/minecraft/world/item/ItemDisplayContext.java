// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext: only what this mod calls.
package net.minecraft.world.item;

/**
 * Only four of Minecraft's display contexts; the hand and head contexts are absent here.
 */
public enum ItemDisplayContext {
    NONE,
    GROUND,
    GUI,
    FIXED
}
