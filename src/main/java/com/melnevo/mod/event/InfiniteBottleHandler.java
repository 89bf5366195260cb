package com.melnevo.mod.event;

import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.InfiniteBottleItem;
import com.melnevo.mod.item.Material;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Infinite Bottle: while a player holds it, a bottle of a random material is
 * granted every 200 ticks.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InfiniteBottleHandler {

    private static final Map<UUID, Integer> counters = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    /**
     * Runs on each player's server tick. Counts up to 200 ticks (10 seconds
     * at 20 TPS) then grants a random bottle to players holding the Infinite
     * Bottle in either hand; the count resets when they stop holding it.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (serverPlayer.m_9236_().f_46443_) return;

        // Check if player holds the Infinite Bottle in either hand
        boolean hasInfiniteBottle = false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = serverPlayer.m_21120_(hand);
            if (stack.m_41720_() instanceof InfiniteBottleItem) {
                hasInfiniteBottle = true;
                break;
            }
        }

        // Dropping the entry resets progress: letting go for a single tick restarts the 200-tick
        // count.
        if (!hasInfiniteBottle) {
            counters.remove(serverPlayer.m_20148_());
            return;
        }

        // A missing entry counts as 0, so the first held tick stores 1.
        int count = counters.getOrDefault(serverPlayer.m_20148_(), 0) + 1;

        // The bottle comes on the 200th consecutive held tick, which is 10 seconds at 20 ticks per
        // second. The stored 0 then starts the next 200 ticks.
        if (count >= InfiniteBottleItem.GENERATION_INTERVAL) {
            count = 0;

            // Random bottle from a random material origin
            Material[] materials = Material.values();
            // Every Material constant has the same chance, including any added to the enum later.
            Material mat = materials[random.nextInt(materials.length)];
            ItemStack bottle = EmptyBottleItem.of(mat);

            if (!serverPlayer.m_150109_().m_36054_(bottle)) {
                serverPlayer.m_36176_(bottle, false);
            }

            // One particle is placed within 1 block horizontally and 0 to 2 blocks above the
            // player.
            serverPlayer.m_9236_().m_7106_(
                    ParticleTypes.f_123810_,
                    serverPlayer.m_20185_() + (random.nextDouble() - 0.5) * 2.0,
                    serverPlayer.m_20186_() + random.nextDouble() * 2.0,
                    serverPlayer.m_20189_() + (random.nextDouble() - 0.5) * 2.0,
                    0.0, 0.1, 0.0
            );
        }

        // After a grant, this stores 0, not 200.
        counters.put(serverPlayer.m_20148_(), count);
    }
}
