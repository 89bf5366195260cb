/*
 * Attaches the ICompany data to players as a Forge capability and keeps each client's copy
 * current. attach gives every Player a CompanyProvider once, and onClone copies the state from the
 * old player object to the new one. Login, respawn and dimension-change events, and each award
 * call, send the full state to that player through SyncCompanyPacket. award applies an action's
 * reputation and research points, counts the action and, on a rise in level, runs
 * announcePromotion before syncing; levelOf and hasResearch read the capability and fall back when
 * it is absent.
 */
package com.melnevo.mod.reputation;

import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.SyncCompanyPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CompanyCapability {

    /**
     * Key under which attach registers the provider on each player.
     */
    public static final ResourceLocation ID = new ResourceLocation("melnevo", "company");

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ICompany.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) return;
        // Skips when the capability is already present, so a repeated attach event does not add a
        // second provider.
        if (event.getObject().getCapability(CompanyProvider.COMPANY).isPresent()) return;

        CompanyProvider provider = new CompanyProvider();
        event.addCapability(ID, provider);
        // Registered so the provider is invalidated together with the entity's capabilities.
        event.addListener(provider::invalidate);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The old player's capabilities are revived so its data can be read, then invalidated
        // again once copied; without the revive the lookup on the original would find nothing.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(CompanyProvider.COMPANY).ifPresent(cap ->
                event.getEntity().getCapability(CompanyProvider.COMPANY).ifPresent(newCap -> newCap.copyFrom(cap)));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) sync(sp);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) sync(sp);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) sync(sp);
    }

    public static void award(ServerPlayer player, ReputationAction action, int times) {
        if (player == null || action == null || times <= 0) return;
        player.getCapability(CompanyProvider.COMPANY).ifPresent(c -> {
            ReputationLevel before = c.getLevel();
            // Points scale linearly with times, e.g. BUILD_MACHINE three times adds 60*3 = 180
            // reputation and 2*3 = 6 research points.
            c.addReputation(action.basePoints * times);
            c.addResearchPoints(action.researchPoints() * times);
            c.recordAction(action, times);
            ReputationLevel after = c.getLevel();
            // Only a rise in level is announced; staying at the same level stays silent.
            if (after != before && after.ordinal() > before.ordinal()) announcePromotion(player, after);
        });
        // Runs even without a capability, in which case sync sends nothing.
        sync(player);
    }

    public static void awardScaled(ServerPlayer player, ReputationAction action, int times, float scale) {
        if (scale <= 0f) return;
        // Rounds the scaled count but never below 1, e.g. 3 at scale 0.25 gives round(0.75) = 1,
        // and 1 at 0.1 still gives 1; a scale of zero or below awards nothing.
        award(player, action, Math.max(1, Math.round(times * scale)));
    }

    private static void announcePromotion(ServerPlayer player, ReputationLevel level) {
        Component msg = Component.m_237110_("msg.melnevo.reputation_up", player.m_7755_(), level.title())
                .m_130940_(level.color);
        if (player.m_20194_() != null) {
            player.m_20194_().m_6846_().m_240416_(msg, false);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 0.7f, 1.0f);
        player.m_5661_(Component.m_237115_("msg.melnevo.reputation_unlocks").m_130940_(ChatFormatting.GRAY), false);
    }

    public static ReputationLevel levelOf(ServerPlayer player) {
        // UNKNOWN is returned both for a null player and for a player without the capability.
        if (player == null) return ReputationLevel.UNKNOWN;
        return player.getCapability(CompanyProvider.COMPANY).map(ICompany::getLevel).orElse(ReputationLevel.UNKNOWN);
    }

    public static boolean hasResearch(ServerPlayer player, String id) {
        if (player == null) return false;
        return player.getCapability(CompanyProvider.COMPANY).map(c -> c.hasResearch(id)).orElse(false);
    }

    /**
     * Sends a snapshot built by SyncCompanyPacket.of from the current state.
     */
    public static void sync(ServerPlayer player) {
        if (player == null) return;
        player.getCapability(CompanyProvider.COMPANY).ifPresent(cap ->
                ModNetworking.sendToPlayer(SyncCompanyPacket.of(cap), player));
    }
}
