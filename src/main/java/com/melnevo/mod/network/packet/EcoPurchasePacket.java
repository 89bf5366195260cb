/*
 * Buys one unit of an item for eco tokens while an EcoShopMenu is open. The item is looked up by
 * registry id and priced through EcoShopEntries. A null price means the item is not for sale. The
 * cost is spent through the player's eco capability, and the client's token state is synced only
 * after a successful purchase.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.eco.IEco;
import com.melnevo.mod.menu.EcoShopMenu;
import com.melnevo.mod.shop.EcoShopEntries;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EcoPurchasePacket {
    private final ResourceLocation itemId;

    public EcoPurchasePacket(ResourceLocation itemId) {
        this.itemId = itemId;
    }

    public EcoPurchasePacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130281_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(itemId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Requiring the shop menu to be open ties each purchase to an active shop screen.
            if (!(player.f_36096_ instanceof EcoShopMenu)) return;

            Item item = ForgeRegistries.ITEMS.getValue(itemId);
            // An id that resolves to null ends the handler without a message.
            if (item == null) return;

            // Prices come only from the server-side EcoShopEntries table; the client sends just
            // the item id.
            Integer cost = EcoShopEntries.getCost(item);
            if (cost == null) {
                player.m_5661_(
                        Component.m_237115_("msg.melnevo.not_for_sale"), true);
                return;
            }

            // If the player has no eco capability, nothing happens and no message is shown.
            player.getCapability(EcoProvider.ECO).ifPresent(cap -> {
                IEco eco = cap;
                // Tokens are spent before the item is made; a false return ends the handler before
                // any item is created or any sync is sent.
                if (!eco.spendTokens(cost)) {
                    player.m_5661_(
                            Component.m_237115_("msg.melnevo.not_enough_tokens"), true);
                    return;
                }

                ItemStack stack = new ItemStack(item, 1);
                // If the inventory call returns false, the stack is passed to m_36176_ instead.
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }

                // Only the successful path reaches this sync; every failure returns earlier.
                EcoCapability.sync(player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
