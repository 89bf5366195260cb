/*
 * Handles a client request to place an empty bottle as a block on the top face of a clicked block.
 * The position and face are sent as a block position followed by a direction byte, read back in
 * that same order. On the server, handle queues the work and then runs a chain of checks in order:
 * a sender exists, the face and hold state are right, an empty bottle is held, the block is in
 * range and may be built on, and the placed state can survive. Only then does it set the block,
 * play a sound and take one bottle from the stack.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.block.PlacedBottleBlock;
import com.melnevo.mod.item.EmptyBottleItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public class PlaceBottlePacket {

    private final BlockPos clickedPos;
    private final Direction face;

    public PlaceBottlePacket(final BlockPos clickedPos, final Direction face) {
        this.clickedPos = clickedPos;
        this.face = face;
    }

    /**
     * Reads the fields in exactly the order encode writes them; changing either side alone
     * corrupts every later read.
     */
    public PlaceBottlePacket(final FriendlyByteBuf buf) {
        this.clickedPos = buf.m_130135_();
        this.face = Direction.m_122376_(buf.readByte());
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.m_130064_(this.clickedPos);
        buf.writeByte(this.face.m_122411_());
    }

    /**
     * Every early return inside the queued work drops the request silently, with no message to the
     * player and no bottle used.
     */
    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            final ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (this.face != Direction.UP || player.m_6144_()) return; // top faces only; not while sneaking

            // mainhand first, then offhand
            InteractionHand hand = null;
            // The main hand is checked first, so if both hands hold bottles the main-hand stack is
            // the one used.
            if (player.m_21205_().m_41720_() instanceof EmptyBottleItem) {
                hand = InteractionHand.MAIN_HAND;
            } else if (player.m_21206_().m_41720_() instanceof EmptyBottleItem) {
                hand = InteractionHand.OFF_HAND;
            }
            if (hand == null) return;

            final ItemStack held = player.m_21120_(hand);
            // Re-checks the chosen stack so the pattern variable bottle is bound; its material
            // index feeds the placed state below.
            if (!(held.m_41720_() instanceof EmptyBottleItem bottle)) return;
            final Level level = player.m_9236_();

            // the clicked block must be within interaction range
            if (!this.clickedPos.m_203195_(player.m_20182_(), 7.0D)) return;

            // Because only the top face gets this far, the target is always the spot on the top
            // side of the clicked block.
            final BlockPos place = this.clickedPos.m_121945_(this.face);
            // the player must be allowed to build here (game mode and spawn protection)
            if (!player.m_150110_().f_35938_ || !level.m_7966_(player, place)) return;
            final BlockState existing = level.m_8055_(place);
            if (!existing.m_247087_()) return;

            final BlockState placed = PlacedBottleBlock.placedState(
                    bottle.getMaterial().index(), player.m_146908_(), level.m_213780_());
            if (!placed.m_60710_(level, place)) return; // must be able to survive at this spot

            // The block is set before the sound and the stack shrink, so any failed check above
            // leaves the bottle unspent.
            level.m_7731_(place, placed, 3);
            level.m_5594_(null, place, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.5F, 1.4F);
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1); // consume one bottle outside creative
            }
        });
        // Marks the packet handled at once, even though the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
