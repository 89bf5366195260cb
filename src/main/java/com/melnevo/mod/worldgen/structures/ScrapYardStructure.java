package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.config.MelnevoConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The "Scrap Yard" structure: a salvage lot built by {@link ScrapYardPiece}.
 *
 * <p>The structure itself only picks a site near the chunk centre that is
 * inside the configured altitude band, dry enough and level enough, and hands
 * the footprint origin to the piece.
 */
public class ScrapYardStructure extends Structure {

    /**
     * The "config" field has no default, so data without it fails to decode; the nested codec
     * holds its size to 40..80.
     */
    public static final Codec<ScrapYardStructure> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                    m_226567_(inst),
                    ScrapYardConfiguration.CODEC.fieldOf("config").forGetter(s -> s.config))
            .apply(inst, ScrapYardStructure::new));

    /**
     * Largest spread of sampled ground heights a site may have and still
     * qualify.
     */
    private static final int MAX_RELIEF = 6;

    /**
     * Deepest standing water (surface height minus ground height) any probed
     * column of a site may have.
     */
    private static final int SHALLOW_WATER = 2;

    /**
     * Candidate site centres relative to the chunk centre: the centre itself,
     * then four diagonal and four axis-aligned offsets around it.
     */
    private static final int[][] SITE_OFFSETS = {
            {0, 0},
            {-24, -24}, {24, -24}, {-24, 24}, {24, 24},
            {0, -36}, {0, 36}, {-36, 0}, {36, 0}
    };

    private final ScrapYardConfiguration config;

    public ScrapYardStructure(Structure.StructureSettings settings, ScrapYardConfiguration config) {
        super(settings);
        this.config = config;
    }

    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        // Both switches are read on every call and before any heightmap sampling, so turning
        // either off stops new placements without sampling cost.
        if (!MelnevoConfig.WORLDGEN.enabled.get() || !MelnevoConfig.WORLDGEN.scrapYardsEnabled.get()) {
            return Optional.empty();
        }
        ChunkPos chunkPos = context.f_226628_();
        int cx = chunkPos.m_151390_();
        int cz = chunkPos.m_151393_();
        // Integer half: an odd size rounds down, so size 61 gives 30, the same as size 60.
        int half = config.size / 2;
        // Both bounds are inclusive; if minY is above maxY every candidate fails and nothing is
        // placed.
        int minY = MelnevoConfig.WORLDGEN.scrapYardMinY.get();
        int maxY = MelnevoConfig.WORLDGEN.scrapYardMaxY.get();
        // The first candidate whose centre lies inside the altitude band and
        // whose footprint passes the buildability check wins.
        for (int[] offset : SITE_OFFSETS) {
            // Candidates reach up to 36 blocks from the chunk position on one axis, or 24 on both
            // axes.
            int x = cx + offset[0];
            int z = cz + offset[1];
            // The ocean-floor heightmap ignores water, so a flooded site is
            // judged by the ground under it.
            int originY = sample(context, x, z, Heightmap.Types.OCEAN_FLOOR_WG);
            if (originY < minY || originY > maxY) {
                continue;
            }
            if (!siteIsBuildable(context, x, z, half)) {
                continue;
            }
            // The origin is the pad's low corner at the centre column's ground height: size 60
            // with centre (100, 200) gives corner (70, y, 170). Only the centre's height is used,
            // and the relief check bounds how far the other probes may differ from it.
            BlockPos pos = new BlockPos(x - half, originY, z - half);
            return Optional.of(new Structure.GenerationStub(pos, builder ->
                    builder.m_142679_(new ScrapYardPiece(pos, config, context.f_226626_()))));
        }
        // No candidate passed, so this chunk gets no scrap yard.
        return Optional.empty();
    }

    /**
     * Can a single level origin serve the whole pad? Samples nine columns
     * (centre, four corners, four edge midpoints, at 85% of the half size)
     * and rejects the site if any column stands under more than
     * {@link #SHALLOW_WATER} blocks of water or the ground spread exceeds
     * {@link #MAX_RELIEF}.
     */
    private boolean siteIsBuildable(Structure.GenerationContext context, int cx, int cz, int half) {
        // Integer maths truncates, keeping the probes inside the pad edge: half 30 gives 25, half
        // 20 gives 17, half 40 gives 34.
        int r = half * 85 / 100;
        int[][] probes = {
                {cx, cz},
                {cx - r, cz - r}, {cx + r, cz - r}, {cx - r, cz + r}, {cx + r, cz + r},
                {cx, cz - r}, {cx, cz + r}, {cx - r, cz}, {cx + r, cz}
        };
        // Sentinels only; the probe list is never empty, so the first probe replaces both.
        int lo = Integer.MAX_VALUE;
        int hi = Integer.MIN_VALUE;
        for (int[] probe : probes) {
            int ground = sample(context, probe[0], probe[1], Heightmap.Types.OCEAN_FLOOR_WG);
            int surface = sample(context, probe[0], probe[1], Heightmap.Types.WORLD_SURFACE_WG);
            // Returns at the first column that is too deep and skips the remaining samples; a
            // difference of exactly 2 still passes.
            if (surface - ground > SHALLOW_WATER) {
                return false;
            }
            lo = Math.min(lo, ground);
            hi = Math.max(hi, ground);
        }
        // Inclusive: a spread of 6 qualifies and 7 does not.
        return hi - lo <= MAX_RELIEF;
    }

    /**
     * Site choice and the buildability check both sample through here, so they read heights from
     * the same context.
     */
    private static int sample(Structure.GenerationContext context, int x, int z, Heightmap.Types type) {
        return context.f_226622_().m_223235_(
                x, z, type, context.f_226629_(), context.f_226624_());
    }

    @Override
    public GenerationStep.Decoration m_226619_() {
        return GenerationStep.Decoration.SURFACE_STRUCTURES;
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.SCRAP_YARD.get();
    }

    /**
     * Scrap yard shape: the pad size and one toggle per zone type.
     */
    public static class ScrapYardConfiguration {
        /**
         * Only size is required; every zone toggle defaults to true when the field is absent.
         */
        public static final Codec<ScrapYardConfiguration> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.intRange(40, 80).fieldOf("size").forGetter(c -> c.size),
                Codec.BOOL.optionalFieldOf("include_guard_booth", true).forGetter(c -> c.includeGuardBooth),
                Codec.BOOL.optionalFieldOf("include_office", true).forGetter(c -> c.includeOffice),
                Codec.BOOL.optionalFieldOf("include_containers", true).forGetter(c -> c.includeContainers),
                Codec.BOOL.optionalFieldOf("include_loading_dock", true).forGetter(c -> c.includeLoadingDock),
                Codec.BOOL.optionalFieldOf("include_conveyor", true).forGetter(c -> c.includeConveyor),
                Codec.BOOL.optionalFieldOf("include_machines", true).forGetter(c -> c.includeMachines),
                Codec.BOOL.optionalFieldOf("include_caches", true).forGetter(c -> c.includeCaches)
        ).apply(inst, ScrapYardConfiguration::new));

        public final int size;
        public final boolean includeGuardBooth;
        public final boolean includeOffice;
        public final boolean includeContainers;
        public final boolean includeLoadingDock;
        public final boolean includeConveyor;
        public final boolean includeMachines;
        public final boolean includeCaches;

        public ScrapYardConfiguration(int size, boolean includeGuardBooth, boolean includeOffice,
                                      boolean includeContainers, boolean includeLoadingDock, boolean includeConveyor,
                                      boolean includeMachines, boolean includeCaches) {
            this.size = size;
            this.includeGuardBooth = includeGuardBooth;
            this.includeOffice = includeOffice;
            this.includeContainers = includeContainers;
            this.includeLoadingDock = includeLoadingDock;
            this.includeConveyor = includeConveyor;
            this.includeMachines = includeMachines;
            this.includeCaches = includeCaches;
        }

        /** Default config with every zone enabled and a size of 48 to 60 from the given RNG. */
        public static ScrapYardConfiguration defaultConfig(RandomSource rand) {
            return new ScrapYardConfiguration(48 + rand.m_188503_(13), true, true, true, true, true, true, true);
        }
    }
}
