package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.config.MelnevoConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The Melnevo site structure: one of the ten hand-built surface locations,
 * selected by its codec config. The content is built deterministically from
 * the origin in {@link MelnevoSitePiece}.
 */
public class MelnevoSiteStructure extends Structure {

    public static final Codec<MelnevoSiteStructure> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        Structure.m_226567_(inst),
        SiteConfiguration.CODEC.fieldOf("config").forGetter(s -> s.config)
    ).apply(inst, MelnevoSiteStructure::new));

    /** Deepest water (surface minus floor) a probed column may hold. */
    private static final int SHALLOW_WATER = 2;

    /**
     * Alternative origin offsets, relative to the structure chunk centre,
     * tried in order; the first buildable one is used.
     */
    private static final int[][] SITE_OFFSETS = {
        {0, 0},
        {-24, -24}, {24, -24}, {-24, 24}, {24, 24},
        {0, -36}, {0, 36}, {-36, 0}, {36, 0},
    };

    private final SiteConfiguration config;

    public MelnevoSiteStructure(StructureSettings settings, SiteConfiguration config) {
        super(settings);
        this.config = config;
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // These checks run before any height sampling, so disabled worldgen costs no heightmap
        // lookups.
        if (!MelnevoConfig.WORLDGEN.enabled.get() || !MelnevoConfig.WORLDGEN.sitesEnabled.get()) return Optional.empty();

        SiteKind kind = config.kind();
        if (kind == null) return Optional.empty();

        ChunkPos chunkPos = context.f_226628_();
        int chunkCenterX = chunkPos.m_151390_();
        int chunkCenterZ = chunkPos.m_151393_();

        // Example: a JSON size of 0 takes the kind's own size, and any result is raised to at
        // least 16.
        int size = config.sizeFor(kind);
        int half = size / 2;

        int minY = MelnevoConfig.WORLDGEN.siteMinY.get();
        int maxY = MelnevoConfig.WORLDGEN.siteMaxY.get();
        // The placement gives one candidate chunk, so these offsets are the only retries. They are
        // tried centre first, then diagonals at 24, then axes at 36.
        for (int[] offset : SITE_OFFSETS) {
            int x = chunkCenterX + offset[0];
            int z = chunkCenterZ + offset[1];
            // OCEAN_FLOOR_WG gives the ground under any water, so the window is tested against the
            // seabed, not the water surface.
            int surfaceY = sample(context, x, z, Heightmap.Types.OCEAN_FLOOR_WG);
            // The one-sample height window runs before the nine-probe buildability check.
            if (surfaceY < minY || surfaceY > maxY) continue;
            if (!siteIsBuildable(context, x, z, half, kind.maxRelief())) continue;

            // The origin is shifted by half so that x, z is the footprint centre; its Y is the
            // ground at that centre.
            BlockPos origin = new BlockPos(x - half, surfaceY, z - half);
            return Optional.of(new GenerationStub(origin,
                builder -> builder.m_142679_(new MelnevoSitePiece(origin, config, size, context.f_226626_()))));
        }
        return Optional.empty();
    }

    /**
     * Probes the centre, corners and edge midpoints of the footprint: no probe
     * may stand under more than {@link #SHALLOW_WATER} blocks of water, and
     * the ground relief across them must stay within {@code maxRelief}.
     */
    private static boolean siteIsBuildable(GenerationContext context, int x, int z, int half, int maxRelief) {
        // Probes sit at 85% of the half-width, inside the footprint edge. Example: size 32 gives
        // half 16, so reach is 16*85/100 = 13.
        int reach = half * 85 / 100;
        int[][] probes = {
            {x, z},
            {x - reach, z - reach}, {x + reach, z - reach}, {x - reach, z + reach}, {x + reach, z + reach},
            {x, z - reach}, {x, z + reach}, {x - reach, z}, {x + reach, z},
        };
        int low = Integer.MAX_VALUE;
        int high = Integer.MIN_VALUE;
        for (int[] probe : probes) {
            int ground = sample(context, probe[0], probe[1], Heightmap.Types.OCEAN_FLOOR_WG);
            int surface = sample(context, probe[0], probe[1], Heightmap.Types.WORLD_SURFACE_WG);
            // The gap between the two heightmaps is what stands on the ground without counting as
            // ground, water in particular. A gap of more than 2 rejects the site.
            if (surface - ground > SHALLOW_WATER) return false;
            low = Math.min(low, ground);
            high = Math.max(high, ground);
        }
        // Example: ground heights from 64 to 70 give a relief of 6, which passes with maxRelief 6
        // and fails with 5.
        return high - low <= maxRelief;
    }

    public GenerationStep.Decoration m_226619_() {
        // Sites are placed in the surface-structures step.
        return GenerationStep.Decoration.SURFACE_STRUCTURES;
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.MELNEVO_SITE.get();
    }

    /**
     * Every probe goes through this helper, so all heights come from the same generator and level
     * view in the context.
     */
    private static int sample(GenerationContext context, int x, int z, Heightmap.Types heightmap) {
        return context.f_226622_().m_223235_(x, z, heightmap,
            context.f_226629_(), context.f_226624_());
    }

    /**
     * Codec config for one site structure: its kind, an optional size
     * override, and which optional content it includes.
     */
    public static class SiteConfiguration {
        public static final Codec<SiteConfiguration> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("kind").forGetter(c -> c.kindId),
            Codec.intRange(0, 64).optionalFieldOf("size", 0).forGetter(c -> c.size),
            Codec.BOOL.optionalFieldOf("include_caches", true).forGetter(c -> c.includeCaches),
            Codec.BOOL.optionalFieldOf("include_decorations", true).forGetter(c -> c.includeDecorations),
            Codec.BOOL.optionalFieldOf("include_boss", true).forGetter(c -> c.includeBoss)
        ).apply(inst, SiteConfiguration::new));

        public final String kindId;
        public final int size;
        public final boolean includeCaches;
        public final boolean includeDecorations;
        public final boolean includeBoss;

        public SiteConfiguration(String kindId, int size, boolean includeCaches,
                                 boolean includeDecorations, boolean includeBoss) {
            this.kindId = kindId;
            this.size = size;
            this.includeCaches = includeCaches;
            this.includeDecorations = includeDecorations;
            this.includeBoss = includeBoss;
        }

        public SiteKind kind() {
            return SiteKind.byId(kindId);
        }

        /** The configured size, or the kind's own when the JSON leaves it at 0; never below 16. */
        public int sizeFor(SiteKind kind) {
            // Examples: size 10 becomes 16, and size 0 with a kind size of 40 becomes 40. The
            // codec already limits the JSON value to 0..64.
            int chosen = size > 0 ? size : kind.size();
            return Math.max(16, chosen);
        }

        public static SiteConfiguration defaultConfig(SiteKind kind) {
            // A size of 0 defers to the kind's own size.
            return new SiteConfiguration(kind.id(), 0, true, true, true);
        }
    }
}
