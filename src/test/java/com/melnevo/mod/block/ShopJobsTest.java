/*
 * Drives the shop blocks end to end on a booted server. A player places and opens a shop, then
 * purchase, exchange, hack-grab and eco purchase packets are each round-tripped through their own
 * encode and decode before being handled with that player as sender. Assertions read balances,
 * item counts and the chat message keys the handlers send, so each expected number follows from
 * the step before it. game.newMessages(p) is called with its result ignored before steps whose
 * messages are then checked. receive is reused by other test classes.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.count;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.tokens;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.menu.EcoShopMenu;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.network.packet.EcoPurchasePacket;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.network.packet.ExchangePacket;
import com.melnevo.mod.network.packet.HackShopPacket;
import com.melnevo.mod.network.packet.PurchasePacket;
import com.melnevo.mod.reputation.CompanyProvider;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ShopJobsTest {

    /** The packet as the server receives it from this player: encoded, decoded, handled with the player as sender. */
    static <P> void receive(ServerPlayer from, P packet, BiConsumer<P, FriendlyByteBuf> encode,
            Function<FriendlyByteBuf, P> decode, BiConsumer<P, java.util.function.Supplier<NetworkEvent.Context>> handle) {
        // encode writes into this buffer and decode reads back from it, so a field the two
        // disagree on fails here and not only over a real connection.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, buf);
        // The context carries the player as sender, and handle gets it through a supplier that
        // always returns this one instance.
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, from);
        handle.accept(decode.apply(buf), () -> ctx);
    }

    static void buy(ServerPlayer p, Item item, int n) {
        // The item travels as its registry key, so the handler must resolve it again on arrival; n
        // is the quantity asked for.
        receive(p, new PurchasePacket(ForgeRegistries.ITEMS.getKey(item), n), PurchasePacket::encode, PurchasePacket::new,
                PurchasePacket::handle);
    }

    static void exchange(ServerPlayer p, boolean emeraldsToMoney, int n) {
        receive(p, new ExchangePacket(emeraldsToMoney, n), ExchangePacket::encode, ExchangePacket::new, ExchangePacket::handle);
    }

    static void grab(ServerPlayer p, Item item) {
        // HackShopPacket carries only the item key, with no quantity.
        receive(p, new HackShopPacket(ForgeRegistries.ITEMS.getKey(item)), HackShopPacket::encode, HackShopPacket::new,
                HackShopPacket::handle);
    }

    @Test
    void buyWithDiscountsRefuseShortMoneyExchangeEmeraldsAndGrabOneItemWhileHacked() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Shopper");
        place(p, new BlockPos(20030, 64, 0), new ItemStack(ModBlocks.SHOP.get()));
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(20030, 65, 0), Direction.SOUTH);
        assertInstanceOf(ShopMenu.class, p.f_36096_);

        // Money, reputation and the four armour pieces in f_35975_ indices 0 to 3 must all be in
        // place before the first buy, since the expected price of 3760 assumes both discounts.
        p.getCapability(MoneyProvider.MONEY).ifPresent(m -> m.setMoney(10000));
        p.getCapability(CompanyProvider.COMPANY).ifPresent(c -> c.setReputation(2500)); // Trusted Company: 6% off
        p.m_150109_().f_35975_.set(0, new ItemStack(ModItems.RECYCLED_GLASS_BOOTS.get()));
        p.m_150109_().f_35975_.set(1, new ItemStack(ModItems.RECYCLED_GLASS_LEGGINGS.get()));
        p.m_150109_().f_35975_.set(2, new ItemStack(ModItems.RECYCLED_GLASS_CHESTPLATE.get()));
        p.m_150109_().f_35975_.set(3, new ItemStack(ModItems.RECYCLED_GLASS_HELMET.get())); // full set: 20% off
        game.newMessages(p);

        // 10 at 500 = 5000, less 20% for the armour = 4000, less 6% for the reputation = 3760.
        buy(p, Items.f_42416_, 10);
        assertEquals(10000 - 3760, money(p));
        assertEquals(10, count(p, Items.f_42416_));

        // The refused purchase must leave the balance at 6240 and give nothing. Even with both
        // discounts the price stays far above the balance: 90000 less 20% is 72000, less 6% is
        // 67680.
        buy(p, Items.f_41959_, 1); // 90000 before discounts
        assertEquals(6240, money(p));
        assertEquals(0, count(p, Items.f_41959_));
        assertTrue(game.newMessages(p).contains("msg.melnevo.not_enough_money"));

        // Emeralds are worth 100 cents each, both ways.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 5));
        // Five emeralds in add 500, so 6240 + 500 = 6740, and all five leave the inventory.
        exchange(p, true, 5);
        assertEquals(6740, money(p));
        assertEquals(0, count(p, Items.f_42616_));
        // Three emeralds out cost 300, so 6740 - 300 = 6440, and three come back.
        exchange(p, false, 3);
        assertEquals(6440, money(p));
        assertEquals(3, count(p, Items.f_42616_));

        // Sneaking with the override tool opens the hack window; one item can then be grabbed for free.
        p.setShiftKeyDown(true);
        hold(p, new ItemStack(ModItems.SHOP_TERMINAL_OVERRIDE.get()));
        use(p, new BlockPos(20030, 64, 0), Direction.SOUTH);
        p.setShiftKeyDown(false);
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(20030, 64, 0), Direction.SOUTH);
        assertTrue(((ShopMenu) p.f_36096_).isHackUnlocked());
        game.newMessages(p);
        // The grabbed item is the one that was too expensive above. Money stays at 6440, and the
        // only new message carries the item's m_41786_ string.
        grab(p, Items.f_41959_);
        assertEquals(1, count(p, Items.f_41959_));
        assertEquals(6440, money(p));
        assertEquals(List.of("msg.melnevo.hack_grabbed [" + new ItemStack(Items.f_41959_).m_41786_().getString() + "]"),
                game.newMessages(p));
        // A second grab in the same window gives nothing and reports the hack as expired, so one
        // window yields one item.
        grab(p, Items.f_41959_);
        assertEquals(1, count(p, Items.f_41959_));
        assertTrue(game.newMessages(p).contains("msg.melnevo.hack_expired"));
    }

    @Test
    void ecoShopSellsForTokensAndRefusesTooFew() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("EcoShopper");
        place(p, new BlockPos(20040, 64, 0), new ItemStack(ModBlocks.ECO_SHOP.get()));
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(20040, 64, 0), Direction.SOUTH);
        assertInstanceOf(EcoShopMenu.class, p.f_36096_);
        // 300 tokens in and 50 left after one LARGE_BAG, so the bag costs 250.
        p.getCapability(EcoProvider.ECO).ifPresent(e -> e.setTokens(300));
        game.newMessages(p);

        EcoPurchasePacket bag = new EcoPurchasePacket(ForgeRegistries.ITEMS.getKey(ModItems.LARGE_BAG.get()));
        receive(p, bag, EcoPurchasePacket::encode, EcoPurchasePacket::new, EcoPurchasePacket::handle);
        assertEquals(50, tokens(p));
        assertEquals(1, count(p, ModItems.LARGE_BAG.get()));

        // The same packet object can be sent again because receive encodes it afresh each time.
        // With 50 tokens against a price of 250 it is refused and nothing changes.
        receive(p, bag, EcoPurchasePacket::encode, EcoPurchasePacket::new, EcoPurchasePacket::handle);
        assertEquals(50, tokens(p));
        assertEquals(1, count(p, ModItems.LARGE_BAG.get()));
        assertTrue(game.newMessages(p).contains("msg.melnevo.not_enough_tokens"));
    }
}
