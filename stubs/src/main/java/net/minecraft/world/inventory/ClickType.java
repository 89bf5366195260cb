// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType: only what this mod calls.
package net.minecraft.world.inventory;

/**
 * Lacks CLONE, QUICK_CRAFT and PICKUP_ALL, so THROW's ordinal differs from Minecraft's.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW
}
