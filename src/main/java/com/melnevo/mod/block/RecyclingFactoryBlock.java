/*
 * Implements a station block whose only behaviour is a right-click message. On the server, for the
 * main hand, it looks up the player's industry profile and shows the station's hint followed by
 * the production and shipment counts in the action bar. The station string given at construction
 * picks the hint key.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.industry.IndustrialManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A recycling chain station identified by a station id. Using it shows the
 * station hint and the player's industry ledger.
 */
public class RecyclingFactoryBlock extends Block {

    private final String station;

    public RecyclingFactoryBlock(BlockBehaviour.Properties props, String station) {
        super(props);
        this.station = station;
    }

    public String getStation() {
        return station;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Nothing is shown for off-hand clicks, for calls on the client, or for a player that is
        // not a server player.
        if (!level.m_5776_() && hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer sp) {
            if (sp.m_20194_() != null) {
                // The profile is looked up by the player's UUID in the manager held for the whole
                // server.
                var profile = IndustrialManager.get(sp.m_20194_()).profile(sp.m_20148_());
                // The true flag sends the message to the action bar instead of chat.
                player.m_5661_(Component.m_237115_(hintKey())
                        .m_7220_(Component.m_237113_(" "))
                        .m_7220_(Component.m_237110_("gui.melnevo.industry_ledger",
                                profile.production(), profile.shipments())), true);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    private String hintKey() {
        return switch (station) {
            case "bottle_crate" -> "block.melnevo.bottle_crate.hint";
            case "bottle_pallet" -> "block.melnevo.bottle_pallet.hint";
            case "recycling_bin" -> "block.melnevo.recycling_bin.hint";
            case "factory_shelf" -> "block.melnevo.factory_shelf.hint";
            case "bottle_rack" -> "block.melnevo.bottle_rack.hint";
            case "collection_point" -> "block.melnevo.collection_point.hint";
            // An unknown station id falls back to the idle message key instead of a hint.
            default -> "gui.melnevo.industry_idle";
        };
    }
}
