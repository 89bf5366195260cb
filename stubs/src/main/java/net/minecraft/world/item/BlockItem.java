// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: only what this mod calls.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() { return block; }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState before = level.m_8055_(pos);
        if (!m_7429_(context, state)) return InteractionResult.FAIL;
        BlockState placed = level.m_8055_(pos);
        if (!level.f_46443_) {
            BlockState against = level.m_8055_(pos.m_121945_(context.m_43719_().m_122424_()));
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, against, player))) {
                level.m_7731_(pos, before, 11);
                return InteractionResult.FAIL;
            }
        }
        placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        // The result is dropped, so no sound plays; Minecraft's plays the block's place sound and
        // emits a place game event here.
        getPlaceSound(placed, level, pos, player);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }

    /**
     * Gives null, where Minecraft's returns the place sound of the state's sound type.
     */
    protected SoundEvent getPlaceSound(BlockState state, Level level, BlockPos pos, @Nullable Player player) {
        return null;
    }
}
