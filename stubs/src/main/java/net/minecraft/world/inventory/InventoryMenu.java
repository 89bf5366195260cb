// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The player's own inventory menu (f_36095_): hotbar and main slots of the player inventory. */
public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Only 36 slots; Minecraft's also has crafting, armor and offhand slots, shifting indices.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        }
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }
}
