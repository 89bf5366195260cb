package com.melnevo.mod.world;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.block.TallMachineBlock;
import com.melnevo.mod.block.WideMachineBlock;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModVillagers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.JigsawReplacementProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Periodic server-side fallback: finds village bells near players and, when no
 * clerk workstation is near the bell, builds a kiosk from the
 * {@code melnevo:kiosk} template beside it and staffs it.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillageFallback {

    /**
     * Counts only END-phase ticks with both config flags on; 200 ticks at 20 per second is 10 s.
     */
    private static final int CHECK_INTERVAL_TICKS = 200;   // every 10 s
    private static final int BELL_SEARCH_RADIUS   = 64;
    private static final int CLERK_SEARCH_RADIUS  = 48;
    private static final ResourceLocation KIOSK = new ResourceLocation("melnevo", "kiosk");
    private static final int KIOSK_SIZE   = 5;             // footprint is 5x5
    private static final int KIOSK_HEIGHT = 4;
    /**
     * Centre of the 5x5 footprint; rotating about it keeps the placed kiosk on the same 25 cells
     * that plotCorner checked.
     */
    private static final BlockPos KIOSK_PIVOT = new BlockPos(2, 0, 2);
    private static final int PLACE_FLAGS = 18;             // send to clients, skip neighbour shape updates

    /**
     * Candidate plot offsets around the bell: every offset at Chebyshev
     * distance 4..8, sorted nearest first by squared distance.
     */
    private static final int[][] SITES = buildSites();

    /**
     * 17x17 offsets minus the 7x7 core leave 240 sites. At ring 4 the plot's nearest edge is 2
     * blocks from the bell, so the bell column is never inside the footprint.
     */
    private static int[][] buildSites() {
        List<int[]> out = new ArrayList<>();
        for (int dx = -8; dx <= 8; dx++)
            for (int dz = -8; dz <= 8; dz++) {
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                if (ring >= 4) out.add(new int[]{dx, dz});   // skip offsets too close to the bell
            }
        // List.sort is stable, so sites at equal distance keep loop order (dx first, then dz).
        out.sort(Comparator.comparingInt(s -> s[0] * s[0] + s[1] * s[1]));
        return out.toArray(new int[0][]);
    }

    /** Failed build attempts per bell; the village is given up after {@link #MAX_ATTEMPTS}. */
    private static final Map<Long, Integer> ATTEMPTS = new HashMap<>();
    private static final int MAX_ATTEMPTS = 3;

    /**
     * One counter for all levels; it goes back to 0 after each scan.
     */
    private static int counter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, on the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (!MelnevoConfig.COMMON.spawnInVillages.get()) return;
        if (!MelnevoConfig.COMMON.villageFallback.get()) return;
        if (++counter < CHECK_INTERVAL_TICKS) return;
        counter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        MelnevoSavedData data = MelnevoSavedData.get(server);

        // Each player triggers its own bell search, so several players near one village may find
        // the same bell.
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                // A failure near one player is logged at debug level and the scan moves on to the
                // remaining players.
                try {
                    tryFor(level, player.m_20183_(), data);
                } catch (Throwable t) {
                    Melnevo.LOGGER.debug(
                        "[Melnevo] Village fallback skipped near {}: {}",
                        player.m_20183_(), t.toString());
                }
            }
        }
    }

    private static void tryFor(ServerLevel level, BlockPos near, MelnevoSavedData data) {
        PoiManager poi = level.m_8904_();
        // At most one bell is considered per player per scan.
        Optional<BlockPos> bell = poi.m_27192_(
            holder -> holder.m_203565_(PoiTypes.f_218061_), near, BELL_SEARCH_RADIUS, PoiManager.Occupancy.ANY);
        if (bell.isEmpty()) return;

        BlockPos bp = bell.get();
        // This key is shared by the saved handled set and ATTEMPTS.
        long key = bp.m_121878_();
        if (data.isVillageHandled(key)) return;

        // A clerk workstation already exists near this bell: make sure it has a
        // clerk, then mark the village handled.
        Optional<BlockPos> existingShop = poi.m_27192_(
            holder -> holder.m_203565_(ModVillagers.CLERK_POI_KEY), bp, CLERK_SEARCH_RADIUS, PoiManager.Occupancy.ANY);
        if (existingShop.isPresent()) {
            BlockPos shopPos = existingShop.get();
            // Only spawns when no living clerk is within six blocks of the workstation.
            if (!clerkPresent(level, shopPos)) spawnClerkAt(level, shopPos.m_7494_());
            data.markVillageHandled(key);
            // An existing shop or a successful build clears the failure count for that bell.
            ATTEMPTS.remove(key);
            return;
        }

        // A missing template also returns true, which ends attempts for this bell.
        if (buildKiosk(level, bp, data, key)) return;

        // No buildable plot this time: retry on later scans, but give up after
        // MAX_ATTEMPTS.
        int tries = ATTEMPTS.merge(key, 1, Integer::sum);
        // Counts run 1, 2, 3 on successive failed scans; at 3 the bell is marked handled.
        if (tries >= MAX_ATTEMPTS) {
            data.markVillageHandled(key);
            ATTEMPTS.remove(key);
            Melnevo.LOGGER.debug("[Melnevo] No buildable kiosk plot near the bell at {} after {} attempts; "
                + "leaving that village alone.", bp, tries);
        }
    }

    /**
     * Tries the candidate sites in order and places the kiosk at the first one that
     * works. Returns {@code true} when the bell needs no further attempts.
     */
    private static boolean buildKiosk(ServerLevel level, BlockPos bell, MelnevoSavedData data, long key) {
        Optional<StructureTemplate> loaded = level.m_215082_().m_230407_(KIOSK);
        if (loaded.isEmpty()) {
            Melnevo.LOGGER.error("[Melnevo] Structure template {} is missing; the village fallback cannot build anything.", KIOSK);
            // Marked handled so the error is logged once per bell instead of on every scan.
            data.markVillageHandled(key);
            return true;
        }
        StructureTemplate template = loaded.get();

        // Tries up to 240 sites, nearest first; the first successful placement wins.
        for (int[] off : SITES) {
            // The offset site is the plot centre; plotCorner returns its corner, or null if the
            // plot is unusable.
            BlockPos corner = plotCorner(level, bell.m_7918_(off[0], 0, off[1]));
            if (corner == null) continue;
            Rotation rotation = facingToward(corner, bell);

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74379_(rotation)
                    .m_74385_(KIOSK_PIVOT)
                    .m_74392_(false)
                    .m_163782_(false)
                    .m_74383_(BlockIgnoreProcessor.f_74046_)
                    .m_74383_(JigsawReplacementProcessor.f_74122_);

            // A failed placement falls through to the next site.
            if (template.m_230328_(level, corner, corner, settings, level.m_213780_(), PLACE_FLAGS)) {
                staffKiosk(level, corner);
                data.markVillageHandled(key);
                ATTEMPTS.remove(key);
                Melnevo.LOGGER.info("[Melnevo] Village fallback built a kiosk at {} (bell {}).", corner, bell);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the corner of the 5x5 plot centred on {@code approx} when its surface
     * is level to within one block, every floor block is buildable on sturdy, dry
     * ground and the headroom above is clear; {@code null} otherwise.
     */
    private static BlockPos plotCorner(ServerLevel level, BlockPos approx) {
        int x0 = approx.m_123341_() - 2;
        int z0 = approx.m_123343_() - 2;
        int lowest = Integer.MAX_VALUE, highest = Integer.MIN_VALUE;
        for (int dx = 0; dx < KIOSK_SIZE; dx++) {
            for (int dz = 0; dz < KIOSK_SIZE; dz++) {
                int h = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x0 + dx, z0 + dz);
                lowest = Math.min(lowest, h);
                highest = Math.max(highest, h);
            }
        }
        // Surface values may differ by at most one: {64, 65} passes, {63, 65} is rejected.
        if (highest - lowest > 1) return null;     // too steep
        // Example: values {64, 65} give floorY 64 for every cell of the plot.
        int floorY = highest - 1;
        // Rejects plots whose floor or top layer falls outside the limits given by these two level
        // values.
        if (floorY > level.m_141937_() && floorY + KIOSK_HEIGHT < level.m_151558_()) {
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int dx = 0; dx < KIOSK_SIZE; dx++) {
                for (int dz = 0; dz < KIOSK_SIZE; dz++) {
                    cursor.m_122178_(x0 + dx, floorY, z0 + dz);
                    if (!groundIsBuildable(level, cursor)) return null;
                    cursor.m_122178_(x0 + dx, floorY - 1, z0 + dz);
                    BlockState below = level.m_8055_(cursor);
                    // The block under each floor cell must pass the UP-face check and hold no
                    // fluid.
                    if (!below.m_60783_(level, cursor, Direction.UP) || !below.m_60819_().m_76178_()) return null;

                    // Checks three layers above the floor, so floor plus headroom span
                    // KIOSK_HEIGHT = 4.
                    for (int dy = 1; dy < KIOSK_HEIGHT; dy++) {
                        cursor.m_122178_(x0 + dx, floorY + dy, z0 + dz);
                        BlockState s = level.m_8055_(cursor);
                        // Headroom must be air or replaceable, and free of fluid.
                        if (!s.m_60795_() && !s.m_247087_()) return null;
                        if (!s.m_60819_().m_76178_()) return null;
                    }
                }
            }
            // Lowest x/z corner at floor height; used as the placement origin.
            return new BlockPos(x0, floorY, z0);
        }
        return null;
    }

    /** A floor cell may be replaced unless it holds a block entity, fluid or one of two excluded blocks. */
    private static boolean groundIsBuildable(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_155947_()) return false;
        if (!state.m_60819_().m_76178_()) return false;
        // Other blocks pass when they are air, replaceable, or pass the UP-face check.
        if (!state.m_60713_(Blocks.f_152481_) && !state.m_60713_(Blocks.f_50093_)) {
            return state.m_60795_() || state.m_247087_() || state.m_60783_(level, pos, Direction.UP);
        }
        return false;
    }

    /** Rotation that turns the kiosk's front toward the bell along the dominant axis. */
    private static Rotation facingToward(BlockPos corner, BlockPos bell) {
        int cx = corner.m_123341_() + 2;
        int cz = corner.m_123343_() + 2;
        int dx = bell.m_123341_() - cx;
        int dz = bell.m_123343_() - cz;
        // Ties go to the z axis. Example: a centre at bell + (6, 6) gives dx = dz = -6, so NORTH.
        Direction want = Math.abs(dx) > Math.abs(dz)
                ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        // SOUTH needs no rotation, so the template's unrotated front is taken to face south.
        switch (want) {
            case NORTH:
                return Rotation.CLOCKWISE_180;
            case EAST:
                return Rotation.COUNTERCLOCKWISE_90;
            case WEST:
                return Rotation.CLOCKWISE_90;
            default:
                return Rotation.NONE;
        }
    }

    /**
     * Scans the placed kiosk for its shop and deposit machine and spawns a clerk for
     * the shop and a police villager for the deposit machine; warns when either
     * machine is missing.
     */
    private static void staffKiosk(ServerLevel level, BlockPos corner) {
        BlockPos shopSite = null;
        BlockPos depositSite = null;
        BlockPos far = corner.m_7918_(KIOSK_SIZE - 1, KIOSK_HEIGHT - 1, KIOSK_SIZE - 1);
        // Covers the kiosk's 5x4x5 volume; a later match overwrites an earlier one.
        for (BlockPos p : BlockPos.m_121940_(corner, far)) {
            BlockState state = level.m_8055_(p);
            // Count each machine once, by its lower (and, for the wide one, left) half.
            if (state.m_60713_(ModBlocks.SHOP.get()) && state.m_61143_(TallMachineBlock.HALF) == DoubleBlockHalf.LOWER) {
                shopSite = p.m_7949_();
            } else if (state.m_60713_(ModBlocks.DEPOSIT_MACHINE.get())
                    && state.m_61143_(WideMachineBlock.HALF) == DoubleBlockHalf.LOWER
                    && !state.m_61143_(WideMachineBlock.RIGHT)) {
                depositSite = p.m_7949_();
            }
        }

        // Spawn point: the kiosk's centre, one block above its floor.
        BlockPos inside = corner.m_7918_(KIOSK_PIVOT.m_123341_(), 1, KIOSK_PIVOT.m_123343_());

        if (shopSite != null) {
            spawnVillager(level, inside, ModVillagers.CLERK.get());
        }
        if (depositSite != null) {
            spawnVillager(level, inside, ModVillagers.POLICE.get());
        }
        // When both machines are missing, the message names only the shop.
        if (shopSite == null || depositSite == null) {
            Melnevo.LOGGER.warn("[Melnevo] Kiosk at {} placed without a {}; the template may have been edited.",
                corner, shopSite == null ? "shop" : "deposit machine");
        }
    }

    /** Is a living clerk already within six blocks of this shop? */
    private static boolean clerkPresent(ServerLevel level, BlockPos shopPos) {
        // The box is the shop block grown by 6 on every side.
        AABB box = new AABB(shopPos).m_82400_(6.0);
        for (Villager v : level.m_45976_(Villager.class, box)) {
            if (v.m_6084_() && v.m_7141_().m_35571_() == ModVillagers.CLERK.get()) return true;
        }
        return false;
    }

    private static void spawnVillager(ServerLevel level, BlockPos at, VillagerProfession prof) {
        Villager v = EntityType.f_20492_.m_20615_(level);
        // Creation can yield null; then nothing is spawned.
        if (v == null) return;
        v.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        v.m_6518_(level, level.m_6436_(at), MobSpawnType.STRUCTURE, null, null);
        // Villager type follows the biome at the spawn point.
        v.m_34375_(v.m_7141_()
            .m_35567_(VillagerType.m_204073_(level.m_204166_(at)))
            .m_35565_(prof));
        v.m_21530_();   // never despawn
        level.m_7967_(v);
    }

    /** Spawns a clerk villager at {@code pos}. */
    public static void spawnClerkAt(ServerLevel level, BlockPos pos) {
        spawnVillager(level, pos, ModVillagers.CLERK.get());
    }
}
