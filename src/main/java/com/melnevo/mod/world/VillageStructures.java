/*
 * When the server is about to start and spawnInVillages is on, this appends the mod's building
 * templates to the five vanilla village house pools by writing straight into private fields of
 * StructureTemplatePool. The fields are looked up once when the class loads. onServerStart reads
 * the pool and processor registries, then calls addToPool for each house pool once per building,
 * adding the hacker den only when spawnHackerDen is on, each with a weight from scaledWeight.
 * addToPool grows both the weighted list and the raw weight list and resets the cached size. Each
 * pool's count is compared before and after the adds, and a summary is logged at the end.
 */
package com.melnevo.mod.world;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.config.MelnevoConfig;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds Melnevo buildings to the existing vanilla Village houses pools via
 * reflection on StructureTemplatePool. We append entries to all five
 * biome-specific house pools (plains/snowy/savanna/desert/taiga).
 */
public class VillageStructures {

    /**
     * Template ids handed as strings to the pool-element factory in addToPool, one call per id for
     * each house pool.
     */
    private static final ResourceLocation KIOSK = new ResourceLocation("melnevo", "kiosk");
    private static final ResourceLocation SHOP_BUILDING = new ResourceLocation("melnevo", "shop_building");
    private static final ResourceLocation PARK = new ResourceLocation("melnevo", "park");
    private static final ResourceLocation TRASH_CAN_POST = new ResourceLocation("melnevo", "trash_can_post");
    private static final ResourceLocation HACKER_DEN = new ResourceLocation("melnevo", "hacker_den");

    /**
     * Each entry becomes the pool id minecraft:village/<type>/houses, so plains gives
     * minecraft:village/plains/houses.
     */
    private static final String[] VILLAGE_TYPES = { "plains", "snowy", "savanna", "desert", "taiga" };

    // Reflection fields on StructureTemplatePool, resolved once under the names the game runs
    // with: templates, rawTemplates and maxSize.
    private static final Field TEMPLATES = field("f_210560_");
    private static final Field RAW_TEMPLATES = field("f_210559_");
    private static final Field MAX_SIZE = field("f_210562_");

    /**
     * Looks up one declared field by name; getDeclaredField also finds private fields, and
     * setAccessible lets Field.get and Field.set reach them. On any throwable it returns null,
     * which addToPool treats as a reason to skip for the two list fields and as a reason to leave
     * the cache alone for the size field.
     */
    private static Field field(String name) {
        try {
            Field f = StructureTemplatePool.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            // A missing field must not crash server startup. Log and carry on.
            Melnevo.LOGGER.error(
                    "[Melnevo] StructureTemplatePool has no '{}' field; Melnevo buildings cannot be added to villages in this environment.",
                    name, t);
            return null;
        }
    }

    @SubscribeEvent
    public static void onServerStart(ServerAboutToStartEvent event) {
        // With spawnInVillages off, nothing is read, changed or logged.
        if (!MelnevoConfig.COMMON.spawnInVillages.get()) return;

        Registry<StructureTemplatePool> pools;
        Holder.Reference<StructureProcessorList> reference;
        // Any throwable while reading either registry or the processor-list entry ends the whole
        // method before any pool is touched; reference ends up as the processor list stored under
        // minecraft:empty and is given to every piece.
        try {
            pools = event.getServer().m_206579_()
                    .m_175515_(Registries.f_256948_);
            Registry<StructureProcessorList> procLists = event.getServer().m_206579_()
                    .m_175515_(Registries.f_257011_);
            reference = procLists.m_246971_(
                    ResourceKey.m_135785_(
                            Registries.f_257011_,
                            new ResourceLocation("minecraft", "empty")));
        } catch (Throwable t) {
            Melnevo.LOGGER.error("[Melnevo] Village injection skipped: worldgen registries are not readable.", t);
            return;
        }

        int injected = 0;
        int failed = 0;

        for (String type : VILLAGE_TYPES) {
            ResourceLocation poolId = new ResourceLocation("minecraft", "village/" + type + "/houses");
            StructureTemplatePool pool = pools.m_7745_(poolId);
            // A pool missing from the registry is only logged at debug level and counts as neither
            // injected nor failed.
            if (pool == null) {
                Melnevo.LOGGER.debug("[Melnevo] No village pool {}; skipping.", poolId);
                continue;
            }
            // This count is compared with the one read after the adds; a rise means at least one
            // piece reached the pool.
            int before = pool.m_210590_();
            try {
                // Base weights are 9, 7, 4, 8 and 2; one that scales to 0 makes addToPool return
                // false without touching the pool.
                addToPool(pool, reference, KIOSK, scaledWeight(9));
                addToPool(pool, reference, SHOP_BUILDING, scaledWeight(7));
                addToPool(pool, reference, PARK, scaledWeight(4));
                addToPool(pool, reference, TRASH_CAN_POST, scaledWeight(8));
                if (MelnevoConfig.COMMON.spawnHackerDen.get()) addToPool(pool, reference, HACKER_DEN, scaledWeight(2));
            } catch (Throwable t) {
                failed++;
                Melnevo.LOGGER.error("[Melnevo] Could not add Melnevo buildings to {}.", poolId, t);
                continue;
            }
            // Verify rather than trust the absence of a throwable. If a field
            // is missing the adds above no-op silently, and without this check
            // the mod would claim success while contributing nothing to the game.
            int after = pool.m_210590_();
            if (after > before) {
                injected++;
                Melnevo.LOGGER.debug("[Melnevo] {}: {} -> {} weighted entries.", poolId, before, after);
            } else {
                failed++;
                Melnevo.LOGGER.error(
                        "[Melnevo] Adding to {} reported success but the pool still holds {} entries; "
                        + "Melnevo buildings will not generate there.", poolId, after);
            }
        }

        // There are three outcomes: every found pool accepted pieces, some did, or none did. The
        // last also covers the case where no pool was found at all, which logs zero failures.
        if (failed == 0 && injected > 0) {
            Melnevo.LOGGER.info("[Melnevo] Added Melnevo buildings to {} village pool(s).", injected);
        } else if (injected > 0) {
            Melnevo.LOGGER.warn("[Melnevo] Added Melnevo buildings to {} village pool(s); {} failed.", injected, failed);
        } else {
            Melnevo.LOGGER.warn("[Melnevo] No village pool accepted Melnevo buildings ({} failure(s)). "
                    + "Villages will only get the fallback kiosk.", failed);
        }
    }

    /**
     * Scales a structure's base weight by the server-wide frequency percentage.
     * 100% keeps the base weight exactly; a weight that rounds to 0 keeps the
     * piece out of the pool.
     */
    private static int scaledWeight(int base) {
        int pct;
        // A config read that throws falls back to 100, the unscaled weight.
        try {
            pct = MelnevoConfig.COMMON.structureFrequencyPercent.get();
        } catch (Exception e) {
            pct = 100;
        }
        if (pct == 100) return base;
        // For example, base 9 at 50% gives 4.5, which Math.round takes to 5. Base 9 at 5% gives
        // 0.45, which rounds to 0 and leaves the piece out. The max keeps a negative percentage
        // from producing a negative weight.
        return Math.max(0, (int) Math.round(base * pct / 100.0));
    }

    // Add to the weighted-pieces list, the raw-pieces list and invalidate the
    // maxSize cache directly.
    private static boolean addToPool(StructureTemplatePool pool, Holder<StructureProcessorList> processor,
                                     ResourceLocation template, int weight) throws Exception {
        // Returns false without changing anything for a null pool, a weight of 0 or less, or
        // either list field missing. A missing size field only skips the cache reset at the end.
        if (pool == null || weight <= 0 || TEMPLATES == null || RAW_TEMPLATES == null) return false;

        // The factory takes a projection; applying RIGID yields one element, and that same element
        // is shared by both lists below.
        Function<StructureTemplatePool.Projection, ? extends StructurePoolElement> factory =
                SinglePoolElement.m_210531_(template.toString(), processor);
        StructurePoolElement piece = factory.apply(StructureTemplatePool.Projection.RIGID);

        @SuppressWarnings("unchecked")
        List<StructurePoolElement> templates = (List<StructurePoolElement>) TEMPLATES.get(pool);
        // Weight is stored by repetition, so weight 9 puts nine references to the same element
        // into the weighted list.
        for (int k = 0; k < weight; k++) templates.add(piece);

        // Rebuild the raw-pieces list with the new entry instead of mutating it in place.
        @SuppressWarnings("unchecked")
        List<Pair<StructurePoolElement, Integer>> raw =
                (List<Pair<StructurePoolElement, Integer>>) RAW_TEMPLATES.get(pool);
        // The field ends up holding a new list of the old pairs plus (piece, weight); anything
        // still holding the old list does not see the entry.
        List<Pair<StructurePoolElement, Integer>> grown = new ArrayList<>(raw);
        grown.add(Pair.of(piece, weight));
        RAW_TEMPLATES.set(pool, grown);

        if (MAX_SIZE != null) MAX_SIZE.setInt(pool, Integer.MIN_VALUE);
        return true;
    }
}
