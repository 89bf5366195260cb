// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/** A player's right-click on a block, as the server handles it. */
public class ServerPlayerGameMode {
    /** A right-click with an item in the air: the item's use, unless it cools down; the result goes into the hand. */
    public InteractionResult useItem(ServerPlayer who, Level level, ItemStack stack, InteractionHand hand) {
        // No spectator check or Forge RightClickItem event here, unlike Forge's server.
        if (stack.m_41619_() || who.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, who, hand);
        if (result.m_19095_() != who.m_21120_(hand)) who.setHandItem(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** The player breaks the block at pos: Forge's BreakEvent first (a cancel keeps the block), the block's playerWillDestroy, then the block goes. */
    public boolean destroyBlock(ServerPlayer who, BlockPos pos) {
        Level level = who.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, who))) return false;
        state.m_60734_().m_5707_(level, pos, state, who);
        // Unlike the game, the held tool takes no damage here.
        return level.m_46953_(pos, !who.m_7500_(), who);
    }

    /** Posts RightClickBlock, then the block's use (unless sneaking with an item), then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer who, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(who, hand, hit.m_82425_(), hit);
        // Only cancellation counts here; Forge also honours the event's useBlock and useItem
        // results and calls onItemUseFirst first.
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean sneakWithItem = who.m_36341_() && !stack.m_41619_();
        if (!sneakWithItem) {
            InteractionResult result = state.m_60664_(level, who, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41661_(new UseOnContext(who, hand, hit));
    }
}
