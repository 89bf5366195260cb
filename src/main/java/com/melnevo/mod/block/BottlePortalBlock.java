/*
 * A block with a lit/unlit state that is lit by either of two igniter items and, once lit, lifts
 * the user 20 blocks straight up on each use. The property is registered in the state definition
 * and defaults to unlit in the constructor. The use handler checks the two igniters first, then
 * teleports when already lit, and passes otherwise. Teleporting runs only on the server, where the
 * level can be cast to a server level.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BottlePortalBlock extends Block {

    /**
     * Boolean state property; it must be added in the state builder override, or setting it on a
     * state would fail.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public BottlePortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Newly placed portals start unlit.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{LIT});
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Unlike the other blocks here there is no early client return, so the igniter branches
        // run on both sides and their result tells the client how the use went.
        ItemStack held = player.m_21120_(hand);

        if (!state.m_61143_(LIT) && held.m_150930_(Items.f_42409_)) { // Ignite with Flint and Steel
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(LIT, true), 3);
            level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Costs one durability; the callback signals the break for that hand if the item wears
            // out.
            held.m_41622_(1, player, (p) -> p.m_21190_(hand));
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (!state.m_61143_(LIT) && held.m_150930_(Items.f_42613_)) { // Ignite with Fire Charge
            level.m_7731_(pos, state.m_61124_(LIT, true), 3);
            level.m_5594_(null, pos, SoundEvents.f_11874_, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Creative players keep their fire charge.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Teleport if lit
        if (state.m_61143_(LIT)) {
            // A lit portal stays lit after use, so every later use teleports again; holding an
            // igniter on a lit portal also falls through to here.
            if (!level.f_46443_) {
                // Teleport player up 20 blocks
                teleportPlayer((ServerLevel) level, player);
            }
            return InteractionResult.CONSUME;
        }

        // An unlit portal with any other item passes, letting the held item act normally.
        return InteractionResult.PASS;
    }

    private void teleportPlayer(ServerLevel sourceLevel, Player player) {
        // Simple upward teleport (+20 Y)
        
        player.m_6021_(player.m_20185_(), player.m_20186_() + 20.0, player.m_20189_());
        // The sound plays at the player's position after the move, so it is heard at the
        // destination.
        sourceLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        
        // The true flag shows the text above the hotbar instead of in chat.
        player.m_5661_(Component.m_237113_("§b§lWhoosh! The portal teleports you upward!"), true);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
