package com.melnevo.mod.advancement;

import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.item.RecycledArmorItem;
import com.melnevo.mod.money.MoneyProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Some criteria are progress totals (bottle balance, lifetime bottle count)
 * rather than events. This bus listener polls those totals on the server and
 * fires the matching criterion so threshold advancements can be granted.
 */
@Mod.EventBusSubscriber(modid = "melnevo")
public final class MelnevoAdvancements {
    /** Re-check totals every 40 ticks (two seconds). */
    private static final int POLL_INTERVAL = 40;

    private MelnevoAdvancements() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases. Filtering to END runs the poll once
        // per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Criteria are only fired for a ServerPlayer, so any other Player instance is skipped.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // With POLL_INTERVAL at 40, checks run only when f_19797_ is 0, 40, 80 and so on.
        if (serverPlayer.f_19797_ % POLL_INTERVAL != 0) return;
        // Ticks can arrive before MelnevoCriteria.register(). Until then, skip the capability
        // lookups entirely.
        if (MelnevoCriteria.PERFORM == null) return;

        // Balance milestones.
        serverPlayer.getCapability(MoneyProvider.MONEY).ifPresent(cap ->
            MelnevoCriteria.fire(serverPlayer, "money", cap.getMoney()));

        // Lifetime bottle milestones.
        serverPlayer.getCapability(EcoProvider.ECO).ifPresent(cap ->
            MelnevoCriteria.fire(serverPlayer, "lifetime", cap.getLifetimeBottles()));

        // Full eco-warrior set.
        if (RecycledArmorItem.wearingFullSet(serverPlayer)) {
            // This fires on every poll while the set is worn, with the count defaulting to 1.
            MelnevoCriteria.fire(serverPlayer, "wear_recycled_set");
        }
    }
}
