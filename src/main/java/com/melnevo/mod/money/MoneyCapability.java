package com.melnevo.mod.money;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.SyncMoneyPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event handler for the money capability lifecycle.
 *
 * - Attaches the capability to every player entity.
 * - Copies data on clone (on death only if "Keep Money on Death" config is true).
 * - Awards starting money to players with an empty balance.
 * - Syncs to the client whenever the player logs in, respawns, or changes dimension.
 */
public class MoneyCapability {

    public static final ResourceLocation ID = new ResourceLocation("melnevo", "money");

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IMoney.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // Adds a provider only when none is present, so a player never gets a second money
            // store under ID.
            if (!event.getObject().getCapability(MoneyProvider.MONEY).isPresent()) {
                MoneyProvider provider = new MoneyProvider();
                event.addCapability(ID, provider);
                // Ties the provider's invalidation to the entity's capability invalidation.
                event.addListener(provider::invalidate);
            }
        }
    }

    /**
     * Copy money from the old player's capability to the new one on clone.
     * Respects the keepMoneyOnDeath config: if false, money is not copied on death.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // On this early return nothing is copied, so the new entity keeps whatever its own store
        // starts with.
        if (event.isWasDeath() && !MelnevoConfig.COMMON.keepMoneyOnDeath.get()) {
            // Wipe money on death if config says so
            return;
        }

        // The old entity's capabilities must be revived before getCapability can reach its store.
        // invalidateCaps below closes them again once the copy is done.
        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(MoneyProvider.MONEY).ifPresent(oldCap -> {
            IMoney oldStore = oldCap;
            event.getEntity().getCapability(MoneyProvider.MONEY).ifPresent(newCap -> {
                IMoney newStore = newCap;
                newStore.copyFrom(oldStore);
            });
        });

        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer sp) {
            sp.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                IMoney money = cap;
                // A balance of exactly 0 is the only test. A player who spent down to 0 gets the
                // starting money again at the next login.
                int startCents = MelnevoConfig.COMMON.startingMoneyCents.get();
                // Give starting money only if player's balance is currently 0 (fresh/empty)
                if (startCents > 0 && money.getMoney() == 0) {
                    money.addMoney(startCents);
                }
                // Sync runs on every login, whether or not starting money was given.
                sync(sp);
            });
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer sp) {
            // Sent after respawn so the client shows the balance that onClone did or did not carry
            // over.
            sync(sp);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer sp) {
            sync(sp);
        }
    }

    /** Send the player's current money balance to their client. */
    public static void sync(ServerPlayer sp) {
        // Sends nothing if the player has no money capability.
        sp.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
            IMoney money = cap;
            ModNetworking.sendToPlayer(
                    new SyncMoneyPacket(money.getMoney()), sp);
        });
    }
}
