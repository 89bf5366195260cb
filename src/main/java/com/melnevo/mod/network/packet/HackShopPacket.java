/*
 * Hands out one free unit of an item from a shop while its block entity is in the hackable state.
 * The sender must still have the ShopMenu open, the block entity must exist and report isHackable,
 * and the item must have a price in ShopEntries. closeHackWindow runs before the item is created.
 * The player then gets the stack, a sound at the shop, a message naming the item, and the
 * hack_shop criterion.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.block.entity.ShopBlockEntity;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.shop.ShopEntries;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class HackShopPacket {
    private final ResourceLocation itemId;

    public HackShopPacket(ResourceLocation itemId) {
        this.itemId = itemId;
    }

    public HackShopPacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130281_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(itemId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Must still be looking at the (hacked) shop menu.
            AbstractContainerMenu openMenu = player.f_36096_;
            // A packet that arrives after the player has left the shop menu is ignored.
            if (!(openMenu instanceof ShopMenu menu)) return;

            ShopBlockEntity be = menu.getBlockEntity();
            // A missing block entity and a closed hack window both produce the same hack_expired
            // message.
            if (be == null || !be.isHackable()) {
                player.m_5661_(
                        Component.m_237115_("msg.melnevo.hack_expired")
                                .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // The entry must genuinely be an item the shop sells.
            Item item = ForgeRegistries.ITEMS.getValue(itemId);
            // A null item short-circuits to a null price, so unknown ids and unlisted items share
            // the not_for_sale path.
            Integer price = item == null ? null : ShopEntries.getPrice(item);
            // The price is never charged; it only confirms that the item is on the shop's list.
            if (price == null) {
                player.m_5661_(
                        Component.m_237115_("msg.melnevo.not_for_sale")
                                .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Shut the door on any re-exploitation, then hand over the goods.
            be.closeHackWindow();

            ItemStack free = new ItemStack(item, 1);
            // The name is read first: adding the stack to the inventory empties it.
            Component name = free.m_41786_();
            // If the inventory call returns false, the stack is passed to m_36176_ instead.
            if (!player.m_150109_().m_36054_(free)) {
                player.m_36176_(free, false);
            }

            // The sound plays at the position given by the shop block entity rather than at the
            // player.
            player.m_9236_().m_5594_(null, be.m_58899_(),
                    SoundEvents.f_11871_, SoundSource.BLOCKS, 0.8f, 0.7f);
            player.m_5661_(
                    Component.m_237110_("msg.melnevo.hack_grabbed", name)
                            .m_130940_(ChatFormatting.GREEN), true);
            // The criterion fires only on this success path, after every check has passed.
            MelnevoCriteria.fire(player, "hack_shop");
        });
        ctx.get().setPacketHandled(true);
    }
}
