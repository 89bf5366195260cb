/*
 * Creates one SimpleChannel for the mod and registers its packets on it: eight that clients send
 * to the server, then five the server sends to clients. Each registration ties a class to its
 * encode method, its buffer-reading constructor, its handle method and one direction. register has
 * to run once during setup, before anything is sent. The two send helpers only wrap the channel,
 * so callers need not build a distributor.
 */
package com.melnevo.mod.network;

import com.melnevo.mod.network.packet.CraftElectronicsPacket;
import com.melnevo.mod.network.packet.EcoPurchasePacket;
import com.melnevo.mod.network.packet.ExchangePacket;
import com.melnevo.mod.network.packet.HackShopPacket;
import com.melnevo.mod.network.packet.PaintBottlePacket;
import com.melnevo.mod.network.packet.PlaceBottlePacket;
import com.melnevo.mod.network.packet.PurchasePacket;
import com.melnevo.mod.network.packet.SyncCompanyPacket;
import com.melnevo.mod.network.packet.SyncContractsPacket;
import com.melnevo.mod.network.packet.SyncEcoPacket;
import com.melnevo.mod.network.packet.SyncMoneyPacket;
import com.melnevo.mod.network.packet.SyncSuspicionPacket;
import com.melnevo.mod.network.packet.TabletActionPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's one network channel and the packets it carries. */
public final class ModNetworking {

    /**
     * Both sides advertise this string and accept only an exact match through PROTOCOL::equals, so
     * a client and a server whose strings differ are refused the channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("melnevo", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private ModNetworking() {}

    public static void register() {
        // Ids are handed out by post-increment in registration order, 0 through 12. Both sides
        // must register the same classes in the same order, so inserting or moving a line shifts
        // the id of every packet after it.
        int id = 0;
        // Each message is registered with exactly one of these two directions, which limits where
        // it may arrive.
        Optional<NetworkDirection> toServer = Optional.of(NetworkDirection.PLAY_TO_SERVER);
        Optional<NetworkDirection> toClient = Optional.of(NetworkDirection.PLAY_TO_CLIENT);

        CHANNEL.registerMessage(id++, CraftElectronicsPacket.class, CraftElectronicsPacket::encode,
                CraftElectronicsPacket::new, CraftElectronicsPacket::handle, toServer);
        CHANNEL.registerMessage(id++, EcoPurchasePacket.class, EcoPurchasePacket::encode,
                EcoPurchasePacket::new, EcoPurchasePacket::handle, toServer);
        CHANNEL.registerMessage(id++, ExchangePacket.class, ExchangePacket::encode,
                ExchangePacket::new, ExchangePacket::handle, toServer);
        CHANNEL.registerMessage(id++, HackShopPacket.class, HackShopPacket::encode,
                HackShopPacket::new, HackShopPacket::handle, toServer);
        CHANNEL.registerMessage(id++, PaintBottlePacket.class, PaintBottlePacket::encode,
                PaintBottlePacket::new, PaintBottlePacket::handle, toServer);
        CHANNEL.registerMessage(id++, PlaceBottlePacket.class, PlaceBottlePacket::encode,
                PlaceBottlePacket::new, PlaceBottlePacket::handle, toServer);
        CHANNEL.registerMessage(id++, PurchasePacket.class, PurchasePacket::encode,
                PurchasePacket::new, PurchasePacket::handle, toServer);
        CHANNEL.registerMessage(id++, TabletActionPacket.class, TabletActionPacket::encode,
                TabletActionPacket::new, TabletActionPacket::handle, toServer);

        // From here on the messages travel from server to client and get ids 8 to 12.
        CHANNEL.registerMessage(id++, SyncCompanyPacket.class, SyncCompanyPacket::encode,
                SyncCompanyPacket::new, SyncCompanyPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SyncContractsPacket.class, SyncContractsPacket::encode,
                SyncContractsPacket::new, SyncContractsPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SyncEcoPacket.class, SyncEcoPacket::encode,
                SyncEcoPacket::new, SyncEcoPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SyncMoneyPacket.class, SyncMoneyPacket::encode,
                SyncMoneyPacket::new, SyncMoneyPacket::handle, toClient);
        CHANNEL.registerMessage(id++, SyncSuspicionPacket.class, SyncSuspicionPacket::encode,
                SyncSuspicionPacket::new, SyncSuspicionPacket::handle, toClient);
    }

    public static void sendToPlayer(Object message, ServerPlayer player) {
        // PacketDistributor.PLAYER aims the message at the one connection of the given player; the
        // lambda supplies that player when the send happens.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }
}
