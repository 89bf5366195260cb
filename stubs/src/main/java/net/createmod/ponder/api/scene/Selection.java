// Stand-in for Ponder's net.createmod.ponder.api.scene.Selection: only what this mod calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

/** A box of scene positions (inclusive corners). */
public record Selection(BlockPos from, BlockPos to) {
}
