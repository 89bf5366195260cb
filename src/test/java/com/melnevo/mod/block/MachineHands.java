/*
 * Static helpers the machine tests import; take works on whatever menu the player has open, so
 * callers must open the machine first.
 */
package com.melnevo.mod.block;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** What the machine tests do besides com.melnevo.mod.Play: take from menu slots, read a lit state. */
final class MachineHands {
    private MachineHands() {
    }

    /** Takes the whole stack out of slot i of the open menu onto the cursor and returns it. */
    static ItemStack take(ServerPlayer player, int slot) {
        // The cursor is cleared first so the click picks up the slot's stack instead of swapping
        // or merging it with something already carried.
        player.f_36096_.m_142503_(ItemStack.f_41583_);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
        ItemStack got = player.f_36096_.m_142621_();
        // Clearing it again discards the taken stack, so each take starts with an empty cursor.
        player.f_36096_.m_142503_(ItemStack.f_41583_);
        return got;
    }

    static boolean lit(BlockState state) {
        return state.m_61143_(BlockStateProperties.f_61443_);
    }
}
