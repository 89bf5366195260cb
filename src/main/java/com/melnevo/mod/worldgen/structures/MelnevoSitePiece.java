/*
 * Holds one placed site: its config, origin, footprint size and a seed drawn once from the
 * placement random. The save method writes every field under the keys the tag constructor reads,
 * so a reloaded piece carries the same values as a newly placed one. Each generation call rebuilds
 * a random from the stored seed, wraps the level and box in a YardWriter, and hands a SiteShell to
 * the kind's builder.
 */
package com.melnevo.mod.worldgen.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One placed Melnevo site.
 *
 * <p>The piece carries the site configuration, the origin and the seed, and
 * renders the site deterministically from them in {@link #m_213694_}.
 */
public class MelnevoSitePiece extends StructurePiece {

    /** Headroom above the origin kept inside the bounding box. */
    private static final int TERRAIN_CUT = 20;

    /** Depth of the foundation below the pad. */
    private static final int FOUNDATION_DEPTH = 8;

    /**
     * The whole config is kept so that saving can write all five of its fields; the kind is looked
     * up from its id only when the piece is generated.
     */
    private final MelnevoSiteStructure.SiteConfiguration config;
    private final BlockPos origin;
    private final int size;
    private final long seed;

    public MelnevoSitePiece(BlockPos origin, MelnevoSiteStructure.SiteConfiguration config,
                           int size, RandomSource rand) {
        // The box adds two blocks of margin around the size-wide footprint. For origin (100, 64,
        // 200) and size 32, it spans x 98..133, y 54..92 and z 198..233, reaching FOUNDATION_DEPTH
        // + 2 below the origin and TERRAIN_CUT + FOUNDATION_DEPTH above it.
        super(ModStructureTypes.MELNEVO_SITE_PIECE.get(), 0, new BoundingBox(
            origin.m_123341_() - 2,
            origin.m_123342_() - FOUNDATION_DEPTH - 2,
            origin.m_123343_() - 2,
            origin.m_123341_() + size + 1,
            origin.m_123342_() + TERRAIN_CUT + FOUNDATION_DEPTH,
            origin.m_123343_() + size + 1));
        this.origin = origin;
        this.config = config;
        this.size = size;
        // The value is drawn once at placement and saved, so content does not depend on the random
        // state of later calls.
        this.seed = rand.m_188505_();
    }

    public MelnevoSitePiece(CompoundTag tag) {
        super(ModStructureTypes.MELNEVO_SITE_PIECE.get(), tag);
        // These keys and types must match those written in the save method, or a reloaded piece
        // gets defaults instead of its saved values.
        this.config = new MelnevoSiteStructure.SiteConfiguration(
            tag.m_128461_("kind"), tag.m_128451_("cfgSize"),
            tag.m_128471_("caches"), tag.m_128471_("decor"), tag.m_128471_("boss"));
        this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        this.size = tag.m_128451_("size");
        this.seed = tag.m_128454_("seed");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128359_("kind", config.kindId);
        tag.m_128405_("cfgSize", config.size);
        tag.m_128379_("caches", config.includeCaches);
        tag.m_128379_("decor", config.includeDecorations);
        tag.m_128379_("boss", config.includeBoss);
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128405_("size", size);
        tag.m_128356_("seed", seed);
    }

    @Override
    public void m_213694_(WorldGenLevel worldGenLevel, StructureManager structureManager,
                          ChunkGenerator chunkGenerator, RandomSource randomSource,
                          BoundingBox box, ChunkPos chunkPos, BlockPos blockPos) {
        SiteKind kind = config.kind();
        // An unknown kind id yields no blocks rather than an exception.
        if (kind == null) return;

        YardWriter level = new YardWriter(worldGenLevel, box);

        // A fresh random from the same seed is created on every call, so each chunk the site spans
        // starts from the same random state regardless of the order chunks generate in.
        SiteShell shell = new SiteShell(level, origin, size, kind,
            RandomSource.m_216335_(seed), config.includeCaches, config.includeDecorations, config.includeBoss);
        kind.builder().build(shell);
    }
}
