/*
 * Turns a right-click on a block into a PlacedBottleBlock placement, with the block variant taken
 * from this item's Material index. Two checks end with PASS before anything changes: the target
 * space must be replaceable, and the computed state must be able to survive there. The world
 * change, sound and stack shrink happen only on the server.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.block.PlacedBottleBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A returnable bottle (glass / aluminium / plastic) that places a {@link PlacedBottleBlock} next
 * to the clicked block face. The placed state uses the player's facing and the level's random
 * source (see {@link PlacedBottleBlock#placedState}); one item is used up unless in creative.
 */
public class ReturnableBottleItem extends Item {

    private final Material material;

    public ReturnableBottleItem(Item.Properties properties, Material material) {
        super(properties);
        this.material = material;
    }

    public Material material() {
        return material;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        Level level = ctx.m_43725_();
        // Example: clicking the top face of a block at y=64 targets y=65.
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.PASS;

        BlockState state = PlacedBottleBlock.placedState(
                material.index(), player == null ? 0f : player.m_146908_(), level.m_213780_());
        if (!state.m_60710_(level, pos)) return InteractionResult.PASS;

        if (!level.f_46443_) {
            // Flag 3 both updates neighbours and sends the change to clients.
            level.m_7731_(pos, state, 3);
            level.m_5594_(null, pos, SoundEvents.f_11986_,
                    SoundSource.BLOCKS, 0.5f, 1.2f);
            // A null player also shrinks the stack, since only a creative player's abilities
            // exempt it.
            if (player == null || !player.m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
        }
        // Reports a side-dependent success, so both sides treat the click as handled once the
        // checks pass.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(material.langKey()).m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.return_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
