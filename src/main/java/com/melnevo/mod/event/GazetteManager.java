package com.melnevo.mod.event;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.item.MelnevoGazetteItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gazette schedule.
 *
 * Every 7 Minecraft-days (168000 ticks) a new issue of the Melnevo Gazette
 * is given to each online player.
 *
 * Each issue contains:
 * - the top five recyclers from MelnevoSavedData
 * - a fixed "Wanted" section
 * - a tip chosen by the week counter from a fixed list
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GazetteManager {

    /**
     * Both counters live only in memory. After a restart, weekCounter restarts at 0, and an issue
     * goes out on the first tick once game time reaches 168000.
     */
    private static int weekCounter = 0;
    private static long lastGazetteTime = 0L;

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // State belongs to one world, so it starts fresh for the next one.
        weekCounter = 0;
        lastGazetteTime = 0L;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer() == null) return;

        long currentTime = event.getServer().m_129783_().m_46467_();

        // 7 Minecraft-days = 168,000 ticks
        if (currentTime - lastGazetteTime >= 168_000L) {
            // The next issue counts from this tick, not from a fixed weekly boundary.
            lastGazetteTime = currentTime;
            weekCounter++;

            // Deliver to each player on the server
            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                deliverGazette(player, weekCounter);
            }
        }
    }

    private static void deliverGazette(ServerPlayer player, int week) {
        MelnevoSavedData data = MelnevoSavedData.get(player.f_8924_);

        StringBuilder content = new StringBuilder();
        content.append("=== Melnevo Gazette — Week ").append(week).append(" ===\n\n");

        // Top five recyclers
        content.append("Top Recyclers This Week:\n");
        // With fewer than five entries, fewer lines are listed, and with none the heading stands
        // alone.
        List<MelnevoSavedData.Entry> top = data.top(5);
        for (int i = 0; i < top.size(); i++) {
            MelnevoSavedData.Entry e = top.get(i);
            // Ranks are numbered from 1.
            content.append("  ").append(i + 1).append(". ")
                    .append(e.name).append(" — ").append(e.bottles).append(" bottles\n");
        }

        content.append("\nWanted:\n");
        // The section is always fixed text.
        content.append("  No active bounties this week.\n");

        // Tip of the week
        String[] tips = {
                "Tip: Dirty bottles can be cleaned at the Bottle Furnace — no suspicion raised!",
                "Tip: Compressed cubes build the Eco-Beacon pyramid for deposit bonuses.",
                "Tip: The Bottle Launcher is a fun way to send bottles to friends across the map.",
                "Tip: Solar Panels upgrade machines to run without redstone during the day.",
                "Tip: The Black Market Auction House opens with a Black Market Token.",
                "Tip: Possessed Bottles drop Ghost Glass — craft a Spectre Bottle to phase through walls!",
                "Tip: Bottle Tracks make minecarts 40% faster. Build a roller coaster!",
                "Tip: The Infinite Bottle generates a free bottle every 10 seconds. The ultimate prize!"
        };
        // week is already 1 at the first delivery, so the first issue shows tips[1] and week 8
        // shows tips[0]. The eight tips repeat every eight weeks.
        content.append("\nRecycling Tip:\n  ").append(tips[week % tips.length]).append("\n");

        // Create the gazette item and give it to the player
        ItemStack gazette = MelnevoGazetteItem.create(week, content.toString());

        if (!player.m_150109_().m_36054_(gazette)) {
            player.m_36176_(gazette, false);
        }

        player.m_213846_(
                Component.m_237115_("msg.melnevo.gazette_delivered")
                        .m_130940_(ChatFormatting.GOLD)
        );
    }
}
