package com.melnevo.mod.suspicion;

import com.melnevo.mod.eco.EcoBeaconManager;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.SyncSuspicionPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Capability mechanics for per-player suspicion: registration, attach, clone.
 * Mutate via the static helpers so the client stays in sync (they push a
 * {@link SyncSuspicionPacket} on every change).
 */
public class SuspicionCapability {

    public static final ResourceLocation ID = new ResourceLocation("melnevo", "suspicion");

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ISuspicion.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Skips the attach when a SUSPICION provider is already present, so the player never gets
        // two.
        if (event.getObject() instanceof Player && !event.getObject().getCapability(SuspicionProvider.SUSPICION).isPresent()) {
            SuspicionProvider provider = new SuspicionProvider();
            event.addCapability(ID, provider);
            // The provider is invalidated together with the entity's capabilities.
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Carry the stat and the hunt window across death/respawn.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(SuspicionProvider.SUSPICION).ifPresent(old ->
            event.getEntity().getCapability(SuspicionProvider.SUSPICION).ifPresent(newCap -> newCap.copyFrom(old)));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The client HUD gets the current values whenever the player logs in, respawns or changes
        // dimension.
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

    public static int get(ServerPlayer player) {
        // Returns 0 when the capability is absent.
        return player.getCapability(SuspicionProvider.SUSPICION)
            .map(ISuspicion::getSuspicion).orElse(0);
    }

    /**
     * Add suspicion and sync the client HUD.
     *
     * <p>Positive deltas are scaled down by the eco beacon multiplier when it
     * is below 1, but never below a gain of 1; negative deltas are applied as
     * given.
     */
    public static int add(ServerPlayer player, int delta) {
        // Example: delta 5 with multiplier 0.5 gives ceil(2.5) = 3; delta 1 with multiplier 0.1
        // still gives 1.
        int applied = delta;
        if (delta > 0) {
            double m = EcoBeaconManager.suspicionMultiplier(player);
            if (m < 1.0) applied = Math.max(1, (int) Math.ceil(delta * m));
        }
        final int a = applied;
        // The array lets the lambda report the new total; it stays 0 when the capability is
        // absent.
        int[] out = {0};
        player.getCapability(SuspicionProvider.SUSPICION).ifPresent(s -> {
            out[0] = s.addSuspicion(a);
            sync(player);
        });
        return out[0];
    }

    public static void set(ServerPlayer player, int value) {
        player.getCapability(SuspicionProvider.SUSPICION).ifPresent(s -> {
            s.setSuspicion(value);
            sync(player);
        });
    }

    /** Put the player under active hunt for {@code seconds}; syncs the client HUD. */
    public static void startHunt(ServerPlayer player, int seconds) {
        ServerLevel lvl = player.m_284548_();
        // 20 ticks per second; the long multiply keeps large durations from overflowing int.
        player.getCapability(SuspicionProvider.SUSPICION).ifPresent(s ->
            s.setHuntUntil(lvl.m_46467_() + seconds * 20L));
        // Runs even without the capability; sync then sends nothing.
        sync(player);
    }

    /** {@code true} while the player's hunt window is still open. */
    public static boolean isHunted(ServerPlayer player) {
        long now = player.m_284548_().m_46467_();
        // Must be strictly later than now, so the hunt has ended on the tick equal to huntUntil.
        return player.getCapability(SuspicionProvider.SUSPICION)
            .map(s -> s.getHuntUntil() > now).orElse(false);
    }

    public static void sync(ServerPlayer player) {
        player.getCapability(SuspicionProvider.SUSPICION).ifPresent(s ->
            ModNetworking.sendToPlayer(new SyncSuspicionPacket(s.getSuspicion(), isHunted(player)), player));
    }
}
