package com.melnevo.mod.worldgen.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * The ways down into the piece and up out of it.
 *
 * <p>The <b>shaft</b> runs from just above the piece's floor up to the door level at the
 * landing point. The <b>headhouse</b> is the surface structure built around the shaft's
 * mouth: a shed, a stairwell canopy, a storm drain or a hatch.
 *
 * <p>Both pick the same entrance kind for a piece, so a headhouse always matches its shaft.
 */
final class UndergroundEntrances {

    /**
     * The tallest part built here reaches 6 above ground: the winch head, and the corner pipe of a
     * height-4 shed.
     */
    static final int MAX_HEADHOUSE = 8;

    /**
     * kindFor reads the piece's own stream with this number and never the rand handed to shaft or
     * headhouse, so both get the same kind no matter what the caller's generator has drawn
     * already.
     */
    private static final int KIND_STREAM = 19;
    /**
     * RING assumes 1 here: a 3x3 hollow core inside a 5x5 lined square.
     */
    private static final int SHAFT_HALF = 1;
    private static final Direction[] FOUR = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /**
     * A ring of eight cells one block out from the shaft centre that spiral stairs step around.
     */
    private static final int[][] RING = {
            {-1, -1}, {0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}
    };

    private UndergroundEntrances() {
    }

    /** The style of entrance: shaft lining, climbing aid and headhouse. */
    enum Kind {
        MAINTENANCE_DOOR, SEWER, METRO_STAIRS, SERVICE_TUNNEL, ACCESS_HATCH, DAMAGED_FACTORY, ELEVATOR;
    }

    /**
     * Which entrance belongs to this piece: half the time the one that fits the zone
     * (a metro zone gets a metro stairwell), otherwise any kind at random.
     */
    static Kind kindFor(UndergroundPiece piece) {
        RandomSource rand = piece.stream(KIND_STREAM);
        Kind favoured = switch (piece.zone()) {
            case METRO -> Kind.METRO_STAIRS;
            case FACTORY -> Kind.DAMAGED_FACTORY;
            case LABORATORY -> Kind.MAINTENANCE_DOOR;
            case FLOODED_TUNNELS -> Kind.SEWER;
            default -> Kind.SERVICE_TUNNEL;
        };
        Kind[] all = Kind.values();
        // The pick over all kinds can land on the favoured kind too, so the favoured kind wins a
        // little more often than the first draw alone gives.
        return rand.m_188503_(10) < 5 ? favoured : all[rand.m_188503_(all.length)];
    }

    /**
     * The horizontal direction from the landing point towards the centre of the piece,
     * along whichever axis the offset is larger.
     */
    static Direction exitFor(UndergroundPiece piece) {
        // These are integer midpoints. With minX 0, maxX 15 and landingX 10, cx is 7 - 10 = -3,
        // giving WEST unless |cz| is over 3. Ties go to the x axis, and a zero offset gives EAST
        // or SOUTH.
        int cx = (piece.minX() + piece.maxX()) / 2 - piece.landingX();
        int cz = (piece.minZ() + piece.maxZ()) / 2 - piece.landingZ();
        if (Math.abs(cx) >= Math.abs(cz)) {
            return cx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return cz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // --- shaft -------------------------------------------------------------

    /** Builds the shaft and returns the wall its ladder stands on. */
    static Direction shaft(YardWriter level, UndergroundPiece piece, RandomSource rand) {
        Kind kind = kindFor(piece);
        Direction ladderWall = FOUR[rand.m_188503_(4)];
        Direction lightWall = FOUR[rand.m_188503_(4)];
        int counterweightY = 3 + rand.m_188503_(6);
        boolean cobwebbed = rand.m_188503_(3) > 0;

        Direction exit = exitFor(piece);
        // Ladder and lamps are moved off the exit wall so the opening cut at the landing does not
        // remove them.
        if (ladderWall == exit) ladderWall = exit.m_122427_();
        if (lightWall == exit) lightWall = exit.m_122424_();

        boolean spiral = kind == Kind.METRO_STAIRS;

        int cx = piece.landingX();
        int cz = piece.landingZ();
        int bottomY = piece.floorY() + 1;
        int topY = piece.door().m_123342_();

        // Hollow the shaft and line its outer ring, top to bottom.
        for (int dx = -(SHAFT_HALF + 1); dx <= SHAFT_HALF + 1; dx++) {
            for (int dz = -(SHAFT_HALF + 1); dz <= SHAFT_HALF + 1; dz++) {
                int wx = cx + dx;
                int wz = cz + dz;
                // Columns the writer does not own are skipped, so a shaft at the edge is only
                // partly built here.
                if (!level.ownsColumn(wx, wz)) continue;
                // Lining draws come from a per-column source, so they do not use up any of rand's
                // draws.
                RandomSource col = piece.columnRandom(wx, wz, 4);
                // Cells two out form the lining; the inner 3x3, centre included, is cleared to
                // air.
                boolean lining = Math.max(Math.abs(dx), Math.abs(dz)) > SHAFT_HALF;
                for (int y = bottomY; y <= topY; y++) {
                    BlockPos p = new BlockPos(wx, y, wz);
                    if (lining) {
                        level.set(p, shaftLining(kind, col));
                    } else {
                        level.air(p);
                    }
                }
            }
        }

        // The way up: a spiral stair for metro entrances, a ladder otherwise.
        BlockPos centre = new BlockPos(cx, bottomY, cz);
        if (spiral) {
            // A spiral stair around a solid core: each block lower it moves one cell on
            // around the ring.
            for (int y = bottomY; y <= topY; y++) {
                BlockPos p = new BlockPos(cx, y, cz);
                // The centre column becomes a solid core, and the steps are set in the ring cells
                // around it.
                level.set(p, shaftLining(kind, piece.columnRandom(cx, cz, 5)));
            }
            for (int y = topY; y >= bottomY; y--) {
                // The top step is RING[0] and each block lower moves one cell on, so the ring
                // turns once every 8 blocks. At topY-1 the step is at (0,-1) and the cell above is
                // (-1,-1), so it faces WEST.
                int i = Math.floorMod(topY - y, RING.length);
                int[] here = RING[i];
                int[] above = RING[Math.floorMod(i - 1, RING.length)];
                BlockPos step = new BlockPos(cx + here[0], y, cz + here[1]);
                // Travelling the ring towards the previous cell is heading up, so face the cell above.
                level.set(step, UndergroundBlocks.stair(Blocks.f_50194_, towards(here, above)));
            }
        } else {
            for (int y = bottomY; y <= topY; y++) {
                level.set(centre.m_121945_(ladderWall).m_175288_(y), UndergroundBlocks.ladder(ladderWall));
            }
        }
        // Lamps sit in the lining two out, every 6 blocks from two above the bottom. With bottom
        // 10 and top 30 they go at 12, 18 and 24. A shaft under 4 blocks tall gets none.
        for (int y = bottomY + 2; y <= topY - 1; y += 6) {
            level.set(centre.m_5484_(lightWall, 2).m_175288_(y), UndergroundBlocks.lamp().m_49966_());
        }

        // The landing faces open air in the chosen direction.
        level.air(centre.m_5484_(exit, 2));
        // The opening is two blocks tall at the bottom level, cut through the lining in the exit
        // direction.
        level.air(centre.m_5484_(exit, 2).m_7494_());
        if (piece.config().includeSignage) {
            // Integer division truncates towards zero: floorY 40 shows level 5, floorY -12 shows
            // level -1.
            Direction signSide = exit.m_122427_();
            int[] lowStep = RING[Math.floorMod(topY - bottomY - 1, RING.length)];
            boolean blocked = spiral
                    ? lowStep[0] == signSide.m_122429_() && lowStep[1] == signSide.m_122431_()
                    : ladderWall == signSide;
            if (blocked) signSide = signSide.m_122424_();
            level.wallSign(centre.m_121945_(signSide).m_7494_(), signSide.m_122424_(), DyeColor.YELLOW,
                    piece.zone().label(), "POZIOM " + (piece.floorY() / 8), "WEJSCIE", "SERWISOWE");
        }

        if (kind == Kind.ELEVATOR) {
            // A cable down the centre, a counterweight on it, and a block just below the top.
            for (int y = bottomY; y <= topY; y++) {
                // The cable takes the centre column, which the ladder never uses because the
                // ladder stands one cell out.
                level.set(new BlockPos(cx, y, cz), Blocks.f_50184_.m_49966_());
            }
            // With bottom 10 and top 12 this is min(10, ...) = 10, which is not above the bottom,
            // so a short shaft gets no counterweight.
            int cwY = Math.min(topY - 2, bottomY + counterweightY);
            if (cwY > bottomY) {
                level.set(new BlockPos(cx, cwY, cz), UndergroundBlocks.rust(rand));
            }
            level.set(new BlockPos(cx, topY - 1, cz), Blocks.f_50681_.m_49966_()
                    .m_61124_(BlockStateProperties.f_61435_, true));
        }

        // Cobwebs and loot against the side opposite the exit; not in a spiral stair.
        if (cobwebbed && !spiral) {
            level.fill(centre.m_121945_(exit.m_122424_()).m_6630_(SHAFT_HALF + 1), UndergroundPiece.cobweb());
        }
        if (piece.config().includeLoot && !spiral) {
            level.cache(centre.m_121945_(exit.m_122424_()),
                    Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61374_, exit),
                    new ResourceLocation("melnevo", piece.zone().lootPath()), rand);
        }
        return ladderWall;
    }

    /**
     * The wall block that lines a shaft of that kind.
     */
    private static BlockState shaftLining(Kind kind, RandomSource rand) {
        return switch (kind) {
            case METRO_STAIRS -> UndergroundBlocks.stationWall(rand);
            case SEWER -> UndergroundBlocks.wetWall(rand);
            case DAMAGED_FACTORY -> UndergroundBlocks.factoryWall(rand);
            default -> UndergroundBlocks.tunnelWall(rand);
        };
    }

    /** Which way a block faces to be stepping onto {@code to} from {@code from}. */
    private static Direction towards(int[] from, int[] to) {
        if (to[0] != from[0]) return to[0] > from[0] ? Direction.EAST : Direction.WEST;
        return to[1] > from[1] ? Direction.SOUTH : Direction.NORTH;
    }

    // --- headhouse ---------------------------------------------------------

    /** The hatch kind opens over the ladder on {@code ladderWall}, the wall the shaft gave it. */
    static void headhouse(YardWriter level, UndergroundPiece piece, RandomSource rand, Direction ladderWall) {
        Kind kind = kindFor(piece);
        // These three draws happen for every kind, even where unused, so rand has advanced the
        // same way before each branch.
        Direction doorSide = FOUR[rand.m_188503_(4)];
        rand.m_188503_(4);
        int wear = rand.m_188503_(4);
        int cx = piece.landingX();
        int cz = piece.landingZ();
        int groundY = piece.door().m_123342_();
        BlockPos ground = new BlockPos(cx, groundY, cz);

        // Clear the footprint and lay an apron around the mouth.
        clearAndPad(level, piece, ground, kind, rand);

        switch (kind) {
            case METRO_STAIRS -> stairHead(level, piece, ground, doorSide, rand);
            case SEWER -> stormDrain(level, ground, rand);
            case DAMAGED_FACTORY -> shed(level, piece, ground, doorSide, rand, 4, wear + 2, false);
            case ACCESS_HATCH -> steelHatch(level, ground, ladderWall, rand);
            case ELEVATOR -> {
                shed(level, piece, ground, doorSide, rand, 4, 0, false);
                winch(level, ground, rand);
            }
            case SERVICE_TUNNEL -> shed(level, piece, ground, doorSide, rand, 4, 0, true);
            default -> shed(level, piece, ground, doorSide, rand, 3, 0, false);
        }
    }

    /** Clear air over and ground under the footprint around the shaft. */
    private static void clearAndPad(
            YardWriter level, UndergroundPiece piece, BlockPos ground, Kind kind, RandomSource rand) {
        int pad = 3;
        boolean flush = kind == Kind.SEWER || kind == Kind.ACCESS_HATCH;
        for (int dx = -pad; dx <= pad; dx++) {
            for (int dz = -pad; dz <= pad; dz++) {
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                if (ring <= SHAFT_HALF) {
                    // Ring 1 and the centre are the shaft mouth and stay as the shaft left them.
                    continue; // the shaft owns the centre
                }
                BlockPos at = ground.m_7918_(dx, 0, dz);
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), 6);
                // Clear seven blocks of air above the apron.
                for (int up = 1; up <= 7; up++) {
                    level.air(at.m_6630_(up));
                }
                // Flush kinds only pave ring 2, and ring 3 keeps whatever was there; every other
                // kind paves rings 2 and 3.
                if (!flush || ring <= 2) {
                    level.set(at, apron(kind, col));
                }
                // Native rock under the apron.
                for (int down = 1; down <= 3; down++) {
                    level.fill(at.m_6625_(down),
                            UndergroundBlocks.nativeRock(ground.m_123342_() - down, col));
                }
            }
        }
    }

    private static BlockState apron(Kind kind, RandomSource rand) {
        return switch (kind) {
            case METRO_STAIRS -> UndergroundBlocks.stationWall(rand);
            case SEWER -> UndergroundBlocks.wetWall(rand);
            case ACCESS_HATCH -> UndergroundBlocks.rust(rand);
            default -> switch (rand.m_188503_(8)) {
                case 0 -> Blocks.f_50224_.m_49966_();
                case 1 -> Blocks.f_50334_.m_49966_();
                case 2 -> Blocks.f_50498_.m_49966_();
                default -> Blocks.f_50497_.m_49966_();
            };
        };
    }

    private static void shed(
            YardWriter level, UndergroundPiece piece, BlockPos ground,
            Direction doorSide, RandomSource rand, int height, int gaps, boolean gated) {
        Direction across = doorSide.m_122427_();
        int wallRing = 3;
        // Walls.
        for (int dx = -wallRing; dx <= wallRing; dx++) {
            for (int dz = -wallRing; dz <= wallRing; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != wallRing) continue;
                BlockPos at = ground.m_7918_(dx, 0, dz);
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), 7);
                // A worn wall loses one or two blocks off its top, never the whole column.
                int lose = gaps == 0 ? 0 : (col.m_188503_(gaps + 3) < gaps ? 1 + col.m_188503_(2) : 0);
                for (int up = 1; up <= height - lose; up++) {
                    level.set(at.m_6630_(up), UndergroundBlocks.tunnelWall(col));
                }
            }
        }

        // Roof. A worn shed has holes in it.
        for (int dx = -wallRing; dx <= wallRing; dx++) {
            for (int dz = -wallRing; dz <= wallRing; dz++) {
                BlockPos at = ground.m_7918_(dx, 0, dz).m_6630_(height + 1);
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), 8);
                // Holes appear only when gaps is above zero. With gaps zero no draw is taken from
                // col.
                if (gaps > 0 && col.m_188503_(6) == 0) {
                    continue;
                }
                level.set(at, UndergroundBlocks.rust(col));
            }
        }

        // The way in, with a lamp above it.
        BlockPos mouth = ground.m_5484_(doorSide, wallRing);
        if (gated) {
            // Bars instead of a door.
            for (int side = -1; side <= 1; side++) {
                for (int up = 1; up <= 3; up++) {
                    level.set(mouth.m_5484_(across, side).m_6630_(up),
                            up == 3 ? UndergroundBlocks.rust(rand)
                                    : UndergroundBlocks.barsAlong(across.m_122434_()));
                }
            }
        } else {
            level.air(mouth.m_7494_());
            level.air(mouth.m_6630_(2));
            ironDoor(level, mouth.m_7494_(), doorSide.m_122424_());
        }
        // The lamp replaces the wall block three above the opening. In a gated shed it replaces
        // the middle rust block.
        level.set(mouth.m_6630_(3), UndergroundBlocks.lamp().m_49966_());

        // A pipe running up the corner on the door side.
        for (int up = 1; up <= height + 2; up++) {
            // The pipe runs up the wall corner on the door side, to one block above the roof. With
            // height 4 the roof is at 5 and the pipe reaches 6.
            level.set(ground.m_5484_(doorSide, wallRing).m_5484_(across, wallRing).m_6630_(up),
                    UndergroundBlocks.pipe().m_49966_());
        }

        if (piece.config().includeSignage) {
            // The sign goes two blocks along the wall from the door and one block outside it.
            level.wallSign(mouth.m_5484_(across, 2).m_121945_(doorSide).m_7494_(), doorSide,
                    DyeColor.RED, "TEREN", "ZAKLADOWY", "WSTEP", "WZBRONIONY");
        }
        level.fill(mouth.m_121945_(doorSide).m_7494_(), UndergroundBlocks.litter(rand));
        level.fill(mouth.m_121945_(doorSide).m_121945_(across).m_7494_(), UndergroundBlocks.litter(rand));
    }

    /**
     * A stairwell: a low surround, a canopy on posts, a lamp, a sign and litter.
     */
    private static void stairHead(
            YardWriter level, UndergroundPiece piece, BlockPos ground, Direction doorSide, RandomSource rand) {
        Direction across = doorSide.m_122427_();
        // A low surround with one open side.
        int pad = 2;
        for (int dx = -pad; dx <= pad; dx++) {
            for (int dz = -pad; dz <= pad; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != pad) continue;
                BlockPos at = ground.m_7918_(dx, 0, dz);
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), 9);
                level.set(at.m_7494_(), UndergroundBlocks.stationWall(col));
            }
        }
        // This removes the middle of the surround on the door side to leave the open side.
        level.air(ground.m_5484_(doorSide, pad).m_7494_());

        // A canopy: corner posts and a flat roof.
        for (int corner = 0; corner < 4; corner++) {
            Direction a = FOUR[corner];
            // Adjacent entries of FOUR pair up as N/E, E/S, S/W and W/N, giving the four diagonal
            // corners of ring 3. The mask wraps index 3 back to 0.
            Direction b = FOUR[(corner + 1) & 3];
            BlockPos post = ground.m_5484_(a, pad + 1).m_5484_(b, pad + 1);
            for (int up = 1; up <= 4; up++) {
                level.set(post.m_6630_(up), UndergroundBlocks.pipe().m_49966_());
            }
        }
        for (int dx = -(pad + 1); dx <= pad + 1; dx++) {
            for (int dz = -(pad + 1); dz <= pad + 1; dz++) {
                // The roof covers the whole 7x7 at height 5, over the stairwell mouth too, one
                // above the post tops.
                BlockPos at = ground.m_7918_(dx, 0, dz).m_6630_(5);
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), 10);
                level.set(at, UndergroundBlocks.rust(col));
            }
        }
        level.set(ground.m_5484_(doorSide, pad + 1).m_6630_(4), UndergroundBlocks.lamp().m_49966_());

        if (piece.config().includeSignage) {
            level.wallSign(ground.m_5484_(doorSide, pad + 1).m_121945_(across).m_6630_(3), doorSide,
                    DyeColor.BLUE,
                    "METRO", piece.zone().label(), "PERON 1-2", "");
        }
        level.fill(ground.m_5484_(across, pad).m_5484_(doorSide, pad).m_7494_(), UndergroundBlocks.litter(rand));
    }

    /**
     * A storm drain: a rim around the opening, with two blocks on its north side.
     */
    private static void stormDrain(YardWriter level, BlockPos ground, RandomSource rand) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != 2) continue;
                level.set(ground.m_7918_(dx, 0, dz), Blocks.f_50079_.m_49966_());
                level.fill(ground.m_7918_(dx, 1, dz), Blocks.f_152543_.m_49966_());
            }
        }
        // These two blocks sit inside the 3x3 mouth, on the north side and its north-east corner.
        level.set(ground.m_121945_(Direction.NORTH), Blocks.f_50183_.m_49966_());
        level.set(ground.m_121945_(Direction.NORTH).m_121945_(Direction.EAST), Blocks.f_50183_.m_49966_());
        level.fill(ground.m_7494_().m_5484_(Direction.SOUTH, 2), UndergroundBlocks.litter(rand));
    }

    /**
     * A rusted plate over the shaft with an open trapdoor above the ladder.
     */
    private static void steelHatch(YardWriter level, BlockPos ground, Direction ladderWall, RandomSource rand) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // This skips the cell line 398 fills with the trapdoor, so the plate covers the
                // rest of the 3x3 mouth.
                if (dx == ladderWall.m_122429_() && dz == ladderWall.m_122431_()) continue;
                level.set(ground.m_7918_(dx, 0, dz), UndergroundBlocks.rust(rand));
            }
        }
        level.set(ground.m_121945_(ladderWall), Blocks.f_50376_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, ladderWall)
                .m_61124_(BlockStateProperties.f_61402_, Half.TOP)
                .m_61124_(BlockStateProperties.f_61446_, true));
        level.fill(ground.m_7494_().m_5484_(ladderWall.m_122427_(), 2), UndergroundBlocks.litter(rand));
    }

    private static void winch(YardWriter level, BlockPos ground, RandomSource rand) {
        BlockPos head = ground.m_6630_(6); // the cable drops to the shaft's counterweight
        for (Direction side : FOUR) {
            level.set(head.m_121945_(side), UndergroundBlocks.rust(rand));
        }
        level.set(head, UndergroundBlocks.rust(rand));
        // In an elevator headhouse the shed roof is at height 5, so this block replaces the roof's
        // centre block.
        level.set(head.m_7495_(), Blocks.f_50184_.m_49966_());
    }

    private static void ironDoor(YardWriter level, BlockPos lower, Direction facing) {
        BlockState base = Blocks.f_50166_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, facing)
                .m_61124_(BlockStateProperties.f_61394_, DoorHingeSide.LEFT)
                .m_61124_(BlockStateProperties.f_61446_, false)
                .m_61124_(BlockStateProperties.f_61448_, false);
        // Both halves are written from the same base state, so they agree on facing, hinge and
        // open state. A door with only one half placed does not stand.
        level.set(lower, base.m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER));
        level.set(lower.m_7494_(), base.m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER));
    }
}
