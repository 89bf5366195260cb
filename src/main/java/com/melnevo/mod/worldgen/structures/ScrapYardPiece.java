package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.block.scrapyard.MegaDumpsterBlock;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModScrapYardBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One scrap yard per {@link ScrapYardStructure} site: a fenced lot with a floor, a gate, a plaza
 * around a {@link MegaDumpsterBlock}, a 3x3 grid of {@link ScrapYardZones zones}, scattered scrap,
 * buried caches and light masts.
 *
 * <p>Everything is derived deterministically from the stored {@code seed}, so the site's layout,
 * footprint and contents are identical every time it generates.
 */
public class ScrapYardPiece extends StructurePiece {

    /** Inset from the fence to the part of the yard that zones, scrap and lights use. */
    private static final int MARGIN = 5;

    /** The zone grid has this many cells on each axis. */
    private static final int CELLS = 3;

    /** Radius of the plaza around the mega dumpster; zone plots reaching into it are skipped. */
    private static final int PLAZA_RADIUS = 5;

    /** Reserved headroom above the yard floor. */
    private static final int HEADROOM = 6;

    /** Deepest a column of foundation fill goes below the floor. */
    private static final int FOUNDATION_DEPTH = 8;

    /** Height above the floor that is cleared to air. */
    private static final int TERRAIN_CUT = 14;

    static final ResourceLocation CACHE_LOOT = new ResourceLocation("melnevo", "chests/scrap_yard_cache");
    static final ResourceLocation OFFICE_LOOT = new ResourceLocation("melnevo", "chests/scrap_yard_office");

    private final ScrapYardStructure.ScrapYardConfiguration config;
    private final BlockPos origin;
    private final long seed;

    public ScrapYardPiece(BlockPos origin, ScrapYardStructure.ScrapYardConfiguration config, RandomSource rand) {
        // The box reaches 2 below the foundation and 4 above the cleared air. With an origin y of
        // 64 it spans 54..82, while fill reaches 56 and clearing reaches 78. It also reaches 2
        // blocks out on the minimum sides and 1 on the maximum sides.
        super(ModStructureTypes.SCRAP_YARD_PIECE.get(), 0,
                new BoundingBox(
                        origin.m_123341_() - 2, origin.m_123342_() - FOUNDATION_DEPTH - 2,
                        origin.m_123343_() - 2,
                        origin.m_123341_() + config.size + 1, origin.m_123342_() + TERRAIN_CUT + 4,
                        origin.m_123343_() + config.size + 1));
        this.origin = origin;
        this.config = config;
        // Only this one draw is taken from the start's random. Everything later derives from the
        // stored value.
        this.seed = rand.m_188505_();
    }

    public ScrapYardPiece(CompoundTag tag) {
        super(ModStructureTypes.SCRAP_YARD_PIECE.get(), tag);
        // The keys and argument order must match the save method below, or reloaded sites
        // regenerate differently.
        this.config = new ScrapYardStructure.ScrapYardConfiguration(
                tag.m_128451_("size"),
                tag.m_128471_("booth"),
                tag.m_128471_("office"),
                tag.m_128471_("containers"),
                tag.m_128471_("dock"),
                tag.m_128471_("conveyor"),
                tag.m_128471_("machines"),
                tag.m_128471_("caches"));
        this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        this.seed = tag.m_128454_("seed");
    }

    /**
     * The keys written here must stay in step with the tag constructor.
     */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("size", config.size);
        tag.m_128379_("booth", config.includeGuardBooth);
        tag.m_128379_("office", config.includeOffice);
        tag.m_128379_("containers", config.includeContainers);
        tag.m_128379_("dock", config.includeLoadingDock);
        tag.m_128379_("conveyor", config.includeConveyor);
        tag.m_128379_("machines", config.includeMachines);
        tag.m_128379_("caches", config.includeCaches);
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128356_("seed", seed);
    }

    @Override
    public void m_213694_(WorldGenLevel worldGenLevel, StructureManager structureManager,
            ChunkGenerator generator, RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        YardWriter level = new YardWriter(worldGenLevel, box);
        // This is a fresh generator from the stored seed, not the per-chunk rand. Every chunk that
        // calls this method replays the same rolls and sees the same layout.
        RandomSource yard = RandomSource.m_216335_(seed);

        int size = config.size;
        // These three rolls and their order fix the gate and dumpster. Adding a roll before them
        // moves every site's gate.
        int gateSide = yard.m_188503_(4);
        // The gate start runs from 6 to size - 8. With size 40, nextInt(27) gives 6..32, so the
        // opening ends by 35 and the right post is at 36, inside the 0..39 fence. Math.max keeps
        // nextInt from receiving 0 when size is 13 or less.
        int gateAt = 6 + yard.m_188503_(Math.max(1, size - 13));
        BlockPos dumpster = chooseDumpsterSpot(size, gateSide, yard);

        // The order matters. The floor clears the air first, and every later step uses isAir to
        // find free spots. Scatter, caches and lights therefore avoid what the earlier steps
        // placed.
        layYardFloor(level, size, stream(1));
        buildPerimeter(level, size, gateSide, gateAt, stream(2));
        buildEntrance(level, size, gateSide, gateAt, stream(3));
        placeZones(level, size, dumpster, stream(4));
        // Opposite to inward, so the dumpster faces toward the gate's wall.
        placeMegaDumpster(level, dumpster, inward(gateSide).m_122424_(), stream(5));
        scatterScrap(level, size, dumpster, stream(6));
        // Stream 7 is only consumed here. Skipping it leaves stream 8 and the lighting unchanged.
        if (config.includeCaches) {
            placeCaches(level, size, stream(7));
        }
        placeYardLighting(level, size, stream(8));
    }

    /**
     * An independent, deterministic random stream per subsystem, so the rolls of one step never
     * shift the results of another.
     */
    private RandomSource stream(int index) {
        // The index is widened to long before multiplying, so the product wraps silently on
        // overflow and stays the same on every run. The large odd multiplier puts neighbouring
        // indices far apart as seeds. Changing it or an index reshuffles every existing site.
        return RandomSource.m_216335_(seed + index * 0x9E3779B97F4A7C15L);
    }

    // --- Ground ---

    /**
     * Grounds every column of the square that this chunk owns: foundation fill poured down into
     * air until solid terrain is met (at most {@link #FOUNDATION_DEPTH} blocks), then the yard
     * floor, with everything up to {@link #TERRAIN_CUT} above it cleared to air.
     */
    private void layYardFloor(YardWriter level, int size, RandomSource rand) {
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                BlockPos ground = origin.m_7918_(dx, 0, dz);
                // Both states are rolled before the ownership check. Each chunk then consumes the
                // stream identically and agrees on every column's blocks.
                BlockState surface = YardBlocks.floor(rand);
                BlockState foundation = YardBlocks.concrete(rand);
                if (!level.ownsColumn(ground.m_123341_(), ground.m_123343_())) {
                    continue; // column not handled by this writer
                }
                // Fill stops at the first non-air block, so it never goes deeper than needed. If
                // all eight blocks below are air, the fill simply ends there.
                for (int fill = 1; fill <= FOUNDATION_DEPTH; fill++) {
                    BlockPos below = ground.m_6625_(fill);
                    if (!level.isAir(below)) {
                        break; // the solid terrain — the fill ends here
                    }
                    level.set(below, foundation);
                }
                level.set(ground, surface);
                // The air above is cleared from floor + 1 up to floor + 14.
                for (int dy = 1; dy <= TERRAIN_CUT; dy++) {
                    level.air(origin.m_7918_(dx, dy, dz));
                }
            }
        }
    }

    // --- Perimeter ---

    /**
     * Runs a fence along each side: a concrete footing with two blocks of fencing on top and a rust
     * block on every fifth position. About one position in eleven is breached, leaving at most a
     * single block. The gate opening is left out.
     */
    private void buildPerimeter(YardWriter level, int size, int gateSide, int gateAt, RandomSource rand) {
        // This must equal the width in buildEntrance, or the posts and the opening disagree.
        int gateWidth = 4;
        for (int side = 0; side < 4; side++) {
            // Corner positions belong to two sides and are written twice. The later side wins.
            for (int t = 0; t < size; t++) {
                if (side == gateSide && t >= gateAt && t < gateAt + gateWidth) {
                    continue;
                }
                BlockPos base = perimeterPos(size, side, t);
                level.set(base, YardBlocks.concrete(rand));
                // About 1 in 11 positions is breached. Half of those keep a one-block stub, and
                // the rest keep only the footing.
                boolean breached = rand.m_188503_(11) == 0;
                if (breached) {
                    if (rand.m_188499_()) {
                        level.fill(base.m_7494_(), Blocks.f_50183_.m_49966_());   // sagging stub
                    }
                } else {
                    level.fill(base.m_7494_(), Blocks.f_50183_.m_49966_());
                    level.fill(base.m_6630_(2), Blocks.f_50183_.m_49966_());
                    if (t % 5 == 0) {
                        level.fill(base.m_6630_(3), YardBlocks.rust(rand)); // overhang plate
                    }
                }
            }
        }
    }

    /**
     * Each position sits one above the floor on the yard's outer ring. For north and south, t runs
     * along x, and for east and west it runs along z.
     */
    private BlockPos perimeterPos(int size, int side, int t) {
        return switch (side) {
            case 0 -> origin.m_7918_(t, 1, 0);          // north
            case 1 -> origin.m_7918_(size - 1, 1, t);   // east
            case 2 -> origin.m_7918_(t, 1, size - 1);   // south
            default -> origin.m_7918_(0, 1, t);         // west
        };
    }

    /** The horizontal direction pointing from the fence line into the yard. */
    private static Direction inward(int side) {
        return switch (side) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /** The horizontal direction running along the fence line, arbitrarily chosen one way. */
    private static Direction alongSide(int side) {
        // This matches the direction in which t increases in perimeterPos, so stepping "along"
        // moves to higher t.
        return side == 0 || side == 2 ? Direction.EAST : Direction.SOUTH;
    }

    // --- Entrance ---

    /**
     * The gate: rust posts on both sides of the opening with a lintel over it, two signs facing
     * the street, a low run of fencing in part of the opening, a fallen panel trailing into the
     * yard, lights on the posts, a few traffic cones and, if configured, a guard booth.
     */
    private void buildEntrance(YardWriter level, int size, int gateSide, int gateAt, RandomSource rand) {
        int gateWidth = 4;
        Direction in = inward(gateSide);
        Direction along = alongSide(gateSide);          // along the fence
        Direction out = in.m_122424_();                 // toward the street

        // Rust posts on both sides of the opening.
        BlockPos leftPost = perimeterPos(size, gateSide, gateAt - 1);
        // The post sits just past the opening at gateAt + 4. The left post sits just before it at
        // gateAt - 1.
        BlockPos rightPost = perimeterPos(size, gateSide, gateAt + gateWidth);
        for (BlockPos post : new BlockPos[] { leftPost, rightPost }) {
            for (int dy = 1; dy <= 4; dy++) {
                level.set(post.m_6630_(dy), YardBlocks.rust(rand));
            }
        }
        // A lintel bridging the posts.
        for (int t = gateAt - 1; t <= gateAt + gateWidth; t++) {
            level.fill(perimeterPos(size, gateSide, t).m_6630_(5), YardBlocks.rust(rand));
        }

        // Two signs facing the street: the yard's name above, the hazard warning below.
        BlockPos signAnchor = perimeterPos(size, gateSide, gateAt + 1).m_6630_(4);
        level.wallSign(signAnchor.m_121945_(out), out, DyeColor.YELLOW,
                "SCRAP YARD", "", "AUTHORIZED", "PERSONNEL ONLY");
        BlockPos warnAnchor = perimeterPos(size, gateSide, gateAt + 2).m_6630_(2);
        level.wallSign(warnAnchor.m_121945_(out), out, DyeColor.RED,
                "!! DANGER !!", "HEAVY MACHINERY", "NO ENTRY", "MELNEVO S.A.");

        // The first two positions of the opening keep a low fence, sometimes two blocks high.
        for (int t = gateAt; t < gateAt + gateWidth - 2; t++) {
            BlockPos at = perimeterPos(size, gateSide, t);
            level.fill(at.m_7494_(), Blocks.f_50183_.m_49966_());
            if (rand.m_188499_()) {
                level.fill(at.m_6630_(2), Blocks.f_50183_.m_49966_());
            }
        }

        // A fallen panel trailing into the yard from the middle of the opening.
        BlockPos fallen = perimeterPos(size, gateSide, gateAt + gateWidth / 2).m_121945_(in);
        for (int step = 0; step < 4; step++) {
            // The sideways offset step / 2 gives 0, 0, 1, 1, so the panel drifts one block along
            // the fence.
            BlockPos panel = fallen.m_5484_(in, step).m_5484_(along, step / 2);
            if (level.isAir(panel)) {
                level.set(panel, Blocks.f_50376_.m_49966_());
            }
        }
        // A rust bracket and a light on the yard side of each post.
        for (BlockPos post : new BlockPos[] { leftPost, rightPost }) {
            level.fill(post.m_6630_(5).m_121945_(in), YardBlocks.rust(rand));
            level.fill(post.m_6630_(4).m_121945_(in),
                    ModBlocks.INDUSTRIAL_LIGHT.get().m_49966_());
        }
        // Traffic cones scattered at the mouth.
        for (int i = 0; i < 3; i++) {
            // Cones land 1 to 4 blocks further in and -2 to +2 along. A spot already filled is
            // left alone, and its rolls are still spent.
            BlockPos cone = fallen.m_5484_(in, 1 + rand.m_188503_(4)).m_5484_(along, rand.m_188503_(5) - 2);
            if (level.isAir(cone)) {
                level.set(cone, ModBlocks.TRAFFIC_CONE.get().m_49966_());
            }
        }

        if (config.includeGuardBooth) {
            // Inside the yard, to one side of the opening; skipped if it would not fit.
            BlockPos booth = perimeterPos(size, gateSide, gateAt).m_5484_(in, gateSide == 1 || gateSide == 2 ? 6 : 2)
                    .m_5484_(along, rand.m_188499_() ? gateWidth + 1 : -(gateWidth * 2));
            if (withinInterior(booth, size, 5)) {
                ScrapYardZones.guardBooth(level, booth, out, rand);
            }
        }
    }

    private boolean withinInterior(BlockPos p, int size, int span) {
        int dx = p.m_123341_() - origin.m_123341_();
        int dz = p.m_123343_() - origin.m_123343_();
        // The check is two blocks clear of the fence on the low sides, and span blocks beyond p
        // must stay two clear on the high sides. With size 40 and span 5, p's offsets may run from
        // 2 to 33.
        return dx >= 2 && dz >= 2 && dx + span <= size - 2 && dz + span <= size - 2;
    }

    // --- Dumpster ---

    /**
     * Picks the dumpster spot: for north and west gates toward the far wall, for east and south
     * gates toward the near one, at a random point along the other axis.
     */
    private BlockPos chooseDumpsterSpot(int size, int gateSide, RandomSource rand) {
        // With size 40: near is 8 and far is 31. The third (23 / 3 = 7) gives a deep value of
        // 25..31, a shallow value of 8..14 and a free value of 8..30.
        int near = MARGIN + 3;
        int far = size - MARGIN - 4;
        int deep = far - rand.m_188503_(Math.max(1, (far - near) / 3));
        int shallow = near + rand.m_188503_(Math.max(1, (far - near) / 3));
        // All three are rolled whatever the gate side, so the stream is the same for every side.
        // Math.max avoids nextInt(0) on small yards.
        int free = near + rand.m_188503_(Math.max(1, far - near));

        // In every case the depth axis puts the dumpster on the half away from the gate.
        return switch (gateSide) {
            case 0 -> origin.m_7918_(free, 1, deep);        // gate north -> near the south wall
            case 1 -> origin.m_7918_(shallow, 1, free);     // gate east  -> near the west wall
            case 2 -> origin.m_7918_(free, 1, shallow);     // gate south -> near the north wall
            default -> origin.m_7918_(deep, 1, free);       // gate west  -> near the east wall
        };
    }

    // --- Zones ---

    @FunctionalInterface
    private interface Zone {
        void build(YardWriter level, BlockPos at, int span, Direction facing, RandomSource rand);
    }

    /** How much smaller than its cell (beyond one block) a zone's footprint is kept. */
    private static final int ZONE_MARGIN = 2;

    /**
     * Splits the interior into a {@link #CELLS}x{@link #CELLS} grid of plots, drops those reaching
     * into the dumpster plaza, and builds shuffled zones on about three quarters of the remaining
     * plots, each nudged a little inside its plot and turned a random way.
     */
    private void placeZones(YardWriter level, int size, BlockPos dumpster, RandomSource rand) {
        // With size 40 each cell is (40 - 10) / 3 = 10 wide. Below 8 (size under 34) no zones are
        // built.
        int span = (size - 2 * MARGIN) / CELLS;
        if (span < 8) {
            return;
        }
        List<Zone> bag = new ArrayList<>();
        if (config.includeOffice) bag.add(ScrapYardZones::office);
        if (config.includeContainers) bag.add(ScrapYardZones::containerStack);
        if (config.includeLoadingDock) bag.add(ScrapYardZones::loadingDock);
        if (config.includeConveyor) bag.add(ScrapYardZones::conveyorLine);
        if (config.includeMachines) bag.add(ScrapYardZones::brokenMachineRow);
        bag.add(ScrapYardZones::scrapHeapYard);
        bag.add(ScrapYardZones::bottleMound);
        bag.add(ScrapYardZones::pipeRun);
        if (bag.isEmpty()) {
            return;
        }
        List<BlockPos> plots = new ArrayList<>();
        for (int cx = 0; cx < CELLS; cx++) {
            for (int cz = 0; cz < CELLS; cz++) {
                BlockPos base = origin.m_7918_(MARGIN + cx * span, 1, MARGIN + cz * span);
                if (!overlapsPlaza(base, span, dumpster)) {
                    plots.add(base);
                }
            }
        }
        // Plots are shuffled before the bag. Swapping the two calls changes which zone lands
        // where.
        shuffle(plots, rand);
        shuffle(bag, rand);
        // With nine free plots, 9 * 3 / 4 = 6, capped by the bag size. Each zone type is built at
        // most once.
        int build = Math.min(bag.size(), Math.max(1, plots.size() * 3 / 4));
        for (int i = 0; i < build; i++) {
            BlockPos base = plots.get(i);
            // The nudge is 0..2 and the footprint is span - 3. With span 10 the zone ends by
            // offset 2 + 7 = 9, still inside its 10-wide cell.
            BlockPos at = base.m_7918_(rand.m_188503_(3), 0, rand.m_188503_(3));
            Direction facing = Direction.m_122407_(rand.m_188503_(4));
            bag.get(i).build(level, at, (span - 1) - ZONE_MARGIN, facing, rand);
        }
    }

    private boolean overlapsPlaza(BlockPos base, int span, BlockPos dumpster) {
        // The dumpster is clamped into the plot square to get the plot's nearest point to it. For
        // example, 3 blocks past the edge on x and inside on z gives 9 ≤ 25, so the plot is
        // dropped.
        int dx = Math.max(base.m_123341_(), Math.min(dumpster.m_123341_(), base.m_123341_() + span))
                - dumpster.m_123341_();
        int dz = Math.max(base.m_123343_(), Math.min(dumpster.m_123343_(), base.m_123343_() + span))
                - dumpster.m_123343_();
        return dx * dx + dz * dz <= PLAZA_RADIUS * PLAZA_RADIUS;
    }

    /**
     * This is an in-place swap shuffle driven by RandomSource, so the result follows the yard
     * seed.
     */
    private static <T> void shuffle(List<T> list, RandomSource rand) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = rand.m_188503_(i + 1);
            T tmp = list.get(i);
            list.set(i, list.get(j));
            list.set(j, tmp);
        }
    }

    // --- Megadumpster ---

    /**
     * Lays a radius-{@link #PLAZA_RADIUS} plaza around the spot, clears the air above it, places
     * the mega dumpster facing {@code facing}, marks a checkered apron in front of it and puts a
     * bollard on each of its four sides.
     */
    private void placeMegaDumpster(YardWriter level, BlockPos spot, Direction facing, RandomSource rand) {
        // The plaza floor, with the space above it cleared.
        for (int dx = -PLAZA_RADIUS; dx <= PLAZA_RADIUS; dx++) {
            for (int dz = -PLAZA_RADIUS; dz <= PLAZA_RADIUS; dz++) {
                // This makes a disc of radius 5 (dx² + dz² ≤ 25) one below the spot. The air above
                // is cleared up to floor + 5, wiping anything earlier steps left inside.
                if (dx * dx + dz * dz > PLAZA_RADIUS * PLAZA_RADIUS) {
                    continue;
                }
                BlockPos ground = spot.m_7918_(dx, -1, dz);
                level.set(ground, rand.m_188503_(6) == 0 ? Blocks.f_50224_.m_49966_()
                        : Blocks.f_50497_.m_49966_());
                for (int dy = 0; dy <= 4; dy++) {
                    level.air(spot.m_7918_(dx, dy, dz));
                }
            }
        }

        // The unit, dead centre.
        level.set(spot, ModScrapYardBlocks.MEGA_DUMPSTER.get().m_49966_()
                .m_61124_(MegaDumpsterBlock.FACING, facing));

        // A checkered apron laid into the floor in front of the unit.
        for (int step = 2; step <= 3; step++) {
            for (int side = -2; side <= 2; side++) {
                // The apron covers 2 to 3 blocks ahead, 5 wide on the clockwise axis. It is set
                // into the floor layer only where that layer is not air.
                BlockPos mark = spot.m_5484_(facing, step).m_5484_(facing.m_122427_(), side).m_7495_();
                if (!level.isAir(mark)) {
                    // The bitwise & gives the parity correctly for negative side values too,
                    // because -1 & 1 is 1.
                    level.set(mark, ((step + side) & 1) == 0 ? Blocks.f_50494_.m_49966_()
                            : Blocks.f_50497_.m_49966_());
                }
            }
        }

        // Bollards on the four sides of the unit.
        for (int i = 0; i < 4; i++) {
            Direction d = Direction.m_122407_(i);
            // At 4 out the bollards fall inside the radius-5 plaza that was just cleared.
            BlockPos bollard = spot.m_5484_(d, 4);
            BlockState post = YardBlocks.rust(rand);
            if (level.isAir(bollard)) {
                level.set(bollard, post);
                level.fill(bollard.m_7494_(), Blocks.f_50184_.m_49966_());
            }
        }
    }

    // --- Scatter ---

    /**
     * Ground-level debris across the interior: small one- or two-layer heaps, trash bags, crates,
     * boxes, glass panes, floor patches, recycling bins and pallets. Only free spots are used, and
     * the area close to the dumpster stays clear.
     */
    private void scatterScrap(YardWriter level, int size, BlockPos dumpster, RandomSource rand) {
        int area = (size - 2 * MARGIN) * (size - 2 * MARGIN);
        // With size 40 the interior is 30 × 30 = 900, giving 112 attempts.
        int attempts = area / 8;
        for (int i = 0; i < attempts; i++) {
            int x = MARGIN + rand.m_188503_(size - 2 * MARGIN);
            int z = MARGIN + rand.m_188503_(size - 2 * MARGIN);
            // All rolls are drawn before the skip checks, so every attempt uses the same number of
            // draws.
            int kind = rand.m_188503_(10);
            int heapHeight = 1 + rand.m_188503_(2);
            BlockState heapLow = heapLayer(rand);
            BlockState heapHigh = heapLayer(rand);
            Direction binFacing = Direction.m_122407_(rand.m_188503_(4));
            BlockPos at = origin.m_7918_(x, 1, z);
            if (!level.isAir(at)) {
                continue; // spot already taken
            }
            int dx = at.m_123341_() - dumpster.m_123341_();
            int dz = at.m_123343_() - dumpster.m_123343_();
            // A radius of 6 keeps a one-block ring beyond the radius-5 plaza free of debris.
            if (dx * dx + dz * dz <= 36) {
                continue; // keep the plaza around the megadumpster clear-ish
            }
            switch (kind) {
                case 0, 1 -> {
                    level.fill(at, heapLow);
                    if (heapHeight > 1) {
                        level.fill(at.m_7494_(), heapHigh);
                    }
                }
                case 2, 3 -> level.set(at, ModBlocks.TRASH_BAGS.get().m_49966_());
                case 4 -> level.set(at, ModBlocks.BOTTLE_CRATE.get().m_49966_());
                case 5 -> level.set(at, ModBlocks.CARDBOARD_BOXES.get().m_49966_());
                case 6 -> level.set(at, ModBlocks.RECYCLED_GLASS_PANE.get().m_49966_());
                case 7 -> level.set(at.m_7495_(), Blocks.f_220864_.m_49966_()); // replaces the floor block
                case 8 -> level.set(at, YardBlocks.facing(ModBlocks.RECYCLING_BIN.get(), binFacing));
                default -> level.set(at, ModBlocks.DELIVERY_PALLET.get().m_49966_());
            }
        }
    }

    private static BlockState heapLayer(RandomSource rand) {
        return rand.m_188499_() ? ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_()
                : YardBlocks.rust(rand);
    }

    // --- Caches: loot buried under the yard's floor ---

    /**
     * A few loot containers set into the floor, one block down, each capped with compressed trash
     * or trash bags and sometimes a rust block on top. Spots that are taken or have no floor
     * beneath are skipped.
     */
    private void placeCaches(YardWriter level, int size, RandomSource rand) {
        // There are 4 to 6 attempts. With size 40, x and z fall in 6..33.
        int attempts = 4 + rand.m_188503_(3);
        for (int attempt = 0; attempt < attempts; attempt++) {
            int x = MARGIN + 1 + rand.m_188503_(size - 2 * MARGIN - 2);
            int z = MARGIN + 1 + rand.m_188503_(size - 2 * MARGIN - 2);
            BlockState container = rand.m_188503_(3) == 0
                    ? Blocks.f_50087_.m_49966_().m_61124_(HorizontalDirectionalBlock.f_54117_,
                            Direction.m_122407_(rand.m_188503_(4)))
                    : Blocks.f_50618_.m_49966_();
            BlockState cover = rand.m_188499_() ? ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_()
                    : ModBlocks.TRASH_BAGS.get().m_49966_();
            boolean heaped = rand.m_188499_();
            BlockState heap = YardBlocks.rust(rand);

            BlockPos surface = origin.m_7918_(x, 1, z);
            BlockPos buried = surface.m_7495_();
            // A cache needs free air at the surface and a non-air block to replace below it.
            if (!level.isAir(surface) || level.isAir(buried)) {
                continue; // prop in the way, or no ground to dig
            }
            level.cache(buried, container, CACHE_LOOT, rand);
            level.set(surface, cover);
            if (heaped) {
                level.fill(surface.m_7494_(), heap);
            }
        }
    }

    // --- Lighting ---

    /**
     * Rust light masts on a coarse grid with a little jitter, each with a bracket to one side and
     * a head below it. One in three heads is a working light; the rest are bare fencing.
     */
    private void placeYardLighting(YardWriter level, int size, RandomSource rand) {
        int step = 11;
        // With size 40 the mast rows fall at 7, 18 and 29 on each axis, giving up to nine masts.
        // Each is jittered by -1..+1.
        for (int x = MARGIN + 2; x < size - MARGIN; x += step) {
            for (int z = MARGIN + 2; z < size - MARGIN; z += step) {
                BlockPos base = origin.m_7918_(x + rand.m_188503_(3) - 1, 1,
                        z + rand.m_188503_(3) - 1);
                // Height, states, arm and lit are rolled before the isAir check, so a skipped mast
                // still uses the same draws.
                int height = 4 + rand.m_188503_(2);
                BlockState[] mast = new BlockState[height + 1];
                for (int dy = 0; dy <= height; dy++) {
                    mast[dy] = YardBlocks.rust(rand);
                }
                Direction arm = Direction.m_122407_(rand.m_188503_(4));
                boolean lit = rand.m_188503_(3) == 0;
                if (!level.isAir(base)) {
                    continue; // spot already taken
                }
                for (int dy = 0; dy < height; dy++) {
                    level.set(base.m_6630_(dy), mast[dy]);
                }
                // The top, the bracket beside it and the head under the bracket all sit height
                // blocks above the base.
                level.fill(base.m_6630_(height), mast[height]);
                BlockPos bracket = base.m_6630_(height).m_121945_(arm);
                level.fill(bracket, mast[height]);
                BlockPos head = bracket.m_7495_();
                if (lit) {
                    level.fill(head, ModBlocks.INDUSTRIAL_LIGHT.get().m_49966_());
                } else {
                    level.fill(head, Blocks.f_50183_.m_49966_());
                }
            }
        }
    }
}
