/*
 * Attaches the eco data to players and carries it over when a player is cloned. It sends the token
 * and bottle counts to the player through ModNetworking on login, respawn and dimension change,
 * and prefixes chat messages with a prestige title. recordBottles adds to the lifetime count and
 * broadcasts a message when the change crosses a CompanyRank or Prestige boundary. The
 * @SubscribeEvent handlers only run once the class is registered on an event bus.
 */
package com.melnevo.mod.eco;

import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.SyncEcoPacket;
import com.melnevo.mod.progression.CompanyRank;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EcoCapability {

    public static final ResourceLocation ID =
            new ResourceLocation("melnevo", "eco");

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IEco.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // The isPresent check stops a second provider being added under ID when the entity already
        // carries the capability.
        if (event.getObject() instanceof Player &&
                !event.getObject().getCapability(EcoProvider.ECO).isPresent()) {
            EcoProvider provider = new EcoProvider();
            event.addCapability(ID, provider);
            // Invalidate provider's cap LazyOptional when entity is deactivated
            event.addListener(provider::invalidate);
        }
    }
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The original player's capabilities are invalidated by the time Clone fires, so they must
        // be revived for the old data to be read. They are invalidated again afterwards.
        event.getOriginal().reviveCaps();
        // If either player lacks the capability, nothing is copied and the new player keeps its
        // fresh values.
        event.getOriginal().getCapability(EcoProvider.ECO).ifPresent(oldCap ->
                event.getEntity().getCapability(EcoProvider.ECO).ifPresent(newCap ->
                        newCap.copyFrom(oldCap)));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {

        // Only ServerPlayer instances are synced, here and in the respawn and dimension-change
        // handlers.
        if (event.getEntity() instanceof ServerPlayer serverPlayer)
            sync(serverPlayer);
    }
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {

        if (event.getEntity() instanceof ServerPlayer serverPlayer)
            sync(serverPlayer);
    }
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer)
            sync(serverPlayer);
    }
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        // A player with 1,500 lifetime bottles maps to PRO, so the message gains a "[Recycling
        // Pro] " prefix coloured 55ffff. Below 100 bottles the tier is NONE, which has no title,
        // so the message passes unchanged.
        player.getCapability(EcoProvider.ECO).ifPresent(cap -> {
            Prestige tier = Prestige.forLifetime(cap.getLifetimeBottles());
            if (!tier.hasTitle()) return;

            MutableComponent tag = Component.m_237113_("[" + tier.title + "] ")
                    .m_6270_(Style.f_131099_.m_131148_(parseColor(tier.colorHex)));
            event.setMessage(tag.m_7220_(event.getMessage()));
        });
    }

/**
 * Non-positive counts return before anything changes. The count is read before and after the add,
 * so tier comparisons use the values eco actually stores.
 */
public static void recordBottles(ServerPlayer player, IEco eco, int bottles) {
    if (bottles <= 0) return;

    long before = eco.getLifetimeBottles();
    eco.addLifetimeBottles(bottles);
    long after = eco.getLifetimeBottles();

    // Only the tiers at the two ends are compared, so a jump across several tiers announces only
    // the final one. For example, going from 50 to 1,200 bottles moves from NONE to PRO and skips
    // COLLECTOR's message.
    Prestige oldTier = Prestige.forLifetime(before);
    Prestige newTier = Prestige.forLifetime(after);

    CompanyRank oldRank = CompanyRank.forLifetime(before);
    CompanyRank newRank = CompanyRank.forLifetime(after);
    // The rank message is broadcast with newRank's name and colour and is skipped when m_20194_
    // returns null.
    if (newRank != oldRank && player.m_20194_() != null) {
        player.m_20194_().m_6846_().m_240416_(
                Component.m_237110_("msg.melnevo.rank_up",
                        player.m_7755_(), Component.m_237113_(newRank.displayName)).m_130940_(newRank.color),
                false);
    }

    // Requiring a title stops any announcement for NONE.
    if (newTier != oldTier && newTier.hasTitle()) {
        MutableComponent msg = Component.m_237110_("msg.melnevo.prestige_unlocked",
                        player.m_7755_(), Component.m_237113_(newTier.title))
                .m_130948_(Style.f_131099_.m_131148_(parseColor(newTier.colorHex)));
        if (player.m_20194_() != null) {
            player.m_20194_().m_6846_().m_240416_(msg, false);
        }
    }
}

    /**
     * The colour is parsed as base 16, for example "55ff55" becomes 0x55FF55. A malformed string
     * falls back to green instead of throwing.
     */
    private static TextColor parseColor(String hex) {
        try {
            return TextColor.m_131266_(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            return TextColor.m_131270_(ChatFormatting.GREEN);
        }
    }

    /**
     * Nothing is sent when the player has no eco capability.
     */
    public static void sync(ServerPlayer player) {
        player.getCapability(EcoProvider.ECO).ifPresent(cap ->
                ModNetworking.sendToPlayer(
                        new SyncEcoPacket(cap.getTokens(), cap.getLifetimeBottles()), player));
    }
}
