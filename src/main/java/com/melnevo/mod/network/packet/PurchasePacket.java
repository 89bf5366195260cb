package com.melnevo.mod.network.packet;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.item.RecycledArmorItem;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.shop.ShopEntries;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client → server: "buy {@code quantity} of the item with this key".
 *
 * <p>Validation stays fully server-side: the player must have a
 * {@link ShopMenu} open, the quantity must be in range and the item must
 * have a shop price.
 *
 * <p>On failure (not enough money), an action-bar message is sent and an
 * error sound is played.
 */
public class PurchasePacket {

    /**
     * This is the largest amount one packet may buy. It also keeps gross below the int limit
     * unless the unit price is above roughly 8.3 million.
     */
    private static final int MAX_QUANTITY = 256;

    private final ResourceLocation itemId;
    private final int quantity;

    public PurchasePacket(final ResourceLocation itemId, final int quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public PurchasePacket(final FriendlyByteBuf buf) {
        this.itemId = buf.m_130281_();
        this.quantity = buf.m_130242_();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.m_130085_(this.itemId);
        buf.m_130130_(this.quantity);
    }

    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            final ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!(player.f_36096_ instanceof ShopMenu)) return;

            // Zero, negative and over-cap amounts are dropped silently, with no message.
            if (this.quantity <= 0 || this.quantity > MAX_QUANTITY) return;

            final Item item = ForgeRegistries.ITEMS.getValue(this.itemId);
            if (item == null) return;

            // Price lookup: a client-crafted packet cannot manufacture a price
            // for an item that isn't for sale.
            final Integer unit = ShopEntries.getPrice(item);
            if (unit == null) {
                player.m_5661_(Component.m_237115_("msg.melnevo.not_for_sale"), true);
                return;
            }

            // The multiplication is done in long so it cannot overflow. For example, a unit price
            // of 10,000,000 times 256 is 2.56e9, which is larger than Integer.MAX_VALUE.
            long gross = (long) unit * this.quantity;
            // armour discount first, then the company-level discount
            long total = Math.round(gross * (1.0D - RecycledArmorItem.shopDiscount(player)));
            // This clamps the total in case the discount fraction is above 1.
            if (total < 0) total = 0;
            if (total > Integer.MAX_VALUE) return; // absurdly large order — ignore
            // The cast to int cannot truncate, because of the check above. The company discount
            // applies to the already reduced total.
            total = CompanyCapability.levelOf(player).applyDiscount((int) total);

            final long charge = total;
            // If the player has no money capability, nothing is charged and nothing is given.
            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                // Items are handed out only after spend succeeds. A failed spend gives nothing.
                if (!cap.spend((int) charge)) {
                    player.m_5661_(Component.m_237115_("msg.melnevo.not_enough_money"), true);
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.MACHINE_ERROR.get(),
                            SoundSource.BLOCKS, 0.5F, 1.0F);
                    return;
                }

                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PAYOUT_COINS.get(),
                        SoundSource.BLOCKS, 0.7F, 1.0F);
                // receipt print sound
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.RECEIPT_PRINT.get(),
                        SoundSource.BLOCKS, 0.45F, 1.0F);
                MelnevoCriteria.fire(player, "first_purchase");

                final int max = item.m_41459_();
                int remaining = this.quantity;
                // The order is split into full stacks. For example, 100 items with a max stack
                // size of 64 arrive as 64 and then 36.
                while (remaining > 0) {
                    final int give = Math.min(max, remaining);
                    final ItemStack stack = new ItemStack(item, give);
                    if (!player.m_150109_().m_36054_(stack)) {
                        // Anything that does not fit in the inventory is dropped at the player
                        // instead of being lost.
                        player.m_36176_(stack, false);
                    }
                    remaining -= give;
                }
                // This runs after the charge, so the client shows the reduced balance.
                MoneyCapability.sync(player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
