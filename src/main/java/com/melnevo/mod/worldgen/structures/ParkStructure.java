/*
 * Decides where a park may generate and hands the build to a single piece. Generation stops early
 * when world generation or parks are switched off in the mod config. Otherwise it walks
 * SITE_OFFSETS in order and rejects any site whose ocean-floor height is outside the configured Y
 * range. It then asks terraceHeight to probe nine points of the footprint for water depth and
 * relief. The first site that passes both checks becomes a stub, and that stub later adds one
 * ParkPiece built from the configuration.
 */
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
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class ParkStructure extends Structure {

    /**
     * Pairs the shared structure settings with a required "config" object decoded by
     * ParkConfiguration.CODEC, then builds the structure through the two-argument constructor.
     */
    public static final Codec<ParkStructure> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    m_226567_(instance),
                    ParkConfiguration.CODEC.fieldOf("config").forGetter(s -> s.config)
            ).apply(instance, ParkStructure::new));

    /**
     * Read here for the half-size and passed whole to the piece, so size and feature toggles
     * decided by data reach the builder unchanged.
     */
    private final ParkConfiguration config;

    /** Maximum tolerated relief across the park footprint, in blocks. */
    private static final int MAX_RELIEF = 6;

    public ParkStructure(StructureSettings settings, ParkConfiguration config) {
        super(settings);
        this.config = config;
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // The config is read on every attempt, so a changed setting applies to chunks generated
        // afterwards without rebuilding the structure.
        if (!MelnevoConfig.WORLDGEN.enabled.get() || !MelnevoConfig.WORLDGEN.parksEnabled.get()) return Optional.empty();

        ChunkPos chunkPos = context.f_226628_();
        int centreX = chunkPos.m_151390_();
        int centreZ = chunkPos.m_151393_();

        // Integer division: a size of 25 gives half 12, so the footprint runs from x - 12 and the
        // odd block falls on the positive side.
        int half = config.size / 2;
        int minY = MelnevoConfig.WORLDGEN.parkMinY.get();
        int maxY = MelnevoConfig.WORLDGEN.parkMaxY.get();

        // Try a handful of candidate sites around the chunk centre and take
        // the first one that fits.
        for (int[] offset : SITE_OFFSETS) {
            int x = centreX + offset[0];
            int z = centreZ + offset[1];

            // This single-column check runs before terraceHeight, so an out-of-range site is
            // skipped without the eighteen samples the terrace probe takes.
            int y = sample(context, x, z, Heightmap.Types.OCEAN_FLOOR_WG);
            if (y < minY || y > maxY) continue;

            int terraceY = terraceHeight(context, x, z, half);
            // The range is checked again because the terrace height is the midpoint of nine probes
            // and can differ from the centre height sampled above.
            if (terraceY == Integer.MIN_VALUE || terraceY < minY || terraceY > maxY) continue;

            // Shifts the centre site to the footprint corner: site x = 100 with half 12 gives
            // corner x = 88.
            BlockPos pos = new BlockPos(x - half, terraceY, z - half);
            // Piece building is deferred: the lambda keeps the context and corner and only runs
            // when the stub's pieces are requested.
            return Optional.of(new GenerationStub(pos, builder -> generatePieces(builder, context, pos)));
        }

        return Optional.empty();
    }

    /** Centre plus eight surrounding offsets, in blocks from the chunk centre. */
    private static final int[][] SITE_OFFSETS = {
            {0, 0}, {-20, -20}, {20, -20}, {-20, 20}, {20, 20},
            {0, -30}, {0, 30}, {-30, 0}, {30, 0}
    };

    /**
     * Samples the terrain under the footprint and returns a single flat height
     * to terrace from, or {@link Integer#MIN_VALUE} when any probe has more
     * than {@link #SHALLOW_WATER} blocks above its ground, or the ground varies
     * by more than {@link #MAX_RELIEF} blocks.
     */
    private int terraceHeight(GenerationContext context, int x, int z, int half) {
        // Probe a square inset to 85% of the half-width.
        int reach = half * 85 / 100;
        // Nine probes: the centre, four corners and four edge midpoints of the inset square. For
        // example, half 12 gives reach 12 * 85 / 100 = 10, and half 8 gives reach 6.
        int[][] probes = {
                {x, z},
                {x - reach, z - reach}, {x + reach, z - reach},
                {x - reach, z + reach}, {x + reach, z + reach},
                {x, z - reach}, {x, z + reach},
                {x - reach, z}, {x + reach, z}
        };

        // Starting at the opposite extremes lets the first probe set both bounds.
        int low = Integer.MAX_VALUE;
        int high = Integer.MIN_VALUE;
        for (int[] probe : probes) {
            int ground = sample(context, probe[0], probe[1], Heightmap.Types.OCEAN_FLOOR_WG);
            int surface = sample(context, probe[0], probe[1], Heightmap.Types.WORLD_SURFACE_WG);

            // Too much water or cover above the ground here.
            if (surface - ground > SHALLOW_WATER) {
                // Any single probe rejects the whole site. For example, ground 62 with surface 65
                // is a gap of 3, which exceeds the limit of 2.
                return Integer.MIN_VALUE;
            }
            low = Math.min(low, ground);
            high = Math.max(high, ground);
        }

        // A relief of 64 to 70 passes at 6, while 64 to 71 fails. A passing range of 64 to 69
        // terraces at (64 + 69 + 1) / 2 = 67.
        if (high - low > MAX_RELIEF) return Integer.MIN_VALUE;

        // Midpoint of the sampled range, rounded up.
        return (low + high + 1) / 2;
    }

    /** Most blocks tolerated between the ground and the world surface at a probe. */
    private static final int SHALLOW_WATER = 2;

    /**
     * Both heightmap types in terraceHeight and the centre check go through this helper, so every
     * sample uses the same generator arguments from the context.
     */
    private static int sample(GenerationContext context, int x, int z, Heightmap.Types type) {
        return context.f_226622_().m_223235_(x, z, type,
                context.f_226629_(), context.f_226624_());
    }

    private void generatePieces(StructurePiecesBuilder builder, GenerationContext context, BlockPos pos) {
        // The whole park is one piece anchored at the footprint corner, and it also receives a
        // value taken from the context.
        builder.m_142679_(new ParkPiece(pos, config, context.f_226626_()));
    }

    @Override
    public GenerationStep.Decoration m_226619_() {
        // Places the park in the surface-structures decoration step.
        return GenerationStep.Decoration.SURFACE_STRUCTURES;
    }

    @Override
    public StructureType<?> m_213658_() {
        // Links this structure to the registered PARK type, which must be registered before the
        // structure type is queried.
        return ModStructureTypes.PARK.get();
    }

    // ── Configuration ────────────────────────────────────────────────────────

    public static class ParkConfiguration {
        /**
         * Size must be between 16 and 64 or decoding fails. Each feature toggle may be omitted and
         * then defaults to true.
         */
        public static final Codec<ParkConfiguration> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.intRange(16, 64).fieldOf("size").forGetter(c -> c.size),
                        Codec.BOOL.optionalFieldOf("include_pond", true).forGetter(c -> c.includePond),
                        Codec.BOOL.optionalFieldOf("include_lights", true).forGetter(c -> c.includeLights),
                        Codec.BOOL.optionalFieldOf("include_benches", true).forGetter(c -> c.includeBenches),
                        Codec.BOOL.optionalFieldOf("include_fountain", true).forGetter(c -> c.includeFountain),
                        Codec.BOOL.optionalFieldOf("include_playground", true).forGetter(c -> c.includePlayground),
                        Codec.BOOL.optionalFieldOf("include_picnic", true).forGetter(c -> c.includePicnic),
                        Codec.BOOL.optionalFieldOf("include_bike_rack", true).forGetter(c -> c.includeBikeRack),
                        Codec.BOOL.optionalFieldOf("include_hedge", true).forGetter(c -> c.includeHedge)
                ).apply(instance, ParkConfiguration::new));

        public final int size;
        public final boolean includePond;
        public final boolean includeLights;
        public final boolean includeBenches;
        public final boolean includeFountain;
        public final boolean includePlayground;
        public final boolean includePicnic;
        public final boolean includeBikeRack;
        public final boolean includeHedge;

        public ParkConfiguration(int size, boolean includePond, boolean includeLights,
                                 boolean includeBenches, boolean includeFountain,
                                 boolean includePlayground, boolean includePicnic,
                                 boolean includeBikeRack, boolean includeHedge) {
            this.size = size;
            this.includePond = includePond;
            this.includeLights = includeLights;
            this.includeBenches = includeBenches;
            this.includeFountain = includeFountain;
            this.includePlayground = includePlayground;
            this.includePicnic = includePicnic;
            this.includeBikeRack = includeBikeRack;
            this.includeHedge = includeHedge;
        }

        public static ParkConfiguration defaultConfig(RandomSource rand) {
            int size = 25 + rand.m_188503_(16);

            // Every feature toggle is enabled, so only the random size varies between defaults.
            return new ParkConfiguration(size, true, true, true, true, true, true, true, true);
        }
    }
}
