/*
 * Turns a whole stack of coins into money in one right-click. On the server it multiplies the coin
 * value by the stack count, adds the result to the player's money capability and syncs it to the
 * client. It then shows an action-bar message, plays a sound and empties the stack. The client
 * side does nothing but report the result.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.util.MoneyFormat;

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

import org.jetbrains.annotations.Nullable;

/**
 * A coin worth a fixed amount. Right-click in hand to add the value of the
 * whole stack to the player's money and use up the stack.
 */
public class CoinItem extends Item {

    /**
     * The value of one coin in cents, fixed when the item is registered.
     */
    private final int valueCents;

    public CoinItem(Item.Properties props, int valueCents) {
        super(props.m_41487_(64));
        this.valueCents = valueCents;
    }

    public int valueCents() { return valueCents; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Redeems the whole stack at once: 64 coins of 25 cents each give 1600 cents.
            int total = valueCents * stack.m_41613_();
            sp.getCapability(MoneyProvider.MONEY).ifPresent((IMoney m) -> {
                m.addMoney(total);
                // The sync runs right after the add so the client's money display matches the
                // server.
                MoneyCapability.sync(sp);
            });
            sp.m_5661_(Component.m_237110_("msg.melnevo.coins_redeemed",
                    MoneyFormat.format(total)), true);
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.7f, 1.2f);
            // Setting the count to zero empties the held stack rather than shrinking it by one.
            stack.m_41764_(0);
        }
        // The result depends on the side the call runs on, so client and server agree on the
        // outcome of the click.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237110_("tooltip.melnevo.coin_value", MoneyFormat.format(valueCents))
                .m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.coin_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
