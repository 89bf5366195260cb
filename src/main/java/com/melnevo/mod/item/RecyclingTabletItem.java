/*
 * Turns a right-click with the tablet into a two-sided action. The server sends the player's
 * current state through TabletActionPacket.pushState and plays a soft click at the player, while
 * the client opens TabletScreen. The item does not stack, always glints and shows three tooltip
 * lines of decreasing emphasis.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.client.screen.TabletScreen;
import com.melnevo.mod.network.packet.TabletActionPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * Recycling Tablet - right-click opens the tablet hub screen.
 * The server pushes the current state to the player; the client opens the screen
 * via DistExecutor.
 */
public class RecyclingTabletItem extends Item {

    public RecyclingTabletItem(Item.Properties properties) {
        super(properties.m_41487_(1)); // non-stacking
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client branch goes through DistExecutor so that the client-only TabletScreen class
        // is referenced only on the client.
        if (!level.f_46443_) {
            // Server: push current state to client, then play click sound.
            if (player instanceof ServerPlayer sp) {
                // Only a ServerPlayer receives the state push, but the sound below plays for any
                // player.
                TabletActionPacket.pushState(sp);
            }
            // A null player argument lets everyone nearby hear the click, including the player who
            // used the tablet.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12497_,
                    SoundSource.PLAYERS, 0.35f, 1.6f);
        }
        else {
            // Client: open the screen.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> TabletScreen::open);
        }

        // The held stack is returned unchanged, so using the tablet never consumes it.
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.tablet_1")
                .m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.tablet_2")
                .m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("tooltip.melnevo.tablet_3")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // always shows the enchant glint
    }
}
