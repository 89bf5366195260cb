package com.melnevo.mod.event;

import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Seasonal world boss spawner. Periodically, until the current season's boss
 * has been spawned, it checks whether a seasonal boss is already alive; if not,
 * it looks for a shop block near a player and spawns the season's boss a few
 * blocks away from that shop.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SeasonalBossEvent {
    private SeasonalBossEvent() {}

    /** How often, in server ticks, the spawn check runs. */
    private static final int CHECK_INTERVAL_TICKS = 20 * 60;

    /** How far around a player to search for a shop block. */
    private static final int SHOP_SEARCH_RADIUS = 24;
    /**
     * Vertical half-height. One player's search can probe 49 × 49 columns × 21 layers = 50,421
     * positions.
     */
    private static final int SHOP_SEARCH_HEIGHT = 10;

    /** Horizontal distance range from the shop at which the boss spawns. */
    private static final double MIN_SHOP_DISTANCE = 4.0;
    private static final double MAX_SHOP_DISTANCE = 8.0;

    /**
     * The season a boss was last counted for. It starts null, so the first check tries at once. It
     * is held only in memory.
     */
    private static Season spawnedFor;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        // Runs on one tick in every 1,200, which is 60 s at 20 ticks per second.
        if (server.m_129921_() % CHECK_INTERVAL_TICKS != 0) return;

        Season season = Season.current();
        // Once a season is counted, nothing more happens until Season.current() changes.
        if (season == spawnedFor) return;

        for (ServerLevel level : server.m_129785_()) {
            // tick also returns true when a seasonal boss is already alive, even one from an
            // earlier season. That marks the current season done without spawning.
            if (tick(level)) {
                spawnedFor = season;
                return;
            }
        }
    }

    /**
     * If no seasonal boss is alive in {@code level}, tries to spawn this
     * season's boss next to a shop near any non-spectator player.
     *
     * @return true if a boss was already alive or one was just spawned;
     *         false if no boss could be spawned.
     */
    public static boolean tick(ServerLevel level) {
        Season season = Season.current();
        // Any live golem flagged as a seasonal boss blocks a new spawn in this level.
        if (!liveBosses(level).isEmpty()) return true;

        List<ServerPlayer> players = level.m_6907_();
        for (ServerPlayer player : players) {
            // Spectators are skipped. A failed search, site or spawn moves on to the next player.
            if (player.m_5833_()) continue;
            BlockPos shop = findShopNear(level, player.m_20183_());
            if (shop == null) continue;
            BlockPos site = findSpawnSite(level, shop);
            if (site != null && spawn(level, site, season)) {
                return true;
            }
        }
        return false;
    }

    private static List<? extends GarbageGolemEntity> liveBosses(ServerLevel level) {
        return level.m_143280_(ModEntities.GARBAGE_GOLEM.get(),
                golem -> golem.m_6084_() && golem.isSeasonalBoss());
    }

    /** Searches rings of growing radius around {@code centre} for a {@link ModBlocks#SHOP} or {@link ModBlocks#ECO_SHOP} block in a loaded chunk. */
    private static BlockPos findShopNear(ServerLevel level, BlockPos centre) {
        // One cursor is reused for every probe, so a hit is returned as m_7949_() of it rather
        // than as the cursor itself.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int r = 0; r <= SHOP_SEARCH_RADIUS; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Keeps only cells exactly r away in Chebyshev distance, so nearer rings are
                    // searched first. r = 0 is the player's own column.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring only
                    for (int dy = -SHOP_SEARCH_HEIGHT; dy <= SHOP_SEARCH_HEIGHT; dy++) {
                        cursor.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                        // Positions failing m_46805_ are skipped without reading their block.
                        if (!level.m_46805_(cursor)) continue;
                        if (isShop(level.m_8055_(cursor))) return cursor.m_7949_();
                    }
                }
            }
        }
        return null;
    }

    private static boolean isShop(BlockState state) {
        return state.m_60713_(ModBlocks.SHOP.get()) || state.m_60713_(ModBlocks.ECO_SHOP.get());
    }

    /**
     * Finds where the boss should land: a spot between
     * {@link #MIN_SHOP_DISTANCE} and {@link #MAX_SHOP_DISTANCE} blocks from the shop.
     * @return null if no suitable spot is found.
     */
    @Nullable
    private static BlockPos findSpawnSite(ServerLevel level, BlockPos shop) {
        return ArenaSpawner.find(level, ModEntities.GARBAGE_GOLEM.get(), shop,
                MIN_SHOP_DISTANCE, MAX_SHOP_DISTANCE, level.m_6907_());
    }

    private static boolean spawn(ServerLevel level, BlockPos site, Season season) {
        // A null from the factory counts as a failure and lets tick try the next player.
        GarbageGolemEntity boss = ModEntities.GARBAGE_GOLEM.get().m_20615_(level);
        if (boss == null) return false;
        // The +0.5 centres the boss on the block. Yaw is a random value times 360.
        boss.m_7678_(site.m_123341_() + 0.5, site.m_123342_(), site.m_123343_() + 0.5,
                level.m_213780_().m_188501_() * 360f, 0f);
        boss.m_6518_(level, level.m_6436_(site), MobSpawnType.EVENT, null, null);
        boss.setSeason(season);
        level.m_7967_(boss);

        level.m_5594_(null, site, SoundEvents.f_11860_, SoundSource.HOSTILE, 0.6f, 1.4f);
        Component message = Component.m_237115_(getAnnouncement(season))
                .m_130940_(ChatFormatting.GOLD);
        // Only players in this level get the announcement and the sound.
        for (ServerPlayer p : level.m_6907_()) {
            p.m_213846_(message);
            p.m_6330_(SoundEvents.f_12355_.m_203334_(), SoundSource.MASTER, 0.8f, 0.9f);
        }
        return true;
    }

    /** Translation key for the announcement sent when a seasonal boss spawns. */
    public static String getAnnouncement(Season season) {
        // Locale.ROOT keeps the key the same under any server locale. AUTUMN gives
        // msg.melnevo.seasonal_boss_autumn.
        return "msg.melnevo.seasonal_boss_" + season.name().toLowerCase(Locale.ROOT);
    }

    /** Real-world seasons, each with its own boss id and display-name translation key. */
    public enum Season {
        /**
         * Every season spawns the same GARBAGE_GOLEM type, told its season through setSeason.
         * bossId and langKey are not read in this class.
         */
        SPRING("blossom_golem", "entity.melnevo.blossom_golem"),
        SUMMER("scorched_can_wyrm", "entity.melnevo.scorched_can_wyrm"),
        AUTUMN("pumpkin_plastic_scarecrow", "entity.melnevo.pumpkin_plastic_scarecrow"),
        WINTER("frostglass_yeti", "entity.melnevo.frostglass_yeti");

        /** Identifier of this season's boss, e.g. "blossom_golem". */
        private final String bossId;
        /** Translation key for the boss's display name. */
        private final String langKey;

        Season(String bossId, String langKey) {
            this.bossId = bossId;
            this.langKey = langKey;
        }

        public String getBossId() { return bossId; }
        public String getLangKey() { return langKey; }

        /**
         * The season for the real-world month {@code java.time.LocalDate}
         * reports today — SPRING for March–May, SUMMER for June–August, AUTUMN
         * for September–November, WINTER for December–February — so a
         * seasonal boss rolls over with the actual calendar, not Minecraft's
         * day count. This uses the server machine's local date and timezone.
         */
        public static Season current() {
            int month = LocalDate.now().getMonthValue();
            if (month >= 3 && month <= 5) return SPRING;
            if (month >= 6 && month <= 8) return SUMMER;
            if (month >= 9 && month <= 11) return AUTUMN;
            return WINTER;
        }

        /** The season with the given {@link #ordinal()}, or {@code null} if it is out of range. */
        public static Season byOrdinal(int ordinal) {
            Season[] all = values();
            // Ordinals follow declaration order, so reordering the constants changes which season
            // a stored ordinal maps to.
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
        }
    }
}
