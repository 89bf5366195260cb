/*
 * Exchanges emeralds and money in either direction at the configured emeraldValueCents rate while
 * a ShopMenu is open. Emeralds to money uses as many emeralds as the player holds, up to the
 * requested amount, removes them, and credits use * rate cents. Money to emeralds spends amount *
 * rate cents first and then hands out the emeralds. Both directions sync the balance and fire the
 * exchange_emeralds criterion, but only when they succeed.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class ExchangePacket {
    private final boolean emeraldsToMoney; // true: Emeralds -> Cents; false: Cents -> Emeralds
    /**
     * The number of emeralds involved, in either direction.
     */
    private final int amount;

    public ExchangePacket(boolean emeraldsToMoney, int amount) {
        this.emeraldsToMoney = emeraldsToMoney;
        this.amount = amount;
    }

    public ExchangePacket(FriendlyByteBuf buf) {
        this.emeraldsToMoney = buf.readBoolean();
        // Read with m_130242_ to mirror m_130130_ in encode; the two must stay paired.
        this.amount = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(emeraldsToMoney);
        buf.m_130130_(amount);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!(player.f_36096_ instanceof ShopMenu)) return;
            // Amounts outside 1 to 4096 are dropped without a message, which keeps the requested
            // emerald count within a fixed range.
            if (amount <= 0 || amount > 4096) return;

            int rate = MelnevoConfig.COMMON.emeraldValueCents.get();

            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                IMoney money = cap;
                if (emeraldsToMoney) {
                    int have = countEmeralds(player);
                    // The player may hold fewer than requested: with 10 emeralds and an amount of
                    // 64, use is 10.
                    int use = Math.min(have, amount);
                    if (use <= 0) {
                        player.m_5661_(Component.m_237115_("msg.melnevo.no_emeralds"), true);
                        return;
                    }
                    // Emeralds are removed before the credit; at a rate of 100, 10 emeralds become
                    // 1000 cents.
                    removeEmeralds(player, use);
                    money.addMoney(use * rate);
                } else {
                    // The cost is computed as a long and clamped to Integer.MAX_VALUE before the
                    // call to spend, so the product cannot wrap to a negative value.
                    long cost = (long) amount * rate;
                    if (!money.spend((int) Math.min(cost, Integer.MAX_VALUE))) {
                        player.m_5661_(Component.m_237115_("msg.melnevo.not_enough_money"), true);
                        return;
                    }
                    int remaining = amount;
                    // Emeralds are handed out in stacks of at most 64; an amount of 130 gives 64,
                    // 64 and 2.
                    while (remaining > 0) {
                        int give = Math.min(64, remaining);
                        ItemStack em = new ItemStack(Items.f_42616_, give);
                        if (!player.m_150109_().m_36054_(em)) {
                            player.m_36176_(em, false);
                        }
                        remaining -= give;
                    }
                }
                // Reached only after a successful exchange in either direction; the early returns
                // skip both the sync and the criterion.
                MoneyCapability.sync(player);
                MelnevoCriteria.fire(player, "exchange_emeralds");
            });
        });
        ctx.get().setPacketHandled(true);
    }

    private static int countEmeralds(ServerPlayer player) {
        int n = 0;
        // Sums the counts of every emerald stack in the f_35974_ list.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(Items.f_42616_)) n += s.m_41613_();
        }
        return n;
    }

    /**
     * Walks the same f_35974_ list in order and takes from each emerald stack until count is
     * reached. The caller passes at most the total returned by countEmeralds.
     */
    private static void removeEmeralds(ServerPlayer player, int count) {
        int left = count;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (left <= 0) break;
            if (!s.m_150930_(Items.f_42616_)) continue;
            int take = Math.min(left, s.m_41613_());
            // The stack is shrunk in place, so the inventory changes without any slot being
            // replaced.
            s.m_41774_(take);
            left -= take;
        }
    }
}
