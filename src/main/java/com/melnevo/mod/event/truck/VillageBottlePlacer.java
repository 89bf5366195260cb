package com.melnevo.mod.event.truck;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.block.truck.VillageMelnevoBottleBlock;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModTruckBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Occasionally places a village Melnevo bottle, at most one per village, on free
 * ground near the village bell.
 *
 * <p>Periodically the area around each overworld player is searched for a bell; the
 * bell's position is the village key, and each village is decided only once.
 * Placement favours spots near trash fixtures, beside paths and against walls.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillageBottlePlacer {

    /** Server ticks between scans. */
    private static final int SCAN_INTERVAL = 213;

    /** Where we are willing to look for a bell. */
    private static final int BELL_SEARCH_RADIUS = 64;

    /** How far from the bell a bottle may land. */
    private static final int LITTER_RADIUS = 26;

    /** Horizontal stride of the candidate grid. */
    private static final int SAMPLE_STEP = 2;

    /**
     * The counter is shared by all levels and is not reset when a server stops. The first scan
     * after a restart may therefore come early.
     */
    private static int counter;

    private VillageBottlePlacer() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!MelnevoConfig.COMMON.truckEventEnabled.get()) return;

        // Only END ticks count, and only while the event is enabled. At 213 ticks a scan runs
        // about every 10.65 seconds at 20 ticks per second.
        if (++counter < SCAN_INTERVAL) return;
        counter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        for (ServerLevel level : server.m_129785_()) {
            if (level.m_6907_().isEmpty()) continue;
            // Only the overworld is scanned.
            if (!level.m_46472_().equals(Level.f_46428_)) continue;
            // Every player triggers a search, but several players near one bell still cause one
            // decision. The later searches find the village already rolled.
            for (ServerPlayer player : level.m_6907_()) {
                try {
                    tryFor(level, player.m_20183_());
                } catch (Throwable t) {
                    // A failed scan is logged and skipped rather than breaking the tick.
                    Melnevo.LOGGER.debug("[Melnevo] Truck bottle scan skipped near {}: {}",
                            player.m_20183_(), t.toString());
                }
            }
        }
    }

    private static void tryFor(ServerLevel level, BlockPos near) {
        PoiManager poi = level.m_8904_();
        Optional<BlockPos> bell = poi.m_27192_(
                h -> h.m_203565_(PoiTypes.f_218061_),
                near, BELL_SEARCH_RADIUS, PoiManager.Occupancy.ANY);
        if (bell.isEmpty()) return;
        BlockPos anchor = bell.get();

        TruckEventManager manager = TruckEventManager.get(level);
        long key = TruckEventManager.villageKey(anchor);

        // One decision per village.
        if (manager.hasRolled(key) || manager.hasPendingBottle(key)) return;
        // The village is marked before the rarity check and placement. A village that fails the
        // roll, has no fitting spot, or whose block set fails is therefore never tried again.
        manager.markRolled(key);

        // A village qualifies when its key, mixed with the world seed, is divisible by
        // the configured rarity.
        int rarity = Math.max(1, MelnevoConfig.COMMON.truckBottleRarity.get());
        // The outcome depends only on the seed and the bell position, so one world always picks
        // the same villages. floorMod keeps a negative hash in 0..rarity-1.
        if (Math.floorMod(mix(level.m_7328_(), key), rarity) != 0) return;

        BlockPos spot = findLitterSpot(level, anchor);
        if (spot == null) return;

        BlockState state = VillageMelnevoBottleBlock.litterState(level.m_213780_());
        if (!level.m_7731_(spot, state, 3)) return;

        manager.markBottlePlaced(key);
        Melnevo.LOGGER.debug("[Melnevo] Village Melnevo Bottle placed at {} for village {}",
                spot, anchor);
    }

    /** splitmix64-style finalizer over the world seed and the village key. */
    private static long mix(long seed, long key) {
        // Long multiplications wrap on overflow, which the hash relies on. The unsigned shifts
        // fold the high bits down.
        long h = seed ^ (key * 0x9E3779B97F4A7C15L);
        h ^= h >>> 30; h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27; h *= 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }

    /** Picks the most litter-like free ground within the village, or {@code null}. */
    @Nullable
    private static BlockPos findLitterSpot(ServerLevel level, BlockPos anchor) {
        RandomSource random = level.m_213780_();
        BlockPos best = null;
        int bestScore = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Each axis takes 27 values from -26 to 26, so up to 729 columns are checked per village.
        for (int dx = -LITTER_RADIUS; dx <= LITTER_RADIUS; dx += SAMPLE_STEP) {
            for (int dz = -LITTER_RADIUS; dz <= LITTER_RADIUS; dz += SAMPLE_STEP) {
                int x = anchor.m_123341_() + dx;
                int z = anchor.m_123343_() + dz;
                if (!level.m_46805_(cursor.m_122178_(x, anchor.m_123342_(), z))) continue; // never load chunks

                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (Math.abs(y - anchor.m_123342_()) > 6) continue; // too far above or below the bell

                BlockPos pos = new BlockPos(x, y, z);
                if (!isFreeGround(level, pos)) continue;

                int score = scoreSpot(level, pos) + random.m_188503_(3);
                // The strict comparison keeps the earliest spot on ties, by lower dx and then
                // lower dz. The random term breaks most ties.
                if (score > bestScore) {
                    bestScore = score;
                    best = pos;
                }
            }
        }
        // 4 equals the wall bonus alone. Scores top out at 17 (fixture 8, path 5, wall 4) plus the
        // random term.
        return bestScore >= 4 ? best : null;
    }

    /** Air at the spot and above it, on a floor with a sturdy top face. */
    private static boolean isFreeGround(ServerLevel level, BlockPos pos) {
        if (!level.m_8055_(pos).m_60795_()) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        BlockPos below = pos.m_7495_();
        BlockState floor = level.m_8055_(below);
        if (!floor.m_60783_(level, below, net.minecraft.core.Direction.UP)) return false;
        // Not on the excluded blocks, nor on a block entity.
        return !floor.m_60713_(Blocks.f_50093_) && !floor.m_60713_(Blocks.f_49990_) && !floor.m_155947_();
    }

    /** Higher = more plausible litter. */
    private static int scoreSpot(ServerLevel level, BlockPos pos) {
        int score = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Near trash fixtures; the first hit ends the search.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockState near = level.m_8055_(cursor.m_122178_(
                            pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz));
                    // Setting dx and dz to 4 before break ends all three loops once they
                    // increment. The fixture bonus of 8 is therefore counted at most once.
                    if (isMelnevoFixture(near)) { score += 8; dx = 4; dz = 4; break; }
                }
            }
        }
        // Next to a path block; scores higher when the spot itself is not on the path.
        boolean onPath = level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_152481_);
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.m_121945_(dir);
            // A path is detected on the block beneath the neighbour, level with the spot's own
            // floor. The bonus counts once.
            if (level.m_8055_(side.m_7495_()).m_60713_(Blocks.f_152481_)) {
                // A spot beside a path but off it gets 5, and a spot on the path gets 2.
                score += onPath ? 2 : 5;
                break;
            }
        }
        // Against a solid neighbour.
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            BlockState wall = level.m_8055_(pos.m_121945_(dir));
            if (!wall.m_60795_() && wall.m_60804_(level, pos.m_121945_(dir))) {
                score += 4;
                break;
            }
        }
        return score;
    }

    /**
     * An already placed village bottle also counts as a fixture.
     */
    private static boolean isMelnevoFixture(BlockState state) {
        return state.m_60713_(ModBlocks.TRASH_CAN.get())
                || state.m_60713_(ModBlocks.TRASH_CAN_DISPENSER.get())
                || state.m_60713_(ModBlocks.TRASH_CAN_PLANTER.get())
                || state.m_60713_(ModBlocks.TRASH_BAGS.get())
                || state.m_60713_(ModBlocks.CARDBOARD_BOXES.get())
                || state.m_60713_(ModBlocks.RECYCLING_BIN.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_BLUE.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_GREEN.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_YELLOW.get())
                || state.m_60713_(ModBlocks.DEPOSIT_MACHINE.get())
                || state.m_60713_(ModBlocks.SHOP.get())
                || state.m_60713_(ModBlocks.ECO_SHOP.get())
                || state.m_60713_(ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get())
                || state.m_60713_(Blocks.f_50715_)
                || state.m_60713_(Blocks.f_50618_);
    }
}
