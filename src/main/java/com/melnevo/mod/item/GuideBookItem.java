/*
 * Makes a single held book item that, when used, opens the guide screen only when level.f_46443_
 * is true and the code runs on Dist.CLIENT, and otherwise does nothing but return.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.client.screen.GuideBookScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The recycler's field guide - right-click opens the guide book screen on the client.
 */
public class GuideBookItem extends Item {

    public GuideBookItem(Item.Properties properties) {
        super(properties.m_41487_(1)); // non-stacking
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // DistExecutor keeps GuideBookScreen from being touched outside Dist.CLIENT. The book is
        // neither used up nor changed.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> GuideBookScreen::open);
        }
        // The same stack comes back on both branches, and level.f_46443_ is passed as the second
        // argument, so only the result differs between the two sides while the stack is never
        // changed.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
