/*
 * Builds a square park into the world as a single structure piece during placement. The
 * constructors fix the origin, the configured options, a variant, the built footprint and a seed.
 * The tag constructor and m_183620_ save and restore exactly those values under matching keys.
 * Placement runs once per chunk box. Each call rebuilds a random source from the stored seed,
 * stores a writer for that box in a thread-local, and sends every block write through safeSet,
 * which drops writes whose column lies outside the box. The steps run in a fixed order, and later
 * steps read what earlier ones wrote through isGrassLike, isPath and air checks, so reordering
 * them changes the result.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Every field except the writer is final and set by one of the two constructors; placement only
 * reads them, so every chunk call for the same piece works from identical parameters.
 */
public class ParkPiece extends StructurePiece {
    // Block update flags used for every placement in the park (2 | 16 | 64).
    private static final int UPDATE_FLAGS = 2 | 16 | 64;
    /**
     * The include flags gate individual features, and size is the side of the configured square
     * that fixes the bounding box and the margin around the built area.
     */
    private final ParkStructure.ParkConfiguration config;
    /**
     * Corner of the configured square at terrace height; the built footprint is shifted inward
     * from here by the margin computed in placement.
     */
    private final BlockPos origin;
    /**
     * Reseeds the random source at the start of each placement call, and also feeds posHash and
     * the meadow octant in inMeadow, so those choices do not depend on how far the random stream
     * has advanced.
     */
    private final long seed;
    /**
     * Chooses surfaces, blocks, lamps and tree kinds, and through has() decides which optional
     * props are built on top of the config flags.
     */
    private final ParkVariant variant;
    // How much of the square footprint was actually built (<= config.size).
    private final int built;
    // Clipped to the chunk box of the placement call running on this thread.
    private final ThreadLocal<YardWriter> writer = new ThreadLocal<>();

    /**
     * Rolls the variant from rand before the delegate constructor draws the footprint and the
     * seed, so all three values come from one stream in that fixed order.
     */
    public ParkPiece(BlockPos origin, ParkStructure.ParkConfiguration config, RandomSource rand) {
        this(origin, config, ParkVariant.roll(rand, config.size), rand);
    }

    public ParkPiece(BlockPos origin, ParkStructure.ParkConfiguration config, ParkVariant variant, RandomSource rand) {
        // The box covers the whole configured square, not just the built footprint, and spans from
        // four blocks below the origin to twelve above. Example: origin (100, 64, 200) with size
        // 32 gives x 100..131, y 60..76 and z 200..231.
        super(ModStructureTypes.PARK_PIECE.get(), 0, new BoundingBox(origin.m_123341_(), origin.m_123342_() - 4, origin.m_123343_(),
                origin.m_123341_() + config.size - 1, origin.m_123342_() + 12, origin.m_123343_() + config.size - 1));
        // Fields are assigned before footprint() and the seed draw so that the variant is
        // available when the footprint is rolled.
        this.origin = origin;
        this.config = config;
        this.variant = variant;
        // The variant decides how much of the square it actually builds on.
        this.built = variant.footprint(config.size, rand);
        // The seed is drawn after footprint() has consumed whatever it needs from rand, so the
        // seed depends on that draw as well as on the incoming stream.
        this.seed = rand.m_188505_();
    }

    /**
     * Restores a piece from the keys written by m_183620_; both methods must use the same key
     * names or values come back as defaults.
     */
    public ParkPiece(CompoundTag tag) {
        super(ModStructureTypes.PARK_PIECE.get(), tag);
        // The flags are read back in the same order m_183620_ writes them, one key per
        // configuration field.
        this.config = new ParkStructure.ParkConfiguration(
            tag.m_128451_("size"),
            tag.m_128471_("pond"),
            tag.m_128471_("lights"),
            tag.m_128471_("benches"),
            tag.m_128471_("fountain"),
            tag.m_128471_("playground"),
            tag.m_128471_("picnic"),
            tag.m_128471_("bike_rack"),
            tag.m_128471_("hedge")
        );
        // The origin is stored as three separate integers rather than as a packed position.
        this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        this.seed = tag.m_128454_("seed");
        // An unrecognised or absent variant id yields null here, and the fallback then derives a
        // variant from the seed read just above, so the seed must be restored first.
        ParkVariant saved = ParkVariant.byId(tag.m_128461_("variant"));
        this.variant = saved != null ? saved : ParkVariant.fromSeed(seed);
        int savedBuilt = tag.m_128451_("built");
        // A saved footprint is kept only within 16..config.size, and anything else falls back to
        // the full square. Example with size 48: 40 is kept, while 12, 60 or a stored 0 all become
        // 48.
        this.built = (savedBuilt >= 16 && savedBuilt <= config.size) ? savedBuilt : config.size;
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // Writes every field the tag constructor reads, using the same keys, so a saved piece
        // rebuilds the same configuration, variant and footprint.
        tag.m_128405_("size", config.size);
        tag.m_128379_("pond", config.includePond);
        tag.m_128379_("lights", config.includeLights);
        tag.m_128379_("benches", config.includeBenches);
        tag.m_128379_("fountain", config.includeFountain);
        tag.m_128379_("playground", config.includePlayground);
        tag.m_128379_("picnic", config.includePicnic);
        tag.m_128379_("bike_rack", config.includeBikeRack);
        tag.m_128379_("hedge", config.includeHedge);
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128356_("seed", seed);
        tag.m_128359_("variant", variant.id());
        tag.m_128405_("built", built);
    }

    /**
     * Exposes the variant chosen at construction or restored from the tag.
     */
    public ParkVariant variant() { return variant; }

    /** Side length of the area this park actually built. */
    public int builtSize() { return built; }

    /**
     * Called once for each chunk the piece overlaps, with box set to that chunk's area. Each call
     * repeats the whole park recipe, and safeSet keeps only the writes whose column falls inside
     * box.
     */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // A fresh source from the stored seed means every chunk call starts from the same random
        // sequence, whichever chunk is generated first.
        RandomSource parkRand = RandomSource.m_216335_(seed);
        // Replaces any writer left by an earlier call on this thread, so safeSet clips to this
        // call's box only.
        writer.set(new YardWriter(level, box));
        int size = built;
        // half is the offset of the centre column inside the built square, shared by the centre
        // feature, trees and clear zones.
        int half = size / 2;
        // Centre the built footprint inside the configured square.
        int margin = (config.size - built) / 2;
        // The margin centres the built area. Example: size 48 and built 40 give a margin of 4, so
        // the footprint covers offsets 4..43. With built 41 the margin is 3 and the extra column
        // falls on the far side.
        BlockPos start = origin.m_7918_(margin, 0, margin);

        // Flatten the plot and lay the variant's surface.
        clearAndLayGrass(level, start, size, parkRand);
        // Entrances are drawn after the terrain pass has taken its surface draws, so the chosen
        // sides depend on those draws too.
        int[] entrances = chooseEntrances(parkRand);

        // A border needs both the config flag and the variant prop; either one alone builds
        // nothing.
        if (config.includeHedge && variant.has(ParkVariant.Prop.HEDGE)) {
            buildBorderHedges(level, start, size, entrances, parkRand);
        }

        // Paths are laid after the border, but layPathBlock only replaces grass-like blocks at
        // terrace level, so it never cuts into border columns standing above the terrace.
        buildPaths(level, start, size, entrances, parkRand);

        // center sits one block above the terrace at the middle of the built square. The fountain
        // and pond build at this height, while the plaza and the lake work one block lower.
        BlockPos center = start.m_7918_(half, 1, half);
        // Each water kind prefers its own feature, then falls back to the other enabled water
        // flag, and builds the plaza when neither flag is set.
        switch (variant.water()) {
            case FOUNTAIN -> {
                if (config.includeFountain) buildFountain(level, center, parkRand);
                else if (config.includePond) buildPond(level, center, parkRand);
                else buildPlaza(level, center, parkRand);
            }
            case POND -> {
                if (config.includePond) buildPond(level, center, parkRand);
                else if (config.includeFountain) buildFountain(level, center, parkRand);
                else buildPlaza(level, center, parkRand);
            }
            // The lake is gated by the pond flag and, unlike the other features, receives the
            // footprint and the entrances so that it can lay a boardwalk across the park.
            case LAKE -> {
                if (config.includePond) {
                    buildLake(level, start, size, half, center, entrances, parkRand);
                } else if (config.includeFountain) {
                    buildFountain(level, center, parkRand);
                } else {
                    buildPlaza(level, center, parkRand);
                }
            }
            case NONE -> buildPlaza(level, center, parkRand);
            // With both flags set this is a coin flip. With only the pond flag it builds the pond,
            // and with neither it builds the plaza.
            case EITHER -> {
                // The coin is drawn only when the fountain flag and the pond flag are both set, so
                // the draws that follow shift depending on the flags.
                boolean useFountain = config.includeFountain && (!config.includePond || parkRand.m_188499_());
                if (useFountain) buildFountain(level, center, parkRand);
                else if (config.includePond) buildPond(level, center, parkRand);
                else buildPlaza(level, center, parkRand);
            }
        }

        // Trees have no config flag and are always attempted; they run before the props so that
        // props can avoid cells the trees already fill.
        placeTreeClusters(level, start, size, half, parkRand);

        if (config.includeBenches && variant.has(ParkVariant.Prop.BENCHES)) {
            placeBenches(level, start, size, parkRand);
        }
        if (config.includeLights && variant.has(ParkVariant.Prop.LIGHTS)) {
            placeStreetLights(level, start, size, parkRand);
        }
        // Trash cans depend only on the variant prop, with no matching config flag.
        if (variant.has(ParkVariant.Prop.TRASH_CANS)) {
            placeTrashCans(level, start, size, half, entrances, center, parkRand);
        }
        if (config.includePicnic && variant.has(ParkVariant.Prop.PICNIC)) {
            placePicnicArea(level, start, size, parkRand);
        }
        if (config.includeBikeRack && variant.has(ParkVariant.Prop.BIKE_RACK)) {
            placeBikeRack(level, start, size, entrances, parkRand);
        }
        if (config.includePlayground && variant.has(ParkVariant.Prop.PLAYGROUND)) {
            placePlayground(level, start, size, parkRand);
        }
        // Decorations are unconditional and run after the main props, filling remaining open grass
        // with flowers, bushes and rocks.
        placeDecorations(level, start, size, parkRand);

        // Kerbs come late because buildPathEdging only fills grass cells that still have air above
        // them, so props placed earlier keep their spots.
        if (variant.has(ParkVariant.Prop.KERBS)) {
            buildPathEdging(level, start, size, parkRand);
        }
        if (variant.has(ParkVariant.Prop.FLOWER_BEDS)) {
            buildFlowerBeds(level, start, size, half, parkRand);
        }
        if (variant.has(ParkVariant.Prop.BOULDERS)) {
            placeBoulders(level, start, size, half, parkRand);
        }
        if (variant.has(ParkVariant.Prop.RECYCLING_STATION)) {
            placeRecyclingStation(level, start, size, entrances, parkRand);
        }
        if (variant.has(ParkVariant.Prop.SIGNS)) {
            placeParkSigns(level, start, size, parkRand);
        }
        if (variant.has(ParkVariant.Prop.DOG_PARK)) {
            buildDogPark(level, start, size, parkRand);
        }
        if (variant.has(ParkVariant.Prop.GAZEBO)) {
            buildGazebo(level, start, size, half, parkRand);
        }
        if (variant.has(ParkVariant.Prop.PLANTERS)) {
            placePlanters(level, start, size, parkRand);
        }
        if (variant.has(ParkVariant.Prop.STORY)) {
            placeStoryVignettes(level, start, size, half, parkRand);
        }

        // Decorate open water surfaces away from the fountain masonry.
        dressWater(level, start, size);

        // Lanterns must run after every tree and prop step, because they look for leaves already
        // placed in the column above the terrace.
        if (variant.has(ParkVariant.Prop.TREE_LANTERNS)) {
            hangTreeLanterns(level, start, size);
        }

        // Add lamps wherever the park would otherwise stay dark.
        ensureNightLighting(level, start, size, parkRand);
    }

    // ---- terrain ----

    /**
     * Fill hollows below the terrace, lay the variant's surface on it, and clear the blocks
     * above it.
     */
    private void clearAndLayGrass(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // The dirt, stone and air states are built once and reused for every column of the
        // footprint.
        BlockState dirt = Blocks.f_50493_.m_49966_();
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // terraceY is the origin's height; the whole footprint is levelled to it regardless of the
        // surrounding terrain.
        int terraceY = start.m_123342_();
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                int x = start.m_123341_() + dx;
                int z = start.m_123343_() + dz;
                // Fill any hollow beneath the terrace: dirt for the top three blocks, stone below.
                for (int d = 1; d <= MAX_FILL; d++) {
                    // Walks down from one block below the terrace, stopping either at the first
                    // solid block or at the height bound from m_141937_.
                    int y = terraceY - d;
                    if (y <= level.m_141937_()) break;
                    cursor.m_122178_(x, y, z);
                    BlockState below = level.m_8055_(cursor);
                    // A cell counts as a hollow when it is air, holds a fluid, or satisfies
                    // m_247087_; any other state ends the fill for this column.
                    boolean hollow = below.m_60795_() || !below.m_60819_().m_76178_() || below.m_247087_();
                    if (!hollow) break; // terrain already solid — done
                    // The first three depths get dirt and deeper ones stone. Example: a gap five
                    // deep gets dirt at depths 1 to 3 and stone at 4 and 5.
                    safeSet(level, cursor, d <= 3 ? dirt : stone);
                }
                // Lay the variant's surface on the terrace.
                cursor.m_122178_(x, terraceY, z);
                // The surface is chosen per column through variant.surface(rand), so the random
                // stream consumed here grows with the footprint.
                safeSet(level, cursor, variant.surface(rand));
                // Clear blocks above the terrace, stopping at open air past the headroom.
                for (int d = 1; d <= MAX_CLEAR; d++) {
                    // Scans up to MAX_CLEAR blocks above the terrace and stops at the bound from
                    // m_151558_.
                    int y = terraceY + d;
                    if (y >= level.m_151558_()) break;
                    cursor.m_122178_(x, y, z);
                    // Air within the first HEADROOM blocks does not stop the scan, so a low
                    // overhang with a gap under it is still cleared. Example: air at d=3 and
                    // leaves at d=5 are both passed, the leaves become air, and air at d=7 ends
                    // the scan.
                    if (level.m_8055_(cursor).m_60795_()) {
                        if (d > HEADROOM) break; // enough open sky
                    } else {
                        safeSet(level, cursor, air);
                    }
                }
            }
        }
    }
    /**
     * Deepest hollow that the terrain pass fills under one column; anything deeper is left open.
     */
    private static final int MAX_FILL = 24;
    /**
     * Most blocks cleared above one column; solid blocks higher than this stay.
     */
    private static final int MAX_CLEAR = 24;
    /**
     * Number of air blocks above the terrace that do not by themselves end the clearing scan.
     */
    private static final int HEADROOM = 6;
    /** The radius of a lamp's coverage disc in stampLit, and the step of the night-lighting lattice. */
    private static final int LIGHT_RADIUS = 7;
    /**
     * Minimum value of a state's m_60791_ for ensureNightLighting to count the state as an
     * existing light.
     */
    private static final int LIGHT_THRESHOLD = 8;

    // ---- borders, paths & ground ----

    /** One or two random entrance sides, chosen by the seed. */
    private int[] chooseEntrances(RandomSource rand) {
        // A fair coin decides between one and two entrances.
        int count = rand.m_188499_() ? 1 : 2;
        // Sides follow the lane directions in buildPaths: 0 is the low-z edge, 1 the high-x edge,
        // 2 the high-z edge and 3 the low-x edge.
        int[] sides = {0, 1, 2, 3};
        // A Fisher–Yates shuffle of the four sides; taking the first count entries then yields
        // distinct sides.
        for (int i = sides.length - 1; i > 0; i--) {
            int j = rand.m_188503_(i + 1);
            int tmp = sides[i]; sides[i] = sides[j]; sides[j] = tmp;
        }
        int[] result = new int[count];
        System.arraycopy(sides, 0, result, 0, count);
        return result;
    }

    /**
     * Line the park edges with the variant's border block, leaving gaps at the entrances and
     * adding posts at intervals. Only air is replaced.
     */
    private void buildBorderHedges(WorldGenLevel level, BlockPos start, int size, int[] entrances, RandomSource rand) {
        BlockState hedge = variant.borderBlock();
        // A variant without a border block builds no border at all.
        if (hedge == null) return;
        BlockState post = variant.borderPost();
        int height = variant.borderHeight();
        int spacing = variant.borderPostSpacing();
        for (int i = 0; i < size; i++) {
            boolean skipN = isEntrance(0, entrances, i, size);
            boolean skipS = isEntrance(2, entrances, i, size);
            boolean skipE = isEntrance(1, entrances, i, size);
            boolean skipW = isEntrance(3, entrances, i, size);
            // Posts fall at every multiple of spacing and at the last cell. Example: spacing 4 and
            // size 40 give posts at 0, 4, ..., 36 and 39. Spacing must be positive whenever a post
            // is given, because i % 0 throws.
            boolean postHere = post != null && (i % spacing == 0 || i == size - 1);
            BlockState column = postHere ? post : hedge;
            // Each side's column is stacked from one above the terrace up to the border height,
            // and the corner cells are visited by two sides.
            for (int dy = 1; dy <= height; dy++) {
                if (!skipN) setIfAir(level, start.m_7918_(i, dy, 0), column);
                if (!skipS) setIfAir(level, start.m_7918_(i, dy, size - 1), column);
                if (!skipW) setIfAir(level, start.m_7918_(0, dy, i), column);
                if (!skipE) setIfAir(level, start.m_7918_(size - 1, dy, i), column);
            }
        }
    }

    /** True when position {@code i} along the given {@code side} falls within an entrance. */
    private boolean isEntrance(int side, int[] entrances, int i, int size) {
        int mid = size / 2;
        for (int e : entrances) {
            // The gap is three cells centred on mid. Example: size 40 gives a gap at 19, 20 and
            // 21, which spans the two lane cells 19 and 20 plus one on either side.
            if (e == side && Math.abs(i - mid) <= 1) return true;
        }
        return false;
    }

    /**
     * Pave a two-wide lane from every entrance to the park's centre, plus one short spur from
     * the centre in a random direction.
     */
    private void buildPaths(WorldGenLevel level, BlockPos start, int size, int[] entrances, RandomSource rand) {
        BlockState paving = variant.pathBlock();
        int mid = size / 2;
        for (int entrance : entrances) {
            switch (entrance) {
                case 0 -> {
                    // North lane: columns mid-1 and mid from the edge to the centre row inclusive.
                    // Example: size 40 paves x 19 and 20 for z 0 to 20.
                    for (int i = 0; i <= mid; i++) {
                        layPathBlock(level, start.m_7918_(mid - 1, 0, i), paving);
                        layPathBlock(level, start.m_7918_(mid, 0, i), paving);
                    }
                }
                case 1 -> {
                    // East lane: rows mid-1 and mid from the far edge back to the centre column.
                    for (int i = size - 1; i >= mid; i--) {
                        layPathBlock(level, start.m_7918_(i, 0, mid - 1), paving);
                        layPathBlock(level, start.m_7918_(i, 0, mid), paving);
                    }
                }
                case 2 -> {
                    // South lane mirrors the north one, starting from the high-z edge.
                    for (int i = size - 1; i >= mid; i--) {
                        layPathBlock(level, start.m_7918_(mid - 1, 0, i), paving);
                        layPathBlock(level, start.m_7918_(mid, 0, i), paving);
                    }
                }
                case 3 -> {
                    // West lane mirrors the east one, starting from the low-x edge.
                    for (int i = 0; i <= mid; i++) {
                        layPathBlock(level, start.m_7918_(i, 0, mid - 1), paving);
                        layPathBlock(level, start.m_7918_(i, 0, mid), paving);
                    }
                }
            }
        }
        // A short two-wide spur from the centre.
        Direction spurDir = Direction.m_122407_(rand.m_188503_(4));
        // The spur is 2 to mid-1 cells long, and the bound never drops below 1 so nextInt stays
        // valid. Example: mid 20 gives lengths 2 to 19, while mid 3 always gives 2.
        int spurLen = 2 + rand.m_188503_(Math.max(1, mid - 2));
        for (int i = 0; i < spurLen; i++) {
            // Spur cells start one step from the centre in spurDir, and the second lane sits one
            // cell to the side in spurDir.m_122427_().
            BlockPos p = start.m_7918_(mid, 0, mid).m_5484_(spurDir, i + 1);
            layPathBlock(level, p, paving);
            layPathBlock(level, p.m_121945_(spurDir.m_122427_()), paving);
        }
    }

    private void layPathBlock(WorldGenLevel level, BlockPos pos, BlockState paving) {
        // Only grass-like ground is paved, so water, stone and cells already paved with the
        // variant's path block are left as they are.
        if (isGrassLike(level.m_8055_(pos))) safeSet(level, pos, paving);
    }

    private boolean isPath(BlockState state) {
        // The variant's path block counts, along with a fixed list of extra blocks and
        // BOTTLE_CAP_PATH. Benches, lights, signs, kerbs and planters all use this test to find
        // paths.
        if (state.m_60713_(variant.pathBlock().m_60734_())) return true;
        return state.m_60713_(Blocks.f_50222_)
            || state.m_60713_(Blocks.f_50705_)
            || state.m_60713_(Blocks.f_50470_)
            || state.m_60713_(Blocks.f_50497_)
            || state.m_60713_(Blocks.f_50652_)
            || state.m_60713_(ModBlocks.BOTTLE_CAP_PATH.get());
    }

    // ---- water features ----

    private void buildFountain(WorldGenLevel level, BlockPos center, RandomSource rand) {
        BlockState stone = Blocks.f_50222_.m_49966_();
        BlockState stoneSlab = Blocks.f_50411_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP);
        BlockState water = Blocks.f_49990_.m_49966_();

        // A 5×5 square centred on center: the outer ring is rim stone with a top slab above it,
        // and the inner 3×3 is water over the block placed beneath.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = center.m_7918_(dx, 0, dz);
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    safeSet(level, p, stone);
                    safeSet(level, p.m_7494_(), stoneSlab);
                } else {
                    safeSet(level, p, water);
                    safeSet(level, p.m_7495_(), Blocks.f_49992_.m_49966_());
                }
            }
        }

        // The centre water cell is then overwritten by a two-high stone column with a water block
        // placed on top.
        safeSet(level, center, stone);
        safeSet(level, center.m_7494_(), stone);
        safeSet(level, center.m_6630_(2), water);
    }

    private void buildPond(WorldGenLevel level, BlockPos center, RandomSource rand) {
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockState sand = Blocks.f_49992_.m_49966_();
        BlockState clay = Blocks.f_50129_.m_49966_();
        // Pond edges sometimes show rock instead of water.
        BlockState rock = Blocks.f_50079_.m_49966_();

        // The radius is 2 or 3, chosen by one draw.
        int radius = 2 + rand.m_188503_(2);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int dist = dx * dx + dz * dz;
                // A cell is in the pond when its squared distance fits in the radius disc.
                // Example: radius 3 takes cells with dx²+dz² ≤ 9.
                if (dist <= radius * radius) {
                    BlockPos p = center.m_7918_(dx, 0, dz);
                    // Roughly a fifth of the bank is bare rock in the rim ring
                    if (dist >= (radius - 1) * (radius - 1) && rand.m_188503_(5) == 0) {
                        safeSet(level, p, rock);
                        continue;
                    }
                    safeSet(level, p, water);
                    // Each water cell gets sand or clay below it by coin flip; rock cells skip the
                    // bed entirely.
                    safeSet(level, p.m_7495_(), rand.m_188499_() ? sand : clay);
                }
            }
        }
    }

    /**
     * Paved plaza used when no water feature is built: a 5×5 paved square with trim on the
     * corners, a lamp at the centre, slab seats to the east and west, and sometimes a trash can.
     */
    private void buildPlaza(WorldGenLevel level, BlockPos center, RandomSource rand) {
        BlockState paving = variant.pathBlock();
        // Uses the first kerb block as corner trim, so kerbBlocks() must return at least one
        // entry.
        BlockState trim = variant.kerbBlocks()[0];
        // The paving sits one block below the centre.
        BlockPos ground = center.m_7495_();

        // Every cell of the 5×5 is paved; only the four corner cells also get trim above them, and
        // only where that cell is air.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos p = ground.m_7918_(dx, 0, dz);
                boolean rim = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                if (rim) {
                    safeSet(level, p, paving);
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2) setIfAir(level, p.m_7494_(), trim);
                } else {
                    safeSet(level, p, paving);
                }
            }
        }
        // streetlight: footing, post and head stacked at the centre.
        safeSet(level, center, variant.lampFooting());
        // Post and head stack above the footing that sits at center, giving a three-block lamp in
        // the middle of the plaza.
        safeSet(level, center.m_7494_(), variant.lampPost());
        safeSet(level, center.m_6630_(2), variant.lampHead());

        // seats on the east and west sides.
        for (Direction d : new Direction[]{Direction.EAST, Direction.WEST}) {
            // Seats are two cells east and west of the centre at the paving's upper level, which
            // puts them over the rim cells.
            BlockPos seat = center.m_5484_(d, 2);
            setIfAir(level, seat, Blocks.f_50405_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));
        }
        // occasionally a trash can alongside the lamp.
        if (rand.m_188499_()) {
            // The trash can sits two cells north of the lamp and only lands in air.
            setIfAir(level, center.m_5484_(Direction.NORTH, 2), ModBlocks.TRASH_CAN.get().m_49966_());
        }
    }

    /**
     * A large lake: an irregular sandy shore, clay and sand bed, a deeper centre, a boardwalk
     * across the park and a short jetty reaching into the water.
     */
    private void buildLake(WorldGenLevel level, BlockPos start, int size, int half, BlockPos center,
                           int[] entrances, RandomSource rand) {
        BlockState water = Blocks.f_49990_.m_49966_();
        BlockState sand = Blocks.f_49992_.m_49966_();
        BlockState clay = Blocks.f_50129_.m_49966_();
        BlockState gravel = Blocks.f_49994_.m_49966_();
        // The radius is about a quarter of the size, capped to leave four cells to the edge and
        // never below 4. Example: size 40 gives min(16, 11)=11, size 24 gives 7, and size 16 gives
        // 4.
        int radius = Math.max(4, Math.min(half - 4, size / 4 + 1));
        BlockPos bed = center.m_7495_();
        // The scan reaches one cell past the radius because the wobble can push a cell's reach out
        // by one.
        for (int dx = -radius - 1; dx <= radius + 1; dx++) {
            for (int dz = -radius - 1; dz <= radius + 1; dz++) {
                // The wobble comes from posHash, not from rand, so the shoreline is the same in
                // every chunk call. It ranges over -1, 0 and +1 per cell.
                int wobble = posHash(bed.m_7918_(dx, 0, dz), 3) - 1;
                int reach = radius + wobble;
                int dist2 = dx * dx + dz * dz;
                if (dist2 > reach * reach) continue;
                BlockPos p = bed.m_7918_(dx, 0, dz);
                // The outermost ring, above (reach-1)², becomes sand. Example: reach 11 makes
                // squared distances 101..121 shore and anything below 64 deep.
                boolean shore = dist2 > (reach - 1) * (reach - 1);
                if (shore) {
                    safeSet(level, p, sand);
                } else {
                    boolean deep = dist2 < (reach - 3) * (reach - 3);
                    safeSet(level, p, water);
                    // Deep cells are two water blocks over gravel or clay, while shallow cells are
                    // one water block over sand or clay.
                    safeSet(level, p.m_7495_(), deep ? water : (rand.m_188499_() ? sand : clay));
                    if (deep) safeSet(level, p.m_6625_(2), rand.m_188503_(3) == 0 ? gravel : clay);
                }
            }
        }

        // The boardwalk runs along x when the first entrance is east or west, and along z
        // otherwise.
        boolean alongX = entrances.length == 0 || entrances[0] == 1 || entrances[0] == 3;
        buildBoardwalk(level, start, size, half, alongX);
        Direction jetty = alongX ? Direction.SOUTH : Direction.EAST;
        // The jetty starts from the lake bed cell under the centre and steps away from it in
        // jetty.m_122428_() order.
        BlockPos jettyBase = bed.m_5484_(jetty.m_122428_(), 0);
        for (int i = 1; i <= 3; i++) {
            BlockPos p = jettyBase.m_5484_(jetty, i);
            // The jetty stops at the first cell that is not water, so a small lake may get a
            // shorter jetty or none.
            if (!level.m_8055_(p).m_60713_(Blocks.f_49990_)) break;
            safeSet(level, p, Blocks.f_50705_.m_49966_());
            safeSet(level, p.m_7495_(), Blocks.f_50132_.m_49966_());
            // Only a full three-cell jetty gets the stair at its end, facing back toward the
            // shore.
            if (i == 3) {
                setIfAir(level, p.m_7494_(), Blocks.f_50086_.m_49966_()
                    .m_61124_(StairBlock.f_56841_, jetty.m_122424_())
                    .m_61124_(StairBlock.f_56842_, Half.BOTTOM)
                    .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT));
            }
        }
    }

    /**
     * A two-wide timber deck across the middle of the park. Piles go under the deck where it
     * crosses water, and rail posts stand on the deck edge beside water.
     */
    private void buildBoardwalk(WorldGenLevel level, BlockPos start, int size, int half, boolean alongX) {
        BlockState deck = Blocks.f_50705_.m_49966_();
        BlockState pile = Blocks.f_50132_.m_49966_();
        // The same block is used for the piles under the deck and for the rail posts.
        BlockState rail = Blocks.f_50132_.m_49966_();
        // The deck spans every inner cell along the axis on the two centre lanes half-1 and half,
        // and the edge rows are left alone.
        for (int i = 1; i < size - 1; i++) {
            for (int lane = 0; lane <= 1; lane++) {
                int x = alongX ? i : half - 1 + lane;
                int z = alongX ? half - 1 + lane : i;
                BlockPos ground = start.m_7918_(x, 0, z);
                BlockState here = level.m_8055_(ground);
                boolean overWater = here.m_60713_(Blocks.f_49990_);
                // Only water, grass-like or path cells are decked; any other block at terrace
                // level leaves a gap in the boardwalk.
                if (!(overWater || isGrassLike(here) || isPath(here))) continue;
                safeSet(level, ground, deck);
                // Where the deck crosses water, the pile replaces the bed block beneath it.
                if (overWater) safeSet(level, ground.m_7495_(), pile);
            }
        }
        for (int i = 1; i < size - 1; i++) {
            for (int side = -1; side <= 1; side += 2) {
                // Lanes -1 and 2 are the cells just outside the two-wide deck; a post goes on the
                // deck's edge only when that outside cell is water.
                int lane = side < 0 ? -1 : 2;
                int x = alongX ? i : half - 1 + lane;
                int z = alongX ? half - 1 + lane : i;
                // Cells on the park's outer edge are skipped, so no post is placed beside the
                // border.
                if (x < 1 || z < 1 || x >= size - 1 || z >= size - 1) continue;
                BlockPos beside = start.m_7918_(x, 0, z);
                if (!level.m_8055_(beside).m_60713_(Blocks.f_49990_)) continue;
                int deckX = alongX ? i : half - 1 + (side < 0 ? 0 : 1);
                int deckZ = alongX ? half - 1 + (side < 0 ? 0 : 1) : i;
                BlockPos post = start.m_7918_(deckX, 1, deckZ);
                setIfAir(level, post, rail);
            }
        }
    }

    // ---- trees (clustered for natural groves) ----

    private void placeTreeClusters(WorldGenLevel level, BlockPos start, int size, int half, RandomSource rand) {
        // The cluster count comes from the variant and is scaled but never below one; each cluster
        // gets three attempts in total.
        int clusters = variant.scaleAtLeast(variant.treeClusters(size), 1);
        int attempts = clusters * 3;
        int placed = 0;
        for (int i = 0; i < attempts && placed < clusters; i++) {
            // Anchors fall in 3..size-4, which requires size above 6 for nextInt to accept the
            // bound.
            int cx = 3 + rand.m_188503_(size - 6);
            int cz = 3 + rand.m_188503_(size - 6);
            // keep the open centre clear
            if (Math.abs(cx - half) < 4 && Math.abs(cz - half) < 4) continue;
            // mostly keep the crossing lanes clear
            boolean offLanes = (Math.abs(cx - half) > 1 || cz < 1 || cz > size - 2)
                && (Math.abs(cz - half) > 1 || cx < 1 || cx > size - 2);
            if (!offLanes && rand.m_188503_(3) != 0) continue;
            // the open meadow stays bare
            if (inMeadow(cx, cz, size)) continue;
            BlockPos anchor = start.m_7918_(cx, 1, cz);
            // The anchor needs grass-like ground, which keeps clusters off water, paths and stone.
            if (!isGrassLike(level.m_8055_(anchor.m_7495_()))) continue;

            ParkVariant.TreeKind kind = variant.tree(rand);
            // One to three trees within the 3×3 around the anchor. A repeat pick of an occupied
            // cell fails the air check and is skipped.
            int treesInCluster = 1 + rand.m_188503_(3);
            for (int t = 0; t < treesInCluster; t++) {
                int dx = rand.m_188503_(3) - 1;
                int dz = rand.m_188503_(3) - 1;
                BlockPos treePos = anchor.m_7918_(dx, 0, dz);
                if (!isGrassLike(level.m_8055_(treePos.m_7495_()))) continue;
                if (!level.m_8055_(treePos).m_60795_()) continue;
                placeTree(level, treePos, kind, rand);
            }
            // The understory is planted and the cluster counted even when none of its trees found
            // room.
            placeUnderstory(level, anchor, rand);
            placed++;
        }
    }

    private void placeTree(WorldGenLevel level, BlockPos pos, ParkVariant.TreeKind kind, RandomSource rand) {
        // The trunk is height blocks tall starting at pos, and each block replaces whatever was
        // there.
        int height = kind.height(rand);
        BlockState log = kind.log();
        BlockState leaf = kind.leaf();
        for (int i = 0; i < height; i++) safeSet(level, pos.m_6630_(i), log);

        boolean conifer = kind == ParkVariant.TreeKind.SPRUCE;
        if (conifer) {
            // Tiered cone crown for spruce.
            for (int layer = 0; layer < 4; layer++) {
                // Tiers go downward from the trunk top; tiers below y=2 are dropped, so short
                // spruces get fewer tiers.
                int y = height - 1 - layer;
                if (y < 2) break;
                // Tiers alternate reach 1, 2, 1. A reach of 1 fills the 3×3 ring around the trunk,
                // and a reach of 2 fills 5×5 minus its four corners, whose |dx|+|dz| of 4 exceeds
                // reach+1.
                int reach = layer >= 3 ? 0 : (layer % 2 == 0 ? 1 : 2);
                for (int dx = -reach; dx <= reach; dx++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        if (Math.abs(dx) + Math.abs(dz) <= reach + 1) {
                            setIfAir(level, pos.m_7918_(dx, y, dz), leaf);
                        }
                    }
                }
            }
            // A single leaf caps the trunk at its full height.
            setIfAir(level, pos.m_6630_(height), leaf);
            return;
        }

        // Deciduous canopy: a rounded crown around the trunk top, placed only into air.
        BlockPos top = pos.m_6630_(height - 1);
        // A 5×5×3 crown from the trunk top upward, keeping cells with |dx|+|dz|+dy up to 3 and one
        // in three cells at exactly 4. Example: (2,2,0) sums to 4 and is sometimes kept, while
        // (2,2,1) sums to 5 and is never kept.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    if (dx == 0 && dz == 0 && dy == 0) continue;  // never leaves on the trunk
                    int manhattan = Math.abs(dx) + Math.abs(dz) + dy;
                    if (manhattan > 4 || (manhattan == 4 && rand.m_188503_(3) != 0)) continue;
                    BlockPos lp = top.m_7918_(dx, dy, dz);
                    // The air check leaves trunks and leaves of nearby trees untouched where
                    // crowns overlap.
                    if (level.m_8055_(lp).m_60795_()) safeSet(level, lp, leaf);
                }
            }
        }
    }

    private void placeUnderstory(WorldGenLevel level, BlockPos clusterBase, RandomSource rand) {
        BlockState[] palette = variant.understory();
        // An empty palette returns before any draws, so variants without understory consume less
        // randomness here.
        if (palette.length == 0) return;
        for (int i = 0; i < 8; i++) {
            // Eight tries scattered over a 7×7 area centred on the cluster anchor.
            int dx = rand.m_188503_(7) - 3;
            int dz = rand.m_188503_(7) - 3;
            BlockPos p = clusterBase.m_7918_(dx, 0, dz);
            if (!level.m_8055_(p).m_60795_() || !isGrassLike(level.m_8055_(p.m_7495_()))) continue;
            BlockState plant = palette[rand.m_188503_(palette.length)];
            // The two double-plant kinds go through placeDoublePlant so that both halves are set;
            // every other plant is a single block.
            if (plant.m_60713_(Blocks.f_50359_) || plant.m_60713_(Blocks.f_50360_)) placeDoublePlant(level, p, plant);
            else safeSet(level, p, plant);
        }
    }

    private void placeDoublePlant(WorldGenLevel level, BlockPos pos, BlockState plant) {
        // Needs air above pos; the lower cell is not checked here, so callers test it first.
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return;
        safeSet(level, pos, plant.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.LOWER));
        safeSet(level, pos.m_7494_(), plant.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER));
    }

    // ---- benches (with backs or arms depending on style) ----

    private void placeBenches(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // Three to five benches, scaled by the variant but never below one, with six attempts per
        // bench.
        int target = variant.scaleAtLeast(3 + rand.m_188503_(3), 1);
        int placed = 0;
        int attempts = target * 6;
        for (int i = 0; i < attempts && placed < target; i++) {
            // Seats fall in 2..size-3, two cells in from each edge.
            int x = 2 + rand.m_188503_(size - 4);
            int z = 2 + rand.m_188503_(size - 4);
            if (inMeadow(x, z, size)) continue;  // meadows stay bare
            BlockPos p = start.m_7918_(x, 1, z);
            if (!isBenchGround(level, p)) continue;
            // The direction toward an adjacent path.
            Direction facing = findAdjacentPathFacing(level, p);
            if (facing == null) continue;
            // The style draw picks from four seat and arm designs; any style other than 1 to 3
            // builds the default.
            if (buildBench(level, p, facing, rand.m_188503_(4))) placed++;
        }
    }

    /** A seat cell is usable when it stands on grass or path and it and the cell above are air. */
    private boolean isBenchGround(WorldGenLevel level, BlockPos seat) {
        // The seat cell and the one above must both be air so that a seat and anything on top of
        // it fit.
        BlockState below = level.m_8055_(seat.m_7495_());
        if (!isGrassLike(below) && !isPath(below)) return false;
        return level.m_8055_(seat).m_60795_() && level.m_8055_(seat.m_7494_()).m_60795_();
    }

    /**
     * Place a three-seat bench with a style-dependent back or arms; when the side cells are not
     * usable only the centre seat is placed. Always returns true.
     */
    private boolean buildBench(WorldGenLevel level, BlockPos centre, Direction facing, int style) {
        // along runs perpendicular to the path direction and gives the bench's length.
        Direction along = facing.m_122427_();
        // The seat faces opposite to the path direction, with the bottom half and straight shape
        // set explicitly.
        BlockState seat = benchSeatBlock(style).m_61124_(StairBlock.f_56841_, facing.m_122424_())
            .m_61124_(StairBlock.f_56842_, Half.BOTTOM)
            .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT);
        BlockPos left = centre.m_121945_(along);
        BlockPos right = centre.m_121945_(along.m_122424_());
        // If either side cell fails the ground test, only the centre seat is placed and no arms or
        // back are added.
        if (!isBenchGround(level, left) || !isBenchGround(level, right)) {
            safeSet(level, centre, seat);
            return true;
        }
        for (BlockPos s : new BlockPos[]{left, centre, right}) safeSet(level, s, seat);
        // The arm cells sit one beyond each end of the three-seat row.
        BlockPos armLeft = left.m_121945_(along);
        BlockPos armRight = right.m_121945_(along.m_122424_());
        switch (style) {
            case 1 -> {
                // The back is placed one cell behind each seat, in air only, with its facing, a
                // boolean property set true and half TOP.
                BlockState back = Blocks.f_50217_.m_49966_()
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, facing.m_122424_())
                    .m_61124_(BlockStateProperties.f_61446_, true)
                    .m_61124_(BlockStateProperties.f_61402_, Half.TOP);
                for (BlockPos s : new BlockPos[]{left, centre, right}) {
                    BlockPos b = s.m_121945_(facing.m_122424_());
                    if (level.m_8055_(b).m_60795_()) safeSet(level, b, back);
                }
            }
            case 2 -> {
                setBenchArm(level, armLeft, Blocks.f_50609_.m_49966_());
                setBenchArm(level, armRight, Blocks.f_50609_.m_49966_());
            }
            case 3 -> {
                setBenchArm(level, armLeft, Blocks.f_50483_.m_49966_());
                // The right arm of style 3 becomes a two-high post with a light on top, but only
                // when all three cells are air.
                if (level.m_8055_(armRight).m_60795_() && level.m_8055_(armRight.m_7494_()).m_60795_()
                    && level.m_8055_(armRight.m_6630_(2)).m_60795_()) {
                    safeSet(level, armRight, Blocks.f_50483_.m_49966_());
                    safeSet(level, armRight.m_7494_(), Blocks.f_50483_.m_49966_());
                    safeSet(level, armRight.m_6630_(2), Blocks.f_50681_.m_49966_());
                }
            }
            default -> {
                setBenchArm(level, armLeft, Blocks.f_50132_.m_49966_());
                setBenchArm(level, armRight, Blocks.f_50132_.m_49966_());
            }
        }
        return true;
    }

    private BlockState benchSeatBlock(int style) {
        return switch (style) {
            case 1 -> Blocks.f_50269_.m_49966_();
            case 2 -> Blocks.f_50194_.m_49966_();
            case 3 -> Blocks.f_50373_.m_49966_();
            default -> Blocks.f_50086_.m_49966_();
        };
    }

    private void setBenchArm(WorldGenLevel level, BlockPos pos, BlockState state) {
        // An arm needs air and grass-like ground below it, so arms never stand on paths or water.
        if (level.m_8055_(pos).m_60795_() && isGrassLike(level.m_8055_(pos.m_7495_()))) {
            safeSet(level, pos, state);
        }
    }

    private Direction findAdjacentPathFacing(WorldGenLevel level, BlockPos p) {
        // Returns the first horizontal direction with a path neighbour, in
        // Direction.Plane.HORIZONTAL order, or null when no neighbour is a path.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (isPath(level.m_8055_(p.m_121945_(d)))) return d;
        }
        return null;
    }

    // ---- streetlights beside paths ----

    private void placeStreetLights(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // Four to six lights, scaled by the variant but never below two.
        int target = variant.scaleAtLeast(4 + rand.m_188503_(3), 2);
        BlockState post = variant.lampPost();
        BlockState head = variant.lampHead();
        int placed = 0;
        int attempts = target * 6;
        for (int i = 0; i < attempts && placed < target; i++) {
            int x = 2 + rand.m_188503_(size - 4);
            int z = 2 + rand.m_188503_(size - 4);
            BlockPos p = start.m_7918_(x, 1, z);
            // Lights only go on cells that have a path neighbour.
            if (findAdjacentPathFacing(level, p) == null) continue;
            BlockState below = level.m_8055_(p.m_7495_());
            if (!isGrassLike(below)) continue;
            // Only the three post cells are tested for air; the head above them is written
            // regardless.
            if (!level.m_8055_(p).m_60795_() || !level.m_8055_(p.m_7494_()).m_60795_()
                || !level.m_8055_(p.m_6630_(2)).m_60795_()) continue;
            safeSet(level, p, post);
            safeSet(level, p.m_7494_(), post);
            safeSet(level, p.m_6630_(2), post);
            // The light is four blocks tall: three posts with the variant head on top.
            safeSet(level, p.m_6630_(3), head);
            placed++;
        }
    }

    // ---- trash cans (near entrances, the centre, or scattered) ----

    private void placeTrashCans(WorldGenLevel level, BlockPos start, int size, int half, int[] entrances, BlockPos center, RandomSource rand) {
        // Two to four cans, scaled by the variant but never below one. Up to eight attempts per
        // can collect at most four candidates per can.
        int target = variant.scaleAtLeast(2 + rand.m_188503_(3), 1);
        int placed = 0;
        int attempts = target * 8;
        List<BlockPos> candidates = new ArrayList<>();
        for (int i = 0; i < attempts && candidates.size() < target * 4; i++) {
            int choice = rand.m_188503_(3);
            BlockPos candidate;
            if (choice == 0) {
                // Near an entrance path.
                int side = entrances[rand.m_188503_(entrances.length)];
                int mid = size / 2;
                int offset = rand.m_188503_(3) - 1;
                candidate = switch (side) {
                    // One cell in from the entrance edge and up to one cell sideways from mid.
                    // Example for the north side with size 40: x 19 to 21 at z 1.
                    case 0 -> start.m_7918_(mid + offset, 1, 1);
                    case 1 -> start.m_7918_(size - 2, 1, mid + offset);
                    case 2 -> start.m_7918_(mid + offset, 1, size - 2);
                    default -> start.m_7918_(1, 1, mid + offset);
                };
            } else if (choice == 1) {
                // Near the central plaza.
                int dx = rand.m_188503_(5) - 2;
                int dz = rand.m_188503_(5) - 2;
                if (Math.abs(dx) < 3 && Math.abs(dz) < 3) continue;
                candidate = center.m_7918_(dx, 0, dz);
            } else {
                // Scattered anywhere.
                int x = 2 + rand.m_188503_(size - 4);
                int z = 2 + rand.m_188503_(size - 4);
                candidate = start.m_7918_(x, 1, z);
            }

            // A candidate must be air standing on grass-like or path ground.
            if (!level.m_8055_(candidate).m_60795_()) continue;
            BlockState below = level.m_8055_(candidate.m_7495_());
            if (!isGrassLike(below) && !isPath(below)) continue;
            if (isPath(level.m_8055_(candidate))) continue;
            candidates.add(candidate);
        }
        // Candidates are used in the order they were found, until target cans have been counted.
        for (BlockPos c : candidates) {
            if (placed >= target) break;
            // A can counts when it is placed, or left to the call for the chunk that holds it.
            if (!safeSet(level, c, ModBlocks.TRASH_CAN.get().m_49966_())) continue;
            placed++;
        }
    }

    // ---- picnic tables ----

    private void placePicnicArea(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // One or two tables, scaled by the variant but never below one; each gets a single attempt
        // with no retry.
        int count = variant.scaleAtLeast(1 + rand.m_188503_(2), 1);
        for (int i = 0; i < count; i++) {
            // Tables fall in 3..size-4, so the four seats stay inside the footprint.
            int x = 3 + rand.m_188503_(size - 6);
            int z = 3 + rand.m_188503_(size - 6);
            int half = size / 2;
            // Tables keep out of the 7×7 around the centre.
            if (Math.abs(x - half) < 4 && Math.abs(z - half) < 4) continue;
            if (inMeadow(x, z, size)) continue;
            BlockPos p = start.m_7918_(x, 1, z);
            if (!isGrassLike(level.m_8055_(p.m_7495_()))) continue;
            if (!level.m_8055_(p).m_60795_()) continue;
            placePicnicTable(level, p, rand);
        }
    }

    /** A double-slab table with stair seats on all four sides, in spruce or oak by variant. */
    private void placePicnicTable(WorldGenLevel level, BlockPos pos, RandomSource rand) {
        // Woodland always uses spruce, and industrial parks flip a coin; the coin is drawn only
        // for industrial parks.
        boolean spruce = variant == ParkVariant.WOODLAND || (variant == ParkVariant.INDUSTRIAL && rand.m_188499_());
        BlockState slab = (spruce ? Blocks.f_50399_ : Blocks.f_50398_).m_49966_()
            .m_61124_(SlabBlock.f_56353_, SlabType.DOUBLE);
        // The table top is a double slab that replaces the cell directly.
        safeSet(level, pos, slab);
        // One stair seat per horizontal side, facing along that side's direction, and only where
        // the side cell is air.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState stair = (spruce ? Blocks.f_50269_ : Blocks.f_50086_).m_49966_()
                .m_61124_(StairBlock.f_56841_, d)
                .m_61124_(StairBlock.f_56842_, Half.BOTTOM)
                .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT);
            BlockPos seatPos = pos.m_121945_(d);
            if (level.m_8055_(seatPos).m_60795_()) safeSet(level, seatPos, stair);
        }
    }

    // ---- bike rack (near an entrance) ----

    private void placeBikeRack(WorldGenLevel level, BlockPos start, int size, int[] entrances, RandomSource rand) {
        // place near first entrance
        int side = entrances[0];
        // The rack is placed beside the first chosen entrance only.
        int mid = size / 2;
        BlockPos base;
        Direction rackAxis;
        // Each case puts the base two cells in from the entrance edge, off the lane. Example for
        // the east side with size 40: the base is x 37 at z 18, and the rack runs north over z 18,
        // 17 and 16, clear of lanes 19 and 20.
        switch (side) {
            case 0 -> { // north entrance
                // The base is two cells in from the entrance edge, on the grass beside the lane,
                // and the rack runs three cells along rackAxis from there, away from the lane.
                base = start.m_7918_(mid + 1, 1, 2);
                rackAxis = Direction.EAST;
            }
            case 1 -> { // east entrance
                base = start.m_7918_(size - 3, 1, mid - 2);
                rackAxis = Direction.NORTH;
            }
            case 2 -> { // south entrance
                base = start.m_7918_(mid + 1, 1, size - 3);
                rackAxis = Direction.EAST;
            }
            default -> { // west entrance
                base = start.m_7918_(2, 1, mid - 2);
                rackAxis = Direction.NORTH;
            }
        }

        // Only the base cell's ground is checked; the other two rack cells only need air.
        if (!isGrassLike(level.m_8055_(base.m_7495_()))) return;

        for (int i = 0; i < 3; i++) {
            BlockPos p = base.m_5484_(rackAxis, i);
            if (!level.m_8055_(p).m_60795_()) continue;
            safeSet(level, p, Blocks.f_50183_.m_49966_());
        }
    }

    // ---- playground (sandbox, see-saw, slide) ----

    private void placePlayground(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // pick a corner quadrant
        int cornerX = rand.m_188499_() ? 2 : size - 6;
        int cornerZ = rand.m_188499_() ? 2 : size - 6;
        // The meadow test uses a point two cells into the corner area.
        if (inMeadow(cornerX + 2, cornerZ + 2, size)) return;

        // sandbox: 3x3 sand area
        BlockPos base = start.m_7918_(cornerX, 1, cornerZ);
        for (int dx = 0; dx < 3; dx++) {
            for (int dz = 0; dz < 3; dz++) {
                BlockPos p = base.m_7918_(dx, 0, dz);
                // Sand is placed one above the terrace where the ground below is grass-like or the
                // cell itself is air, which raises the sandbox one block above the lawn.
                if (isGrassLike(level.m_8055_(p.m_7495_())) || level.m_8055_(p).m_60795_()) {
                    safeSet(level, p, Blocks.f_49992_.m_49966_());
                }
            }
        }

        // see-saw: a board of slabs on a pivot block
        BlockPos seesaw = base.m_7918_(0, 1, 3);
        // The see-saw sits on top of the sandbox row beyond z+2; both board slabs need air.
        if (level.m_8055_(seesaw).m_60795_()) {
            safeSet(level, seesaw, Blocks.f_49999_.m_49966_());
            BlockState topSlab = Blocks.f_50398_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP);
            // Board slabs go in the two neighbouring cells given by m_122024_ and m_122029_, set
            // to the top half.
            if (level.m_8055_(seesaw.m_122024_()).m_60795_()) safeSet(level, seesaw.m_122024_(), topSlab);
            if (level.m_8055_(seesaw.m_122029_()).m_60795_()) safeSet(level, seesaw.m_122029_(), topSlab);
        }

        // slide: a three-high column with a stair at its foot
        BlockPos slideBase = base.m_7918_(3, 0, 0);
        // The slide column is three blocks high, starting at the sandbox's height, and fills air
        // cells only.
        for (int i = 0; i < 3; i++) {
            BlockPos p = slideBase.m_6630_(i);
            if (level.m_8055_(p).m_60795_()) safeSet(level, p, Blocks.f_50542_.m_49966_());
        }
        BlockState stair = Blocks.f_50086_.m_49966_()
            .m_61124_(StairBlock.f_56841_, Direction.SOUTH)
            .m_61124_(StairBlock.f_56842_, Half.BOTTOM)
            .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT);
        // The stair goes in the neighbouring cell given by m_122019_ at the column's foot, only
        // when that cell is air.
        if (level.m_8055_(slideBase.m_122019_()).m_60795_()) {
            safeSet(level, slideBase.m_122019_(), stair);
        }
    }

    // ---- small decorations: flowers, light bushes, occasional rocks ----

    private void placeDecorations(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        BlockState[] flowers = {
            Blocks.f_50111_.m_49966_(), Blocks.f_50112_.m_49966_(),
            Blocks.f_50121_.m_49966_(), Blocks.f_50120_.m_49966_(),
            Blocks.f_50118_.m_49966_(), Blocks.f_50116_.m_49966_(),
            Blocks.f_50115_.m_49966_()
        };
        // The bush leaf comes from a random tree kind, which takes one draw even when no bush is
        // placed.
        BlockState bushLeaf = variant.tree(rand).leaf();
        BlockState rock = Blocks.f_50079_.m_49966_();
        // A stone button placed on a rock block.
        BlockState stoneButton = Blocks.f_50124_.m_49966_();
        BlockState[] understory = variant.understory();

        // Attempts scale with the footprint and are not retried, so the number of decorations
        // placed varies.
        int density = variant.scale(size * 2);
        for (int i = 0; i < density; i++) {
            // Positions cover the inner cells, one in from each edge.
            int x = 1 + rand.m_188503_(size - 2);
            int z = 1 + rand.m_188503_(size - 2);
            BlockPos p = start.m_7918_(x, 1, z);
            if (!level.m_8055_(p).m_60795_()) continue;
            BlockState below = level.m_8055_(p.m_7495_());
            if (!isGrassLike(below)) continue;
            int half = size / 2;
            // Keeps the 3×3 at the centre clear.
            if (Math.abs(x - half) <= 1 && Math.abs(z - half) <= 1) continue; // keep plaza open
            if (isPath(below) || inMeadow(x, z, size)) continue; // leave paths and meadows bare

            // Roll 0–3 places a flower or understory plant, 4–5 a bush, 6–7 a rock with a button,
            // and 8–9 nothing.
            int r = rand.m_188503_(10);
            if (r < 4) {
                // When the variant has understory, half of the flower rolls use it instead of the
                // fixed flower list.
                if (understory.length > 0 && rand.m_188499_()) {
                    BlockState plant = understory[rand.m_188503_(understory.length)];
                    if (plant.m_60713_(Blocks.f_50359_) || plant.m_60713_(Blocks.f_50360_)) placeDoublePlant(level, p, plant);
                    else safeSet(level, p, plant);
                } else {
                    safeSet(level, p, flowers[rand.m_188503_(flowers.length)]);
                }
            } else if (r < 6) {
                safeSet(level, p, bushLeaf);
                // Sometimes stack a second leaf block.
                if (rand.m_188499_() && level.m_8055_(p.m_7494_()).m_60795_()) {
                    safeSet(level, p.m_7494_(), bushLeaf);
                }
            } else if (r < 8) {
                // The rock replaces the ground block under the decoration cell, and the button
                // sits on it.
                safeSet(level, p.m_7495_(), rock);
                if (level.m_8055_(p).m_60795_()) {
                    safeSet(level, p, stoneButton);
                }
            }
        }
    }

    /** Low kerb slabs on the grass beside paths. */
    private void buildPathEdging(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // Kerbs are bottom slabs.
        BlockState[] stones = variant.kerbBlocks();
        // The trim and aged trim come from the first two kerb blocks, so kerbBlocks() must return
        // at least two entries.
        BlockState kerb = stones[0].m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM);
        BlockState aged = stones[1].m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM);
        // Only inner cells are checked, so the park's outer edge is never kerbed.
        for (int x = 1; x < size - 1; x++) {
            for (int z = 1; z < size - 1; z++) {
                BlockPos ground = start.m_7918_(x, 0, z);
                // A kerb needs grass-like ground with air above, so props placed earlier block
                // kerbs at their cells.
                if (!isGrassLike(level.m_8055_(ground))
                    || !level.m_8055_(ground.m_7494_()).m_60795_()) continue;
                boolean touchesPath = false;
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    if (isPath(level.m_8055_(ground.m_121945_(d)))) { touchesPath = true; break; }
                }
                // About one in eight path-touching cells is left bare as a gap.
                if (!touchesPath || rand.m_188503_(8) == 0) continue;
                // About one in five kerbs uses the aged block.
                safeSet(level, ground.m_7494_(), rand.m_188503_(5) == 0 ? aged : kerb);
            }
        }
    }

    /** Flower beds ringed by fertile soil; city parks sometimes plant tall flowers. */
    private void buildFlowerBeds(WorldGenLevel level, BlockPos start, int size, int half, RandomSource rand) {
        BlockState[] palette = {
            Blocks.f_50112_.m_49966_(), Blocks.f_50121_.m_49966_(), Blocks.f_50120_.m_49966_(),
            Blocks.f_50116_.m_49966_(), Blocks.f_50117_.m_49966_(), Blocks.f_50114_.m_49966_()
        };
        BlockState[] tall = {
            Blocks.f_50357_.m_49966_(), Blocks.f_50358_.m_49966_(), Blocks.f_50356_.m_49966_()
        };
        // The ring of each bed is FERTILE_SOIL at terrace level.
        BlockState border = ModBlocks.FERTILE_SOIL.get().m_49966_();
        // Two or three beds, scaled by the variant but never below one, each with a single
        // placement try.
        int beds = variant.scaleAtLeast(2 + rand.m_188503_(2), 1);
        for (int b = 0; b < beds; b++) {
            int w = 3 + rand.m_188503_(3);
            int l = 3 + rand.m_188503_(3);
            // The bed's start leaves at least four cells before the far edge. Example: size 40
            // with w 5 gives bx 3..31, so the bed ends by 35.
            int bx = 3 + rand.m_188503_(Math.max(1, size - w - 6));
            int bz = 3 + rand.m_188503_(Math.max(1, size - l - 6));
            // Beds keep out of the 9×9 around the centre.
            if (Math.abs(bx - half) < 5 && Math.abs(bz - half) < 5) continue;
            if (inMeadow(bx + w / 2, bz + l / 2, size)) continue;
            // The whole rectangle must be grass-like with air above, so beds never overlap paths
            // or earlier props.
            if (!areaIsClearGrass(level, start, bx, bz, w, l)) continue;
            // Tall flowers are used only in CITY parks, one time in three.
            boolean standards = variant == ParkVariant.CITY && rand.m_188503_(3) == 0;
            BlockState flower = standards ? tall[rand.m_188503_(tall.length)]
                : palette[rand.m_188503_(palette.length)];
            for (int dx = 0; dx < w; dx++) {
                for (int dz = 0; dz < l; dz++) {
                    BlockPos ground = start.m_7918_(bx + dx, 0, bz + dz);
                    // The outer ring gets soil. Interior cells get a fixed ground block, and three
                    // in four of them are planted, so a 3-wide bed has a single planted row.
                    boolean edge = dx == 0 || dz == 0 || dx == w - 1 || dz == l - 1;
                    if (edge) {
                        safeSet(level, ground, border);
                    } else {
                        safeSet(level, ground, Blocks.f_50440_.m_49966_());
                        if (rand.m_188503_(4) != 0) {
                            if (standards) placeDoublePlant(level, ground.m_7494_(), flower);
                            else setIfAir(level, ground.m_7494_(), flower);
                        }
                    }
                }
            }
        }
    }

    /**
     * Small boulder groups: a two-high core of mixed stone, random stone or slab shoulders
     * around it, and a fern beside it.
     */
    private void placeBoulders(WorldGenLevel level, BlockPos start, int size, int half, RandomSource rand) {
        BlockState[] stones = {
            Blocks.f_50079_.m_49966_(), Blocks.f_50652_.m_49966_(), Blocks.f_50334_.m_49966_()
        };
        int groups = variant.scaleAtLeast(2 + rand.m_188503_(3), 1);
        for (int g = 0; g < groups; g++) {
            // The group's origin falls in 3..size-5, which keeps the 3×3 and its shoulders inside
            // the footprint.
            int bx = 3 + rand.m_188503_(Math.max(1, size - 7));
            int bz = 3 + rand.m_188503_(Math.max(1, size - 7));
            if (Math.abs(bx - half) < 4 && Math.abs(bz - half) < 4) continue;
            if (inMeadow(bx + 1, bz + 1, size)) continue;  // no stone in the open meadow
            // The 3×3 around the core must be clear grass; the core is its centre cell.
            if (!areaIsClearGrass(level, start, bx, bz, 3, 3)) continue;
            BlockPos core = start.m_7918_(bx + 1, 1, bz + 1);
            safeSet(level, core, stones[rand.m_188503_(stones.length)]);
            safeSet(level, core.m_7494_(), stones[rand.m_188503_(stones.length)]);
            // Randomly add stone or slab shoulders around the core.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                // Each side independently gets a shoulder on a failed coin, and a second coin
                // picks between slab and stone.
                if (rand.m_188499_()) continue;
                BlockPos p = core.m_121945_(d);
                if (!level.m_8055_(p).m_60795_()) continue;
                boolean slab = rand.m_188499_();
                safeSet(level, p, slab ? Blocks.f_50409_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM)
                    : stones[rand.m_188503_(stones.length)]);
            }
            // The fern goes one cell in a random direction and lands only where no shoulder
            // already stands.
            BlockPos fern = core.m_5484_(Direction.m_122407_(rand.m_188503_(4)), 1);
            setIfAir(level, fern, Blocks.f_50035_.m_49966_());
        }
    }

    /**
     * A small paved pad beside an entrance lane with three recycling containers side by side
     * and a return-point sign. Only built when the pad area is clear grass.
     */
    private void placeRecyclingStation(WorldGenLevel level, BlockPos start, int size, int[] entrances, RandomSource rand) {
        int mid = size / 2;
        // Put the pad beside (not on) a random entrance lane.
        int side = entrances[rand.m_188503_(entrances.length)];
        BlockPos pad;
        Direction facing;
        switch (side) {
            // North pad example, size 40: x 22 to 23 and z 3 to 6, which leaves x 21 as grass
            // between the pad and lane cells 19 and 20.
            case 0 -> { pad = start.m_7918_(mid + 2, 0, 3); facing = Direction.WEST; }
            case 1 -> { pad = start.m_7918_(size - 5, 0, mid + 2); facing = Direction.NORTH; }
            case 2 -> { pad = start.m_7918_(mid + 2, 0, size - 5); facing = Direction.WEST; }
            default -> { pad = start.m_7918_(3, 0, mid + 2); facing = Direction.NORTH; }
        }
        // Pad footprint: 2 × 4 when facing west, otherwise 4 × 2.
        boolean alongZ = facing == Direction.WEST; // containers line up along Z
        // A westward facing gives a pad 2 wide and 4 long; any other facing swaps the two.
        int w = alongZ ? 2 : 4, l = alongZ ? 4 : 2;
        int px = pad.m_123341_() - start.m_123341_(), pz = pad.m_123343_() - start.m_123343_();
        // The pad must lie strictly inside the footprint's edges, or nothing is built.
        if (px < 1 || pz < 1 || px + w >= size || pz + l >= size) return;
        if (!areaIsClearGrass(level, start, px, pz, w, l)) return;
        for (int dx = 0; dx < w; dx++) {
            for (int dz = 0; dz < l; dz++) {
                // The pad replaces the terrace block of each cell.
                safeSet(level, pad.m_7918_(dx, 0, dz), Blocks.f_50222_.m_49966_());
            }
        }
        BlockState[] bins = {
            ModBlocks.RECYCLING_CONTAINER_YELLOW.get().m_49966_(),
            ModBlocks.RECYCLING_CONTAINER_GREEN.get().m_49966_(),
            ModBlocks.RECYCLING_CONTAINER_BLUE.get().m_49966_()
        };
        for (int i = 0; i < bins.length; i++) {
            // The three bins stand in the pad's first row along its long side.
            BlockPos p = alongZ ? pad.m_7918_(0, 1, i) : pad.m_7918_(i, 1, 0);
            setIfAir(level, p, bins[i]);
        }
        // The sign stands at the far end of the pad's second row, facing the station's direction.
        BlockPos post = alongZ ? pad.m_7918_(1, 1, 3) : pad.m_7918_(3, 1, 1);
        setIfAir(level, post, ModBlocks.RETURN_POINT_SIGN.get().m_49966_()
            .m_61124_(HorizontalDirectionalBlock.f_54117_, facing));
    }

    /** Return-point and warning signs on grass beside paths, facing the path. */
    private void placeParkSigns(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // Two or three signs, scaled by the variant but never below one, with eight tries each.
        int target = variant.scaleAtLeast(2 + rand.m_188503_(2), 1);
        int placed = 0;
        for (int i = 0; i < target * 8 && placed < target; i++) {
            int x = 2 + rand.m_188503_(size - 4);
            int z = 2 + rand.m_188503_(size - 4);
            if (inMeadow(x, z, size)) continue;
            BlockPos p = start.m_7918_(x, 1, z);
            // The sign cell and the one above must be air, and the ground below must be
            // grass-like.
            if (!level.m_8055_(p).m_60795_() || !level.m_8055_(p.m_7494_()).m_60795_()) continue;
            if (!isGrassLike(level.m_8055_(p.m_7495_()))) continue;
            Direction toPath = findAdjacentPathFacing(level, p);
            if (toPath == null) continue; // only beside a path
            // A coin picks between the two sign blocks, and the sign faces the path direction
            // found.
            BlockState sign = (rand.m_188499_() ? ModBlocks.RETURN_POINT_SIGN : ModBlocks.WARNING_SIGN)
                .get().m_49966_().m_61124_(HorizontalDirectionalBlock.f_54117_, toPath);
            safeSet(level, p, sign);
            placed++;
        }
    }

    /**
     * A fenced dog run with a gate, a small dog house, a water cauldron, fence hurdles, weave
     * poles and lanterns in the corners. It takes a random free corner of the park; only
     * {@link ParkVariant.Prop#DOG_PARK} variants get it.
     */
    private void buildDogPark(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        final int run = 11;      // fenced run is run×run cells
        // The run plus a two-cell margin on each side needs a size of at least 17.
        if (size < run + 6) return;
        // The corners leave a two-cell margin. Example: size 40 gives origins 2 and 27, so the far
        // run covers 27..37.
        int[][] corners = {{2, 2}, {size - run - 2, 2}, {2, size - run - 2}, {size - run - 2, size - run - 2}};
        // pick a random free corner
        for (int i = corners.length - 1; i > 0; i--) {
            int j = rand.m_188503_(i + 1);
            int[] tmp = corners[i]; corners[i] = corners[j]; corners[j] = tmp;
        }
        int ox = -1, oz = -1;
        for (int[] c : corners) {
            if (inMeadow(c[0] + run / 2, c[1] + run / 2, size)) continue;
            // The first corner that is outside the meadow and fully clear grass is taken; if none
            // is, no dog park is built.
            if (areaIsClearGrass(level, start, c[0], c[1], run, run)) { ox = c[0]; oz = c[1]; break; }
        }
        if (ox < 0) return;
        BlockPos base = start.m_7918_(ox, 1, oz); // ground level of the run

        // perimeter fence with a gate in the north wall
        BlockState fence = Blocks.f_50479_.m_49966_();
        BlockState gate = Blocks.f_50474_.m_49966_();
        // The gate sits at the middle of the north wall, offset 5 in an 11-cell run.
        final int gateAt = run / 2;
        // The walls share corner cells; setIfAir leaves the first write in place.
        for (int t = 0; t < run; t++) {
            boolean isGate = (t == gateAt);
            setIfAir(level, base.m_7918_(t, 0, 0), isGate ? gate : fence);              // north wall
            setIfAir(level, base.m_7918_(t, 0, run - 1), fence);                          // south wall
            setIfAir(level, base.m_7918_(0, 0, t), fence);                                // west wall
            setIfAir(level, base.m_7918_(run - 1, 0, t), fence);                          // east wall
        }

        // small 3×3 dog house tucked in the north-west interior
        BlockPos house = base.m_7918_(2, 0, 2);
        BlockState plank = Blocks.f_50741_.m_49966_();
        for (int dx = 0; dx < 3; dx++) {
            for (int dz = 0; dz < 3; dz++) {
                for (int dy = 0; dy < 2; dy++) {
                    // House walls are two high on the ring of the 3×3, and the centre cell stays
                    // open.
                    boolean wall = dx == 0 || dz == 0 || dx == 2 || dz == 2;
                    if (!wall) continue;
                    // The doorway gap runs through both wall heights on the south side.
                    if (dz == 2 && dx == 1) continue; // doorway facing south
                    setIfAir(level, house.m_7918_(dx, dy, dz), plank);
                }
            }
        }
        // pitched roof
        for (int dx = 0; dx < 3; dx++) {
            // The roof is a stair row on each of the north and south rings with a slab row
            // between, all at the third level.
            setIfAir(level, house.m_7918_(dx, 2, 0), Blocks.f_50269_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.NORTH).m_61124_(StairBlock.f_56842_, Half.BOTTOM)
                .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT));
            setIfAir(level, house.m_7918_(dx, 2, 2), Blocks.f_50269_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.SOUTH).m_61124_(StairBlock.f_56842_, Half.BOTTOM)
                .m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT));
            setIfAir(level, house.m_7918_(dx, 2, 1), Blocks.f_50399_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));
        }
        // The bedding fills the house's open centre cell.
        setIfAir(level, house.m_7918_(1, 0, 1), Blocks.f_50335_.m_49966_()); // bedding

        // full water cauldron + two low fence hurdles
        setIfAir(level, base.m_7918_(run - 3, 0, 2),
            Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3));
        // mid is the run's centre column, used for the hurdles and the small decorations.
        final int mid = run / 2;
        for (int hurdle = 0; hurdle < 2; hurdle++) {
            // Hurdles cross the run at z 4 and 7, three posts wide around the centre.
            int hz = 4 + hurdle * 3;
            for (int dx = -1; dx <= 1; dx++) {
                setIfAir(level, base.m_7918_(mid + dx, 0, hz), Blocks.f_50132_.m_49966_());
            }
        }
        // a short line of weave poles across the run
        for (int weave = 0; weave < 3; weave++) {
            // The weave poles stand at x 2, 5 and 8 on row 8.
            setIfAir(level, base.m_7918_(2 + weave * 3, 0, 8), Blocks.f_50010_.m_49966_());
        }

        // a little recycled whimsy
        setIfAir(level, base.m_7918_(mid + 2, 0, 2), ModBlocks.BOTTLE_WIND_CHIME.get().m_49966_());
        setIfAir(level, base.m_7918_(mid - 2, 0, 7), ModBlocks.PLACED_BOTTLE.get().m_49966_());

        // swap one ground block inside the run
        BlockPos bone = base.m_7918_(mid + 1, -1, 6);
        // This replaces the ground block itself, one below the run's level.
        safeSet(level, bone, Blocks.f_50546_.m_49966_());

        // extra fence post and a warning sign outside the gate
        setIfAir(level, base.m_7918_(gateAt + 1, 0, 0), fence);
        // The sign stands just outside the north wall beside the gate and faces north.
        setIfAir(level, base.m_7918_(gateAt + 1, 0, -1), ModBlocks.WARNING_SIGN.get().m_49966_()
            .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH));

        // fence posts topped with lanterns in the four inner corners
        for (int[] lamp : new int[][]{{1, 1}, {run - 2, 1}, {1, run - 2}, {run - 2, run - 2}}) {
            // Corner posts sit one cell inside each wall; occupied cells are skipped, so no post
            // or light goes there.
            BlockPos p = base.m_7918_(lamp[0], 0, lamp[1]);
            if (!level.m_8055_(p).m_60795_()) continue;
            safeSet(level, p, Blocks.f_50132_.m_49966_());
            setIfAir(level, p.m_7494_(), Blocks.f_50681_.m_49966_());
        }
    }

    /**
     * An open pavilion: paved floor, corner posts, slab eaves around a plank roof, a hanging
     * lamp, a bench, a post with an ornament, and a trash-can planter.
     */
    private void buildGazebo(WorldGenLevel level, BlockPos start, int size, int half, RandomSource rand) {
        final int span = 5;            // gazebo is span×span cells
        // The gazebo and its margins need a size of at least 13.
        if (size < span + 8) return;
        int gx = -1, gz = -1;
        for (int attempt = 0; attempt < 24; attempt++) {
            // Origins fall in 3..size-8, so the gazebo ends at least three cells before the far
            // edge.
            int x = 3 + rand.m_188503_(size - span - 5);
            int z = 3 + rand.m_188503_(size - span - 5);
            // The gazebo's centre keeps at least six cells from the park centre on one axis.
            if (Math.abs(x + span / 2 - half) < 6 && Math.abs(z + span / 2 - half) < 6) continue;
            if (inMeadow(x + span / 2, z + span / 2, size)) continue;
            // The first spot out of 24 tries that passes every test is used; if none passes, no
            // gazebo is built.
            if (!areaIsClearGrass(level, start, x, z, span, span)) continue;
            gx = x; gz = z; break;
        }
        if (gx < 0) return;
        BlockPos base = start.m_7918_(gx, 0, gz);

        // Woodland and industrial parks use one set of wood blocks, and all others use the second
        // set.
        boolean conifer = variant == ParkVariant.WOODLAND || variant == ParkVariant.INDUSTRIAL;
        BlockState post = conifer ? Blocks.f_50005_.m_49966_() : Blocks.f_50009_.m_49966_();
        BlockState plank = conifer ? Blocks.f_50741_.m_49966_() : Blocks.f_50745_.m_49966_();
        BlockState eave = (conifer ? Blocks.f_50399_ : Blocks.f_50403_).m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP);
        BlockState seat = (conifer ? Blocks.f_50269_ : Blocks.f_50373_).m_49966_()
            .m_61124_(StairBlock.f_56842_, Half.BOTTOM).m_61124_(StairBlock.f_56843_, StairsShape.STRAIGHT);

        BlockState floor = variant.pathBlock(); // paved floor echoes the park paths
        // Recycling parks get a bottle-cap mosaic in the middle of the floor.
        BlockState centrepiece = variant == ParkVariant.RECYCLING
            ? ModBlocks.BOTTLE_CAP_MOSAIC.get().m_49966_() : Blocks.f_50222_.m_49966_();
        // The outer ring of the floor uses the path block and the inner 3×3 the centrepiece, both
        // replacing terrace blocks.
        for (int dx = 0; dx < span; dx++) {
            for (int dz = 0; dz < span; dz++) {
                boolean middle = dx >= 1 && dx <= span - 2 && dz >= 1 && dz <= span - 2;
                safeSet(level, base.m_7918_(dx, 0, dz), middle ? centrepiece : floor);
            }
        }
        // corner posts
        int[][] corners = {{0, 0}, {span - 1, 0}, {0, span - 1}, {span - 1, span - 1}};
        for (int[] c : corners) {
            // Corner posts rise three blocks above the floor.
            for (int dy = 1; dy <= 3; dy++) {
                setIfAir(level, base.m_7918_(c[0], dy, c[1]), post);
            }
        }
        // roof: slab eaves around a raised plank top
        for (int dx = 0; dx < span; dx++) {
            for (int dz = 0; dz < span; dz++) {
                boolean edge = dx == 0 || dz == 0 || dx == span - 1 || dz == span - 1;
                if (edge) {
                    // Eaves ring the roof at height four as top slabs, and the plank top sits one
                    // higher over the inner 3×3.
                    setIfAir(level, base.m_7918_(dx, 4, dz), eave);
                } else {
                    setIfAir(level, base.m_7918_(dx, 5, dz), plank);
                }
            }
        }
        // centre lamp: the variant's lamp head, hung if it can hang
        BlockState lamp = variant.lampHead();
        // The variant head is set hanging when it has the property that hangTreeLanterns also
        // sets.
        if (lamp.m_61138_(BlockStateProperties.f_61435_)) lamp = lamp.m_61124_(BlockStateProperties.f_61435_, true);
        // The lamp hangs at the centre under the plank roof, at the same height as the eaves.
        setIfAir(level, base.m_7918_(span / 2, 4, span / 2), lamp);
        // a bench along the north side facing south
        for (int dx = 1; dx <= span - 2; dx++) {
            // The bench fills the inner cells of row 1, each seat facing south.
            setIfAir(level, base.m_7918_(dx, 1, 1), seat.m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        }
        // a fence post with an ornament on top
        setIfAir(level, base.m_7918_(span - 2, 1, span - 2), (conifer ? Blocks.f_50479_ : Blocks.f_50483_).m_49966_());
        // The ornament sits on the post placed just below it.
        setIfAir(level, base.m_7918_(span - 2, 2, span - 2), Blocks.f_50233_.m_49966_());
        // a trash-can planter in the opposite corner
        setIfAir(level, base.m_7918_(1, 1, span - 2), ModBlocks.TRASH_CAN_PLANTER.get().m_49966_());
    }

    /** Pairs of trash-can planters flanking path blocks. */
    private void placePlanters(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        BlockState planter = ModBlocks.TRASH_CAN_PLANTER.get().m_49966_();
        // Three to five pairs, scaled by the variant but never below one, with twelve attempts per
        // pair.
        int pairs = variant.scaleAtLeast(3 + rand.m_188503_(3), 1);
        int placed = 0;
        for (int attempt = 0; attempt < pairs * 12 && placed < pairs; attempt++) {
            int x = 2 + rand.m_188503_(size - 4);
            int z = 2 + rand.m_188503_(size - 4);
            BlockPos ground = start.m_7918_(x, 0, z);
            // The chosen cell must be path at terrace level and outside the meadow.
            if (!isPath(level.m_8055_(ground)) || inMeadow(x, z, size)) continue;
            // flank the path: one planter each side, trying along X first, then Z
            for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
                // Tries the west and east neighbours first, then north and south; the first axis
                // where both neighbours are grass-like with air above gets the pair.
                Direction a = axis == Direction.Axis.X ? Direction.WEST : Direction.NORTH;
                Direction b = a.m_122424_();
                BlockPos left = ground.m_121945_(a);
                BlockPos right = ground.m_121945_(b);
                if (!isGrassLike(level.m_8055_(left)) || !isGrassLike(level.m_8055_(right))) continue;
                if (!level.m_8055_(left.m_7494_()).m_60795_() || !level.m_8055_(right.m_7494_()).m_60795_()) continue;
                safeSet(level, left.m_7494_(), planter);
                safeSet(level, right.m_7494_(), planter);
                placed++;
                break;
            }
        }
    }

    /**
     * Small scenes built from props on clear 3×3 grass pockets away from the centre and the
     * meadow. The eight kinds are shuffled and each is staged at most once.
     */
    private void placeStoryVignettes(WorldGenLevel level, BlockPos start, int size, int half, RandomSource rand) {
        final int KINDS = 8;
        int[] order = new int[KINDS];
        for (int i = 0; i < KINDS; i++) order[i] = i;
        for (int i = KINDS - 1; i > 0; i--) {
            int j = rand.m_188503_(i + 1);
            int tmp = order[i]; order[i] = order[j]; order[j] = tmp;
        }
        // At most four kinds are staged, and fewer when the scaled target is smaller.
        int target = Math.min(KINDS / 2, variant.scaleAtLeast(2 + rand.m_188503_(2), 1));
        int told = 0;
        // Kinds are tried in shuffled order; a kind that finds no pocket in 12 tries is dropped,
        // and the next kind gets its chance.
        for (int k = 0; k < KINDS && told < target; k++) {
            for (int attempt = 0; attempt < 12; attempt++) {
                // Pockets start in 2..size-5, keeping the 3×3 inside the footprint.
                int x = 2 + rand.m_188503_(Math.max(1, size - 6));
                int z = 2 + rand.m_188503_(Math.max(1, size - 6));
                if (Math.abs(x + 1 - half) < 4 && Math.abs(z + 1 - half) < 4) continue;
                if (inMeadow(x + 1, z + 1, size)) continue;
                if (!areaIsClearGrass(level, start, x, z, 3, 3)) continue;
                // The pocket origin is passed at terrace level, so vignette offsets with y=1 land
                // on top of the grass.
                tellVignette(level, start.m_7918_(x, 0, z), order[k], rand);
                told++;
                break;
            }
        }
    }

    /** Stage one vignette on a 3×3 pocket whose ground sits at start-relative y=0. */
    private void tellVignette(WorldGenLevel level, BlockPos ground, int kind, RandomSource rand) {
        BlockState bottle = ModBlocks.PLACED_BOTTLE.get().m_49966_();
        // out is drawn for every kind, including kinds that never use it.
        Direction out = Direction.m_122407_(rand.m_188503_(4));
        switch (kind) {
            case 0 -> { // litter pile
                // The litter pile overwrites its four cells directly rather than only filling air.
                safeSet(level, ground.m_7918_(0, 1, 0), Blocks.f_50350_.m_49966_());
                safeSet(level, ground.m_7918_(1, 1, 0), Blocks.f_50336_.m_49966_());
                safeSet(level, ground.m_7918_(0, 1, 1), Blocks.f_50336_.m_49966_());
                safeSet(level, ground.m_7918_(1, 1, 1), Blocks.f_50350_.m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 1), bottle);
                setIfAir(level, ground.m_7918_(2, 1, 2), facingIfPossible(ModBlocks.CARDBOARD_BOXES.get().m_49966_(), out));
            }
            case 1 -> { // overflowing trash can
                setIfAir(level, ground.m_7918_(1, 1, 1), ModBlocks.TRASH_CAN.get().m_49966_());
                setIfAir(level, ground.m_7918_(1, 1, 0), ModBlocks.TRASH_BAGS.get().m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 1), ModBlocks.TRASH_BAGS.get().m_49966_());
                setIfAir(level, ground.m_7918_(0, 1, 2), bottle);
                setIfAir(level, ground.m_7918_(2, 1, 2), bottle);
            }
            case 2 -> { // delivery pallet with bottle crates
                setIfAir(level, ground.m_7918_(1, 1, 1), ModBlocks.DELIVERY_PALLET.get().m_49966_());
                setIfAir(level, ground.m_7918_(1, 2, 1), ModBlocks.BOTTLE_CRATE.get().m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 1), ModBlocks.BOTTLE_CRATE.get().m_49966_());
                setIfAir(level, ground.m_7918_(0, 1, 1), facingIfPossible(ModBlocks.BOTTLE_RACK.get().m_49966_(), out));
                setIfAir(level, ground.m_7918_(2, 1, 2), bottle);
            }
            case 3 -> { // crates and a wind chime
                setIfAir(level, ground.m_7918_(0, 1, 1), ModBlocks.PLASTIC_CRATE_BLUE.get().m_49966_());
                setIfAir(level, ground.m_7918_(1, 1, 2), ModBlocks.PLASTIC_CRATE_RED.get().m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 0), Blocks.f_50132_.m_49966_());                  // post
                setIfAir(level, ground.m_7918_(2, 2, 0), ModBlocks.BOTTLE_WIND_CHIME.get().m_49966_());
                setIfAir(level, ground.m_7918_(1, 1, 0), bottle);
            }
            case 4 -> { // cones and cleaning gear
                setIfAir(level, ground.m_7918_(0, 1, 0), ModBlocks.TRAFFIC_CONE.get().m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 0), ModBlocks.TRAFFIC_CONE.get().m_49966_());
                setIfAir(level, ground.m_7918_(1, 1, 1), facingIfPossible(ModBlocks.CLEANING_EQUIPMENT.get().m_49966_(), out));
                setIfAir(level, ground.m_7918_(1, 1, 2), facingIfPossible(ModBlocks.WARNING_SIGN.get().m_49966_(), out));
            }
            case 5 -> { // saplings in fertile soil beside a compost pile
                // Replaces a 3×2 strip of ground with fertile soil before planting.
                for (int dx = 0; dx < 3; dx++) {
                    for (int dz = 0; dz < 2; dz++) {
                        safeSet(level, ground.m_7918_(dx, 0, dz), ModBlocks.FERTILE_SOIL.get().m_49966_());
                    }
                }
                // The sapling comes from a random tree kind, which takes one draw.
                BlockState sapling = variant.tree(rand).sapling();
                setIfAir(level, ground.m_7918_(0, 1, 0), sapling);
                setIfAir(level, ground.m_7918_(2, 1, 1), sapling);
                setIfAir(level, ground.m_7918_(1, 1, 2), ModBlocks.COMPOST_PILE.get().m_49966_());
                setIfAir(level, ground.m_7918_(0, 1, 2), ModBlocks.TRAFFIC_CONE.get().m_49966_());
            }
            case 6 -> { // fallen log with leaf litter
                // The log lies along the x axis across the middle row of the pocket.
                BlockState fallen = variant.tree(rand).log().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X);
                for (int dx = 0; dx < 3; dx++) setIfAir(level, ground.m_7918_(dx, 1, 1), fallen);
                // The litter leaf comes from a separate tree roll, so it can differ from the log's
                // kind.
                BlockState litter = variant.tree(rand).leaf();
                setIfAir(level, ground.m_7918_(0, 1, 0), litter);
                setIfAir(level, ground.m_7918_(2, 1, 2), litter);
                setIfAir(level, ground.m_7918_(1, 1, 2), ModBlocks.TRAFFIC_CONE.get().m_49966_());
            }
            case 7 -> { // bottle tree decoration on a post
                // A post, a slab and the decoration stack three high in the pocket's centre.
                setIfAir(level, ground.m_7918_(1, 1, 1), Blocks.f_50132_.m_49966_());
                setIfAir(level, ground.m_7918_(1, 2, 1), Blocks.f_50398_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM));
                setIfAir(level, ground.m_7918_(1, 3, 1), ModBlocks.BOTTLE_TREE_DECORATION.get().m_49966_());
                setIfAir(level, ground.m_7918_(0, 1, 2), Blocks.f_152543_.m_49966_());
                setIfAir(level, ground.m_7918_(2, 1, 0), bottle);
            }
            default -> {}
        }
    }

    /** Apply the horizontal facing when the block has one; other blocks are returned unchanged. */
    private BlockState facingIfPossible(BlockState state, Direction dir) {
        // Sets the facing only when the block has the horizontal facing property.
        return state.m_61138_(HorizontalDirectionalBlock.f_54117_)
            ? state.m_61124_(HorizontalDirectionalBlock.f_54117_, dir) : state;
    }

    /**
     * True when the cell lies in the variant's open meadow: a disc of the variant's meadow
     * radius, placed at a seed-derived angle from the park centre.
     */
    private boolean inMeadow(int dx, int dz, int size) {
        // A variant whose meadow radius is 1 or less has no meadow.
        int radius = variant.meadowRadius(size);
        if (radius <= 1) return false;
        int half = size / 2;
        // The disc centre sits at least radius+3 from the park centre, so the meadow never covers
        // the centre.
        int distance = Math.max(radius + 3, Math.round(half * 0.5F));
        // Bits of the seed from bit 13 upward pick one of eight 45-degree directions, which is the
        // same in every chunk call.
        int octant = (int) Math.floorMod(seed >> 13, 8L);
        double angle = octant * (Math.PI / 4);
        // Example: size 40, radius 5 and octant 2 give a distance of max(8, 10)=10 and an angle of
        // π/2, so the disc is centred at (20, 30) with radius 5.
        int cx = half + (int) Math.round(Math.cos(angle) * distance);
        int cz = half + (int) Math.round(Math.sin(angle) * distance);
        int ox = dx - cx;
        int oz = dz - cz;
        // dx and dz are relative to the built footprint's start, as are the callers' coordinates.
        return ox * ox + oz * oz <= radius * radius;
    }

    /**
     * Offsets are relative to start. Every cell must have grass-like ground at terrace level and
     * air above it.
     */
    private boolean areaIsClearGrass(WorldGenLevel level, BlockPos start, int x, int z, int w, int l) {
        for (int dx = 0; dx < w; dx++) {
            for (int dz = 0; dz < l; dz++) {
                BlockPos ground = start.m_7918_(x + dx, 0, z + dz);
                if (!isGrassLike(level.m_8055_(ground)) || !level.m_8055_(ground.m_7494_()).m_60795_()) return false;
            }
        }
        return true;
    }

    private boolean isReplaceable(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50546_)
            || state.m_60713_(Blocks.f_50599_) || state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_49992_)
            || state.m_60713_(Blocks.f_49993_) || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50127_)
            || state.m_204336_(net.minecraft.tags.BlockTags.f_144274_);
    }

    private boolean isClearable(BlockState state) {
        return state.m_204336_(net.minecraft.tags.BlockTags.f_13041_)
            || state.m_60713_(Blocks.f_50359_) || state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50035_)
            || state.m_60713_(Blocks.f_50360_) || state.m_60713_(Blocks.f_50036_)
            || state.m_60713_(Blocks.f_50125_);
    }

    private boolean isGrassLike(BlockState state) {
        // Five fixed ground blocks always count.
        if (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)
            || state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_50599_)
            || state.m_60713_(Blocks.f_152544_)) return true;
        // Sand and gravel count too, unless they are the variant's path block.
        return (state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49994_))
            && !state.m_60713_(variant.pathBlock().m_60734_());
    }

    private void setIfAir(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Only fills air, so earlier blocks, including another feature's, are kept.
        if (level.m_8055_(pos).m_60795_()) safeSet(level, pos, state);
    }

    /**
     * Mark every cell within the lit radius of an existing bright light source, then put a lamp
     * at each unlit point of a 7-block lattice.
     */
    private void ensureNightLighting(WorldGenLevel level, BlockPos start, int size, RandomSource rand) {
        // One flag per footprint column records whether it is already lit.
        boolean[][] lit = new boolean[size][size];
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                // Scans five blocks above the terrace per column and marks a disc around the first
                // state whose m_60791_ reaches the threshold.
                for (int dy = 1; dy <= 5; dy++) {
                    BlockState s = level.m_8055_(start.m_7918_(dx, dy, dz));
                    if (s.m_60791_() >= LIGHT_THRESHOLD) { stampLit(lit, size, dx, dz); break; }
                }
            }
        }
        // Lattice points start at 3 and step by LIGHT_RADIUS. Example: size 40 gives 3, 10, 17,
        // 24, 31 and 38 on each axis, 36 points in all.
        for (int cx = 3; cx < size; cx += LIGHT_RADIUS) {
            for (int cz = 3; cz < size; cz += LIGHT_RADIUS) {
                if (lit[cx][cz]) continue;
                // Marking the disc after each lamp lets later points inherit coverage. Example: a
                // lamp at (3, 3) marks (10, 3) and (3, 10), which lie exactly 7 away, but not (10,
                // 10), which lies about 9.9 away.
                if (placeParkLamp(level, start, size, cx, cz, rand)) stampLit(lit, size, cx, cz);
            }
        }
    }

    /** Mark the squared-distance disc around a lamp as covered by the night-coverage pass. */
    private void stampLit(boolean[][] lit, int size, int cx, int cz) {
        // The disc is inclusive, with radius LIGHT_RADIUS, and clipped to the park square.
        int r2 = LIGHT_RADIUS * LIGHT_RADIUS;
        // Offsets outside the footprint are skipped, so lamps near the edge mark only the part of
        // the disc inside it.
        for (int dx = -LIGHT_RADIUS; dx <= LIGHT_RADIUS; dx++) {
            int x = cx + dx; if (x < 0 || x >= size) continue;
            for (int dz = -LIGHT_RADIUS; dz <= LIGHT_RADIUS; dz++) {
                int z = cz + dz; if (z < 0 || z >= size) continue;
                if (dx * dx + dz * dz <= r2) lit[x][z] = true;
            }
        }
    }

    /** A streetlamp at an uncovered lattice point — or its nearest open neighbour cell. */
    private boolean placeParkLamp(WorldGenLevel level, BlockPos start, int size, int cx, int cz, RandomSource rand) {
        final int SEARCH_RADIUS = 3;
        // Checks square rings of growing size around the lattice point, out to three cells.
        for (int ring = 0; ring <= SEARCH_RADIUS; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Beyond the centre, only cells on the current ring's perimeter are tested.
                    if (ring > 0 && Math.abs(dx) != ring && Math.abs(dz) != ring) continue;
                    int x = cx + dx;
                    int z = cz + dz;
                    // Cells on the outer edge of the footprint are skipped.
                    if (x < 1 || z < 1 || x >= size - 1 || z >= size - 1) continue;
                    if (!areaIsClearGrass(level, start, x, z, 1, 1)) continue;
                    BlockPos base = start.m_7918_(x, 1, z);
                    boolean clearColumn = true;
                    // Five air cells are needed at and above the lamp cell: the footing, three
                    // poles and the head.
                    for (int up = 0; up <= 4; up++) {
                        if (!level.m_8055_(base.m_6630_(up)).m_60795_()) { clearColumn = false; break; }
                    }
                    // The first clear-grass cell ends the search; a blocked column there gives the
                    // head-only lamp instead of a search of further cells.
                    if (!clearColumn) return placeParkLampFallback(level, base, rand);
                    buildLampPost(level, base, rand);
                    return true;
                }
            }
        }
        return false;
    }

    /** Head-only lamp used when the column above the chosen cell is blocked. */
    private boolean placeParkLampFallback(WorldGenLevel level, BlockPos base, RandomSource rand) {
        // Needs the lamp cell itself to be air; otherwise it reports no lamp placed.
        if (!level.m_8055_(base).m_60795_()) return false;
        safeSet(level, base, variant.lampHead());
        return true;
    }

    /**
     * A footing, three pole blocks and the lamp head, with two short arms near the top along a
     * random axis. All parts follow the variant.
     */
    private void buildLampPost(WorldGenLevel level, BlockPos base, RandomSource rand) {
        BlockState pole = variant.lampPost();
        // The footing replaces the lamp cell, the poles fill heights one to three, and the head
        // sits at four.
        safeSet(level, base, variant.lampFooting());
        for (int up = 1; up <= 3; up++) safeSet(level, base.m_6630_(up), pole);
        safeSet(level, base.m_6630_(4), variant.lampHead());
        // A coin picks the axis; the arms go on both sides of the top pole block.
        Direction axis = rand.m_188499_() ? Direction.EAST : Direction.NORTH;
        for (Direction d : new Direction[]{axis, axis.m_122424_()}) {
            BlockPos arm = base.m_6630_(3).m_121945_(d);
            setIfAir(level, arm, pole);
        }
    }

    /** Hang lanterns under tree canopies at hash-selected points of a 3-block grid. */
    private void hangTreeLanterns(WorldGenLevel level, BlockPos start, int size) {
        // Grid points step by three and stay three cells in from each edge.
        for (int dx = 3; dx < size - 3; dx += 3) {
            for (int dz = 3; dz < size - 3; dz += 3) {
                // The hash picks about one grid point in six, the same choice in every chunk call.
                if (posHash(start.m_7918_(dx, 0, dz), 6) != 0) continue;
                // scan down for the lowest reachable leaves and hang a lantern below them
                // when there are two free blocks underneath.
                for (int y = 6; y >= 3; --y) {
                    BlockPos leaf = start.m_7918_(dx, y, dz);
                    if (!level.m_8055_(leaf).m_204336_(BlockTags.f_13035_)) continue;
                    BlockPos under = leaf.m_7495_();
                    // The cell under the leaf and the one below it must both be air, so the
                    // lantern hangs with clearance.
                    if (level.m_8055_(under).m_60795_() && level.m_8055_(under.m_7495_()).m_60795_()) {
                        safeSet(level, under, Blocks.f_50681_.m_49966_()
                            .m_61124_(BlockStateProperties.f_61435_, true));
                    }
                    break;
                }
            }
        }
    }

    /** True when the water touches any of the fountain's stone blocks. */
    private boolean touchesMasonry(WorldGenLevel level, BlockPos water) {
        // Checks all six neighbours against the fountain's rim stone and slab blocks; other
        // structures using those blocks count as well.
        for (Direction d : Direction.values()) {
            BlockState s = level.m_8055_(water.m_121945_(d));
            if (s.m_60713_(Blocks.f_50222_) || s.m_60713_(Blocks.f_50411_)) return true;
        }
        return false;
    }

    /** Seeded position hash → [0, bound); the same for the same seed and position. */
    private int posHash(BlockPos pos, int bound) {
        // Mixes the seed with each coordinate by multiply-and-add, so nearby positions give
        // unrelated values.
        long h = seed;
        h = h * 6364136223846793005L + pos.m_123341_() * -7046029254386353131L;
        h = h * 6364136223846793005L + pos.m_123342_() * -4417276706812531889L;
        h = h * 6364136223846793005L + pos.m_123343_() * 1609587929392839161L;
        // Folds the high bits into the low ones before the modulo, since the low bits of such
        // products vary less.
        h ^= h >>> 33;
        // floorMod keeps the result in [0, bound) even when h is negative.
        return (int) Math.floorMod(h, (long) bound);
    }

    /** Place a decoration on some open water cells that do not touch the fountain. */
    private void dressWater(WorldGenLevel level, BlockPos start, int size) {
        // Inner cells only; the layer examined is one above the terrace, where the fountain and
        // pond place their water.
        for (int dx = 1; dx < size - 1; dx++) {
            for (int dz = 1; dz < size - 1; dz++) {
                BlockPos water = start.m_7918_(dx, 1, dz);
                if (!level.m_8055_(water).m_60713_(Blocks.f_49990_)) continue;
                // A decoration needs air above the water.
                if (!level.m_8055_(water.m_7494_()).m_60795_()) continue;
                if (touchesMasonry(level, water)) continue;
                // About one cell in seven is decorated, chosen by the hash so that it is the same
                // in every chunk call.
                if (posHash(water, 7) == 0) {
                    safeSet(level, water.m_7494_(), Blocks.f_50196_.m_49966_());
                }
            }
        }
    }

    /**
     * Places within the columns of the running call's box only; heights are not clipped. A write
     * in another column is left to the call for the chunk that holds it, and counts as made.
     */
    private boolean safeSet(WorldGenLevel level, BlockPos pos, BlockState state) {
        YardWriter clip = writer.get();
        // With no writer set on this thread, the write goes straight to the level without
        // clipping.
        if (clip != null && !clip.ownsColumn(pos.m_123341_(), pos.m_123343_())) return true;
        // The result is the level's own report of whether the write took place.
        return level.m_7731_(pos, state, UPDATE_FLAGS);
    }
}
