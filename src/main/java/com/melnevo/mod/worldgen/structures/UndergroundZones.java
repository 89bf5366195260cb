/*
 * Builds the interiors of underground zone pieces. build switches on piece.zone() and passes the
 * YardWriter and piece to one of five builders: metro, factory, laboratory, flooded and warehouse.
 * Each builder writes at fixed local coordinates translated by piece.local, many of them measured
 * from the zone's width, depth or height. It relies on UndergroundFittings for rooms, signs,
 * caches and spawners, and on UndergroundBlocks for block states. Randomness comes from named
 * streams (piece.stream), drawn in call order, and from per-column randoms (piece.columnRandom),
 * keyed by a column position and a salt. Steps run in a set order so later writes overlay earlier
 * ones, as with carving after solidFill or carriages after trenches.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Interior builders for the underground zones: metro, factory, laboratory, flooded tunnels and
 * warehouse. Each fills its piece with rooms, fittings, caches, spawners and clutter.
 */
final class UndergroundZones {

    // Random stream ids.
    private static final int S_ROOMS = 30;
    /**
     * Ids 30 to 38 are passed to piece.stream. A builder takes only the streams it uses, so the
     * metro never requests S_RACKS or S_SIGNS.
     */
    private static final int S_PROPS = 31;
    private static final int S_MACHINES = 32;
    private static final int S_TRAIN = 33;
    /**
     * Unlike the other ids, this one is not held in a local variable: each builder requests it
     * afresh inside its secretRoom call.
     */
    private static final int S_SECRET = 34;
    private static final int S_MOBS = 35;
    private static final int S_WATER = 36;
    private static final int S_RACKS = 37;
    private static final int S_SIGNS = 38;

    // Salts for per-column randoms.
    private static final int C_LIGHT = 11;
    /**
     * Passed to floorLitter in every builder, and also used by the warehouse loading area for its
     * per-column pallet and box rolls.
     */
    private static final int C_LITTER = 12;
    private static final int C_TRIM = 13;
    /**
     * Shared by solidFill, trench and metroCar. A carriage column is therefore seeded from the
     * same position and salt as the trench column beneath it.
     */
    private static final int C_SOLID = 14;
    /**
     * Used for storeroom shelving, the factory loading bay, the warehouse aisles and every cobwebs
     * call in this class, so these all key their column randoms with the same salt.
     */
    private static final int C_SCATTER = 15;

    private UndergroundZones() {
    }

    /**
     * Any zone value other than the five handled here falls to the empty default, which writes
     * nothing to the piece.
     */
    static void build(YardWriter level, UndergroundPiece piece) {
        switch (piece.zone()) {
            case METRO -> metro(level, piece);
            case FACTORY -> factory(level, piece);
            case LABORATORY -> laboratory(level, piece);
            case FLOODED_TUNNELS -> flooded(level, piece);
            case WAREHOUSE -> warehouse(level, piece);
            default -> {
            }
        }
    }

    // ----- Metro tunnels --------------------------------------------------------------------

    /**
     * The metro station: two track trenches beside a platform, a ticket hall, maintenance rooms,
     * a depot row, storerooms and carriages standing on the tracks.
     */
    private static void metro(YardWriter level, UndergroundPiece piece) {
        // The streams are drawn in call order. mobs is used once, for the optional third spawner.
        // train feeds every carriage in turn, so reordering or adding metroCar calls changes what
        // each carriage rolls.
        RandomSource props = piece.stream(S_PROPS);
        RandomSource rooms = piece.stream(S_ROOMS);
        RandomSource train = piece.stream(S_TRAIN);
        RandomSource machines = piece.stream(S_MACHINES);
        RandomSource mobs = piece.stream(S_MOBS);

        UndergroundFittings.ceilingLights(level, piece, 6, C_LIGHT);
        UndergroundFittings.wallSkirting(level, piece, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 1, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 14, C_TRIM);

        // The two track trenches.
        trench(level, piece, 3, 5, 4);
        // The two trenches, z 3–5 and z 10–12, frame the platform, which runs over z 6–9. The
        // trenches are dug before the carriages are built, so the carriages on z 3–5 later
        // overwrite the trench floor and rail where they stand.
        trench(level, piece, 10, 12, 11);

        // Strips along the platform edges.
        UndergroundFittings.floor(level, piece,
                0, 6, piece.zone().width() - 1, 6, 0, Blocks.f_50494_.m_49966_());
        // This call mirrors the z 6 strip on the other platform edge, z 9, which is the row next
        // to the second trench.
        UndergroundFittings.floor(level, piece,
                0, 9, piece.zone().width() - 1, 9, 0, Blocks.f_50494_.m_49966_());

        // Platform furniture: pillars, direction sign, bench.
        for (int lx = 4; lx < piece.zone().width() - 3; lx += 8) {
            // Pillars stand at x 4, 12, 20 and so on while x is below width - 3. For a width of 56
            // the last pillar is at x 52. Each pillar fills both platform rows, z 7 and z 8, from
            // ly 1 up to the zone height inclusive.
            for (int ly = 1; ly <= piece.zone().height(); ly++) {
                if (!piece.isLanding(lx, 7)) {
                    level.set(piece.local(lx, ly, 7), UndergroundBlocks.pipe().m_49966_());
                }
                if (!piece.isLanding(lx, 8)) {
                    level.set(piece.local(lx, ly, 8), UndergroundBlocks.pipe().m_49966_());
                }
            }
            UndergroundFittings.sign(level, piece, piece.local(lx, 3, 9), Direction.SOUTH, DyeColor.WHITE,
                    piece.zone().label(), "", "KIERUNEK", "ZAJEZDNIA");
            // The bench is two north-facing stairs at x + 2 and x + 3 on row z 7, beside each
            // pillar. Both stairs depend on the landing check of the first column.
            if (!piece.isLanding(lx + 2, 7)) {
                level.fill(piece.local(lx + 2, 1, 7), UndergroundBlocks.stair(Blocks.f_50194_, Direction.NORTH));
                level.fill(piece.local(lx + 3, 1, 7), UndergroundBlocks.stair(Blocks.f_50194_, Direction.NORTH));
            }
        }
        // Two-high iron-bar railing along z 17, with a gap every sixth block.
        for (int lx = 0; lx < piece.zone().width(); lx++) {
            // lx % 6 == 3 leaves openings at x 3, 9, 15 and so on, so the railing is broken into
            // five-block runs.
            if (piece.isLanding(lx, 17) || lx % 6 == 3) {
                continue;
            }
            BlockPos at = piece.local(lx, 1, 17);
            // Columns the writer does not own are skipped. Both bar blocks in a column share this
            // one check.
            if (level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                level.set(at, UndergroundBlocks.barsAlong(Direction.Axis.X));
                // The second bar sits one block above the first, giving the two-high railing.
                level.set(at.m_7494_(), UndergroundBlocks.barsAlong(Direction.Axis.X));
            }
        }

        // Ticket hall: deposit machine, shop cabinet, machine bank, bin row.
        UndergroundFittings.depositMachine(level, piece.local(10, 1, 22), Direction.NORTH);
        UndergroundFittings.shopCabinet(level, piece.local(14, 1, 22), Direction.NORTH);
        UndergroundFittings.sign(level, piece, piece.local(12, 3, 22), Direction.NORTH, DyeColor.BLUE,
                "KASA", "BILETOWA", "", "MELNEVO 0.50");
        // The machine bank starts at x 20 on the ticket-hall row z 22. The bins that follow take x
        // 38, 41, 44 and 47.
        UndergroundFittings.machineBank(level, piece, 20, 22, 8, Direction.EAST, machines);
        for (int lx = 38; lx < 50; lx += 3) {
            level.fill(piece.local(lx, 1, 22), YardBlocks.facing(ModBlocks.RECYCLING_BIN.get(), Direction.NORTH));
        }

        // The maintenance band.
        int depth = piece.zone().depth();
        // The last room argument (7, 21, 35 and 49) matches the x of the sign placed for that room
        // on row z 29, just north of the room's z 30 edge.
        UndergroundFittings.room(level, piece, 2, 30, 13, depth - 1, 5, Direction.NORTH, 7, rooms);
        UndergroundFittings.room(level, piece, 16, 30, 27, depth - 1, 5, Direction.NORTH, 21, rooms);
        UndergroundFittings.room(level, piece, 30, 30, 41, depth - 1, 5, Direction.NORTH, 35, rooms);
        UndergroundFittings.room(level, piece, 44, 30, 54, depth - 1, 5, Direction.NORTH, 49, rooms);
        UndergroundFittings.sign(level, piece, piece.local(7, 3, 29), Direction.NORTH, DyeColor.RED,
                "SERWIS", "TYLKO DLA", "OBSLUGI");
        UndergroundFittings.sign(level, piece, piece.local(21, 3, 29), Direction.NORTH, DyeColor.RED,
                "ROZDZIELNIA", "WYSOKIE", "NAPIECIE");
        UndergroundFittings.sign(level, piece, piece.local(35, 3, 29), Direction.NORTH, DyeColor.WHITE,
                "MAGAZYN 1");
        UndergroundFittings.sign(level, piece, piece.local(49, 3, 29), Direction.NORTH, DyeColor.WHITE,
                "MAGAZYN 2");

        // Locker room kit.
        for (int lx = 3; lx <= 12; lx += 2) {
            // The lockers at x 3, 5, 7, 9 and 11 line the back row of the first maintenance room,
            // which spans x 2–13.
            level.fill(piece.local(lx, 1, depth - 2), YardBlocks.facing(
                    ModBlocks.EMPLOYEE_LOCKER.get(), Direction.NORTH));
        }
        // Row z 32 is the first row inside the rooms, two blocks in from their z 30 edge. It holds
        // the front-row kit here and in the depot room.
        level.fill(piece.local(4, 1, 32), ModBlocks.CLEANING_EQUIPMENT.get().m_49966_());
        level.fill(piece.local(6, 1, 32), ModBlocks.TRASH_BAGS.get().m_49966_());
        level.fill(piece.local(8, 1, 32), UndergroundBlocks.crate(props));
        UndergroundFittings.cache(level, piece, piece.local(11, 1, 32), Direction.NORTH, props);

        // Depot row: rolling-stock parts along the wall.
        for (int lx = 18; lx <= 25; lx++) {
            // The depot row fills x 18–25, inside the second room (x 16–27). Each column gets two
            // rust blocks and a lamp at ly 3, with bars one row further north at depth - 3.
            level.fill(piece.local(lx, 1, depth - 2), UndergroundBlocks.rust(props));
            level.fill(piece.local(lx, 2, depth - 2), UndergroundBlocks.rust(props));
            level.fill(piece.local(lx, 3, depth - 2), UndergroundBlocks.lamp().m_49966_());
            level.fill(piece.local(lx, 1, depth - 3), UndergroundBlocks.barsAlong(Direction.Axis.X));
        }
        // The machines at x 19 and 24 on row z 32 face the depot row across the room.
        level.fill(piece.local(19, 1, 32), UndergroundBlocks.machine(machines));
        level.fill(piece.local(24, 1, 32), UndergroundBlocks.machine(machines));

        // Storerooms with shelving.
        storeroom(level, piece, 31, 40, 32, depth - 2, props);
        // The storerooms fill the third and fourth rooms: x 31–40 inside 30–41, and x 45–53 inside
        // 44–54. Shelving goes on row depth - 2 and crates go on row z 32.
        storeroom(level, piece, 45, 53, 32, depth - 2, props);

        // The carriages standing on the tracks.
        metroCar(level, piece, 6, 13, 3, 5, true, train);
        // The carriages cover x 6–13, 15–22, 24–31 and 34–41, all on the z 3–5 trench, with one-
        // or two-block gaps between them. The headlights sit at x 13 and x 15 for the first pair,
        // then x 24 and x 41.
        metroCar(level, piece, 15, 22, 3, 5, false, train);
        metroCar(level, piece, 24, 31, 3, 5, false, train);
        metroCar(level, piece, 34, 41, 3, 5, true, train);

        // Tunnel signage.
        UndergroundFittings.sign(level, piece, piece.local(9, 3, 0), Direction.SOUTH, DyeColor.BLUE,
                piece.zone().label(), "", "PERON 1");
        UndergroundFittings.sign(level, piece, piece.local(30, 3, 0), Direction.SOUTH, DyeColor.YELLOW,
                "NIE WCHODZIC", "NA TORY");

        // Hidden room.
        UndergroundFittings.secretRoom(level, piece, 46, 23, 52, 28, 4, Direction.WEST, piece.stream(S_SECRET));

        // ----- Atmosphere ---------------------------------------------------------------------
        UndergroundFittings.spawner(level, piece, piece.local(20, 1, 33), EntityType.f_20554_);
        UndergroundFittings.spawner(level, piece, piece.local(48, 1, 4), EntityType.f_20501_);
        // This is the only draw from the mobs stream. It decides whether the third spawner is
        // placed at x 3, z 15.
        if (mobs.m_188499_()) {
            UndergroundFittings.spawner(level, piece, piece.local(3, 1, 15), EntityType.f_20524_);
        }
        // floorLitter gets 13 and cobwebs gets oneIn 40. Each builder passes its own pair of
        // values.
        UndergroundFittings.floorLitter(level, piece, 13, C_LITTER);
        cobwebs(level, piece, 40, C_SCATTER);
        UndergroundFittings.cache(level, piece, piece.local(54, 1, 15), Direction.WEST, props);
        UndergroundFittings.cache(level, piece, piece.local(2, 1, 4), Direction.EAST, props);
        // This runs last and takes the same z range (10–12) and rail row (11) as the second
        // trench, so it overlays that trench after everything else is in place.
        UndergroundFittings.runningLine(level, piece, 10, 12, 11);
    }

    /** Track trench along the tunnel length (WEST–EAST): ballast below, a rail on row railZ. */
    private static void trench(YardWriter level, UndergroundPiece piece, int lz0, int lz1, int railZ) {
        // Every column of rows lz0 to lz1 along the full width is handled. Landing columns and
        // columns the writer does not own are skipped before any column random is drawn.
        for (int lx = 0; lx < piece.zone().width(); lx++) {
            for (int lz = lz0; lz <= lz1; lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos floor = piece.local(lx, 0, lz);
                if (!level.ownsColumn(floor.m_123341_(), floor.m_123343_())) {
                    continue;
                }
                // Draws from this column random come in a fixed order. The first picks the block
                // beneath the floor. The second either picks the rail-row block or decides whether
                // litter is placed.
                RandomSource col = piece.columnRandom(floor.m_123341_(), floor.m_123343_(), C_SOLID);
                // m_188503_(6) == 0 puts Blocks.f_49994_ beneath the floor; any other draw puts
                // rubble there.
                level.set(floor.m_7495_(), col.m_188503_(6) == 0 ? Blocks.f_49994_.m_49966_() : UndergroundBlocks.rubble(col));
                // On the rail row, a zero draw with bound 11 puts Blocks.f_50016_ in place of an
                // X-axis rail.
                if (lz == railZ) {
                    level.set(floor, col.m_188503_(11) == 0 ? Blocks.f_50016_.m_49966_()
                            : UndergroundFittings.rail(Direction.Axis.X));
                } else {
                    // Off the rail row the floor block is cleared first. A zero draw with bound 7
                    // then sets litter into that emptied cell.
                    level.air(floor);
                    if (col.m_188503_(7) == 0) {
                        level.set(floor, UndergroundBlocks.litter(col));
                    }
                }
            }
        }
    }

    /** One metro carriage: a rusted shell with a doorway, windows and a headlight. */
    private static void metroCar(YardWriter level, UndergroundPiece piece, int lx0, int lx1, int lz0, int lz1,
            boolean headlightEast, RandomSource rand) {
        // For the first carriage (x 6–13) the bound is max(1, 13 - 6 - 3) = 4, so doorAt is 8 plus
        // a draw with bound 4. Math.max keeps the bound at least 1 for carriages shorter than five
        // blocks.
        int doorAt = lx0 + 2 + rand.m_188503_(Math.max(1, lx1 - lx0 - 3));
        // This is drawn once per carriage and shared by all its columns; it only affects the roof
        // at ly 3.
        boolean gutted = rand.m_188503_(4) == 0;
        for (int lx = lx0; lx <= lx1; lx++) {
            for (int lz = lz0; lz <= lz1; lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos base = piece.local(lx, 0, lz);
                if (!level.ownsColumn(base.m_123341_(), base.m_123343_())) {
                    continue;
                }
                RandomSource col = piece.columnRandom(base.m_123341_(), base.m_123343_(), C_SOLID);
                // With lz0 3 and lz1 5, rows z 3 and z 5 are the long sides and z 4 is the open
                // aisle. Columns that are neither side nor end are cleared at ly 1–2.
                boolean side = lz == lz0 || lz == lz1;
                boolean end = lx == lx0 || lx == lx1;
                level.set(base, UndergroundBlocks.rust(col));
                for (int ly = 1; ly <= 2; ly++) {
                    if (side || end) {
                        // Windows go only at ly 2 on the long sides, at odd offsets from lx0. For
                        // the carriage at x 6–13 that gives x 7, 9, 11 and 13.
                        boolean window = ly == 2 && (lx - lx0) % 2 == 1 && side;
                        // The doorway is tested before the window, so it wins when doorAt lands on
                        // a window column. Both long sides, z 3 and z 5, open at the same x.
                        boolean doorway = side && lx == doorAt;
                        if (doorway) {
                            level.air(base.m_6630_(ly));
                        } else if (window) {
                            level.set(base.m_6630_(ly), col.m_188503_(4) == 0
                                    ? Blocks.f_50016_.m_49966_() : UndergroundBlocks.pane());
                        } else {
                            level.set(base.m_6630_(ly), UndergroundBlocks.rust(col));
                        }
                    } else {
                        level.air(base.m_6630_(ly));
                    }
                }
                // The roof at ly 3 covers every column. Only gutted carriages can show
                // Blocks.f_50016_ there, and only when a further draw with bound 5 comes up zero.
                level.set(base.m_6630_(3), gutted && col.m_188503_(5) == 0 ? Blocks.f_50016_.m_49966_() : UndergroundBlocks.rust(col));
                // Litter is placed only in interior columns, on top of the floor at ly 1.
                if (!side && !end && col.m_188503_(4) == 0) {
                    level.fill(base.m_6630_(1), UndergroundBlocks.litter(col));
                }
            }
        }
        // Headlight at one end; sometimes a cache inside.
        int lightX = headlightEast ? lx1 : lx0;
        // The headlight sits on the centre row, (3 + 5) / 2 = 4 for the track carriages, at ly 1
        // of the chosen end.
        int lightZ = (lz0 + lz1) / 2;
        if (!piece.isLanding(lightX, lightZ)) {
            level.set(piece.local(lightX, 1, lightZ), UndergroundBlocks.lamp().m_49966_());
        }
        // && short-circuits, so when includeLoot is off the train stream skips this draw and the
        // following carriages roll different values.
        if (piece.config().includeLoot && rand.m_188503_(2) == 0) {
            UndergroundFittings.cache(level, piece, piece.local(lx0 + 1, 1, (lz0 + lz1) / 2), Direction.EAST, rand);
        }
    }

    /**
     * Each column of the back row lz1 may get two shelves, and the matching front-row column lz0
     * may get a crate. A column is skipped if either of its two rows is a landing.
     */
    private static void storeroom(YardWriter level, UndergroundPiece piece, int lx0, int lx1, int lz0, int lz1,
            RandomSource rand) {
        for (int lx = lx0; lx <= lx1; lx++) {
            if (piece.isLanding(lx, lz0) || piece.isLanding(lx, lz1)) {
                continue;
            }
            BlockPos at = piece.local(lx, 1, lz1);
            if (!level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                continue;
            }
            RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), C_SCATTER);
            // Any nonzero draw with bound 6 places the shelving. A crate is only possible in a
            // column that got shelving, and needs a zero draw with bound 3.
            if (col.m_188503_(6) != 0) {
                level.fill(at, UndergroundBlocks.shelf(col, Direction.NORTH));
                level.fill(at.m_7494_(), UndergroundBlocks.shelf(col, Direction.NORTH));
                if (col.m_188503_(3) == 0) {
                    level.fill(piece.local(lx, 1, lz0), UndergroundBlocks.crate(col));
                }
            }
        }
        // The final cache uses the passed stream rather than a column random. It sits at lx1 - 1
        // on the front row.
        UndergroundFittings.cache(level, piece, piece.local(lx1 - 1, 1, lz0), Direction.SOUTH, rand);
    }

    // ----- Factories ------------------------------------------------------------------------

    /**
     * The factory hall: high catwalks, press lines with conveyors, a generator room, a control
     * room, a loading bay, rack rows and a press pit.
     */
    private static void factory(YardWriter level, UndergroundPiece piece) {
        // Every room call takes the rooms stream. Every generator, bank and conveyor call takes
        // machines, and the remaining fittings take props.
        RandomSource props = piece.stream(S_PROPS);
        RandomSource rooms = piece.stream(S_ROOMS);
        RandomSource machines = piece.stream(S_MACHINES);

        // These three are read once and used throughout the method, so the layout scales with the
        // zone's size.
        int w = piece.zone().width();
        int d = piece.zone().depth();
        int h = piece.zone().height();

        // Lighting, skirting and ceiling pipes; emergency lights on an 11-block grid.
        UndergroundFittings.ceilingLights(level, piece, 7, C_LIGHT);
        UndergroundFittings.wallSkirting(level, piece, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 12, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 24, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 35, C_TRIM);
        // Emergency lights go on a grid at 5, 16, 27 and so on along each axis, stopping two
        // blocks short of the east and south walls.
        for (int lx = 5; lx < w - 2; lx += 11) {
            for (int lz = 5; lz < d - 2; lz += 11) {
                UndergroundFittings.emergencyLight(level, piece, lx, lz);
            }
        }

        // ----- The catwalks (high) -------------------------------------------------------------
        UndergroundFittings.catwalk(level, piece, 2, 7, w - 3, 9, 7, props);
        // The south catwalk mirrors the north one at z d - 10 to d - 8.
        UndergroundFittings.catwalk(level, piece, 2, d - 10, w - 3, d - 8, 7, props);
        // The spine catwalk covers x 23–25 from z 10 to d - 11. It starts one row after the north
        // catwalk ends (z 9) and stops one row before the south catwalk starts (d - 10), joining
        // the two.
        UndergroundFittings.catwalk(level, piece, 23, 10, 25, d - 11, 7, props);

        // ----- Press lines (floor level) : machine bank + conveyor, two lines ------------------
        UndergroundFittings.machineBank(level, piece, 4, 15, 20, Direction.EAST, machines);
        UndergroundFittings.machineBank(level, piece, 4, 31, 20, Direction.EAST, machines);
        UndergroundFittings.conveyor(level, piece, 4, 20, 40, Direction.EAST, machines);
        UndergroundFittings.conveyor(level, piece, 4, 26, 40, Direction.EAST, machines);
        // Pipe risers along row 18.
        for (int lx = 6; lx < w - 4; lx += 6) {
            // Risers stand at x 6, 12, 18 and so on, below w - 4, on row 18 between the first bank
            // and the first conveyor. Each rises from ly 1 to the zone height inclusive.
            for (int ly = 1; ly <= h; ly++) {
                if (!piece.isLanding(lx, 18)) {
                    level.fill(piece.local(lx, ly, 18), UndergroundBlocks.pipe().m_49966_());
                }
            }
        }

        // ----- Generator room (west end) -------------------------------------------------------
        UndergroundFittings.room(level, piece, 2, 2, 11, 11, 6, Direction.SOUTH, 6, rooms);
        // The generators stand at x 4, 6 and 8 on row z 4, each capped by a pipe, with a second
        // row at z 8. The lamp at ly 5 stays under the room height of 6.
        for (int lx = 4; lx <= 9; lx += 2) {
            level.fill(piece.local(lx, 1, 4), UndergroundBlocks.machine(machines));
            level.fill(piece.local(lx, 2, 4), UndergroundBlocks.pipe().m_49966_());
            level.fill(piece.local(lx, 1, 8), UndergroundBlocks.machine(machines));
        }
        level.fill(piece.local(6, 5, 6), UndergroundBlocks.lamp().m_49966_());
        // The sign sits on z 12, just outside the room's z 11 edge, at x 6, the same x given as
        // the room's last argument.
        UndergroundFittings.sign(level, piece, piece.local(6, 3, 12), Direction.SOUTH, DyeColor.RED,
                "GENERATOR", "NIE OTWIERAC", "PRACUJE");
        UndergroundFittings.cache(level, piece, piece.local(9, 1, 9), Direction.WEST, props);

        // ----- Control room (east end, window onto the hall) -----------------------------------
        UndergroundFittings.room(level, piece, w - 12, 2, w - 3, 7, 5, Direction.SOUTH, w - 8, rooms);
        // These panes are set after the room is built, so they replace its z 7 wall at ly 2–3 from
        // w - 11 to w - 4, making a window onto the hall.
        for (int lx = w - 11; lx <= w - 4; lx++) {
            if (!piece.isLanding(lx, 7)) {
                level.set(piece.local(lx, 2, 7), UndergroundBlocks.pane());
                level.set(piece.local(lx, 3, 7), UndergroundBlocks.pane());
            }
        }
        // This re-opens ly 2 at w - 8, the same x passed to room above. It must come after the
        // panes, or they would fill the gap back in.
        level.air(piece.local(w - 8, 2, 7));
        // The consoles stand at w - 11, w - 9, w - 7 and w - 5 on row z 3, with a south-facing
        // camera in front of each on z 4.
        for (int lx = w - 11; lx <= w - 5; lx += 2) {
            level.fill(piece.local(lx, 1, 3), UndergroundBlocks.labKit(props));
            level.fill(piece.local(lx, 1, 4), YardBlocks.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.SOUTH));
        }
        UndergroundFittings.sign(level, piece, piece.local(w - 8, 3, 8), Direction.SOUTH, DyeColor.BLUE,
                "STEROWNIA", piece.zone().label());

        // ----- Loading bay (south) -------------------------------------------------------------
        for (int lx = 3; lx <= 13; lx++) {
            // The bay covers x 3–13 by z d - 6 to d - 2. Draws 0 to 3 with bound 9 place a pallet,
            // boxes, a two-high crate stack or a parking block; draws 4 to 8 leave the column
            // empty.
            for (int lz = d - 6; lz <= d - 2; lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos at = piece.local(lx, 1, lz);
                if (!level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                    continue;
                }
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), C_SCATTER);
                int roll = col.m_188503_(9);
                if (roll == 0) {
                    level.fill(at, ModBlocks.DELIVERY_PALLET.get().m_49966_());
                } else if (roll == 1) {
                    level.fill(at, ModBlocks.CARDBOARD_BOXES.get().m_49966_());
                } else if (roll == 2) {
                    level.fill(at, UndergroundBlocks.crate(col));
                    level.fill(at.m_7494_(), UndergroundBlocks.crate(col));
                } else if (roll == 3) {
                    level.fill(at, ModBlocks.FORKLIFT_PARKING.get().m_49966_());
                }
            }
        }
        // The forklift stands at x 15, just east of the bay's x 13 edge, on row d - 4.
        UndergroundFittings.forklift(level, piece, 15, d - 4, Direction.EAST, props);
        UndergroundFittings.sign(level, piece, piece.local(8, 3, d - 7), Direction.NORTH, DyeColor.YELLOW,
                "ZALADUNEK", "STREFA", "RUCHU");

        // ----- Rack rows (southeast) -----------------------------------------------------------
        for (int lz = d - 12; lz <= d - 3; lz += 3) {
            // The loop puts rack rows at d - 12, d - 9, d - 6 and d - 3, each from w - 12 to w -
            // 3.
            UndergroundFittings.rackRow(level, piece, lz, w - 12, w - 3, Direction.WEST, props);
        }

        // ----- Hall sign on the north wall -----------------------------------------------------
        UndergroundFittings.sign(level, piece, piece.local(w / 2, 3, 0), Direction.SOUTH, DyeColor.WHITE,
                piece.zone().label(), "", "HALA GLOWNA");
        // Warning signs along the north wall, banners along the south wall.
        for (int lx = 8; lx < w - 6; lx += 12) {
            // The warning signs on z 1 and the banners on d - 2 share x 8, 20, 32 and so on, below
            // w - 6, both at ly 2.
            level.fill(piece.local(lx, 2, 1), YardBlocks.facing(ModBlocks.WARNING_SIGN.get(), Direction.SOUTH));
            level.fill(piece.local(lx, 2, d - 2), YardBlocks.facing(ModBlocks.FACTORY_BANNER.get(), Direction.NORTH));
        }
        // Traffic cones along the east wall.
        for (int lz = 20; lz < d - 12; lz += 4) {
            // The cones stand on x w - 4 at z 20, 24, 28 and so on, stopping below d - 12, where
            // the rack rows begin.
            level.fill(piece.local(w - 4, 1, lz), ModBlocks.TRAFFIC_CONE.get().m_49966_());
        }

        // Hidden room by the east wall.
        UndergroundFittings.secretRoom(level, piece, w - 10, 20, w - 4, 26, 4, Direction.WEST, piece.stream(S_SECRET));

        // ----- Atmosphere ----------------------------------------------------------------------
        UndergroundFittings.spawner(level, piece, piece.local(6, 1, 6), EntityType.f_20501_);
        // The centre spawner uses integer halves. For a 45-wide zone, w / 2 is 22.
        UndergroundFittings.spawner(level, piece, piece.local(w / 2, 1, d / 2), EntityType.f_20523_);
        UndergroundFittings.spawner(level, piece, piece.local(4, 1, d - 4), EntityType.f_20554_);
        UndergroundFittings.floorLitter(level, piece, 15, C_LITTER);
        cobwebs(level, piece, 45, C_SCATTER);
        UndergroundFittings.cache(level, piece, piece.local(w - 5, 1, d - 5), Direction.WEST, props);
        // This cache stands against the west side at z 24, between the conveyors at z 20 and z 26.
        UndergroundFittings.cache(level, piece, piece.local(2, 1, 24), Direction.EAST, props);

        // Press pit.
        UndergroundFittings.pressPit(level, piece, 27, 10, 41, 18);
    }

    // ----- Secret laboratories ---------------------------------------------------------------

    /**
     * Laboratory: solid rock carved into a grid of corridors and cells. Each open cell is a tank
     * room, computer room, test chamber or research room; one cell hides a secret room.
     */
    private static void laboratory(YardWriter level, UndergroundPiece piece) {
        // Every room-kind decision and the three special-cell picks come from rooms. The secret
        // room takes its own S_SECRET stream.
        RandomSource props = piece.stream(S_PROPS);
        RandomSource rooms = piece.stream(S_ROOMS);
        RandomSource machines = piece.stream(S_MACHINES);

        // h is used only for solidFill. Every carve and cut below uses the fixed ceiling of 4, so
        // corridors and cells open ly 1–4 and the rock above stays solid.
        int h = piece.zone().height();
        int ceil = 4;

        UndergroundFittings.solidFill(level, piece, h, C_SOLID);
        // Each corridor is three wide, band to band + 2, and runs along both axes from 1 to 38.
        // The three values give z 8–10, 19–21 and 30–32 crossed by x 8–10, 19–21 and 30–32.
        for (int band : CORRIDOR) {
            UndergroundFittings.carve(level, piece, 1, band, 38, band + 2, 1, ceil);
            UndergroundFittings.carve(level, piece, band, 1, band + 2, 38, 1, ceil);
        }
        // Ceiling lights along the corridors.
        for (int band : CORRIDOR) {
            // The lights sit on each corridor's centre line, band + 1, at x (or z) 3, 8, 13, 18,
            // 23, 28 and 33, set into the ceiling at ly 4.
            for (int lx = 3; lx < 38; lx += 5) {
                if (!piece.isLanding(lx, band + 1)) {
                    level.set(piece.local(lx, ceil, band + 1), UndergroundBlocks.ceilingLight(
                            piece.columnRandom(piece.local(lx, 0, band + 1).m_123341_(),
                                    piece.local(lx, 0, band + 1).m_123343_(), C_LIGHT)));
                }
            }
            for (int lz = 3; lz < 38; lz += 5) {
                if (!piece.isLanding(band + 1, lz)) {
                    level.set(piece.local(band + 1, ceil, lz), UndergroundBlocks.ceilingLight(
                            piece.columnRandom(piece.local(band + 1, 0, lz).m_123341_(),
                                    piece.local(band + 1, 0, lz).m_123343_(), C_LIGHT)));
                }
            }
        }

        // Four by four cells: one hidden, two left solid, the rest furnished rooms.
        int secret = rooms.m_188503_(16);
        // The three picks are independent draws with bound 16, so they can coincide. The lab may
        // end up with fewer than two rock-filled cells.
        int solidA = rooms.m_188503_(16);
        int solidB = rooms.m_188503_(16);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // i picks the x band and j the z band. For example, i = 1 and j = 2 give cell 6,
                // covering x 13–17 and z 24–28.
                int cell = i * 4 + j;
                // kind is drawn before any skip, so each of the 16 cells takes one draw from rooms
                // and the sequence stays fixed. Moving this line below the skips would change
                // every later cell's kind.
                int kind = rooms.m_188503_(4);
                int lx0 = BAND_START[i];
                int lx1 = BAND_END[i];
                int lz0 = BAND_START[j];
                int lz1 = BAND_END[j];
                // The solid check runs first. If secret equals solidA or solidB, that cell stays
                // rock and no secret room is built.
                if (cell == solidA || cell == solidB) {
                    continue;
                }
                if (cell == secret) {
                    // The wall side is EAST for columns 0–2 and WEST for column 3, which is the
                    // side facing the nearest corridor, matching labSecretHint.
                    UndergroundFittings.secretRoom(level, piece, lx0, lz0, lx1, lz1, 3,
                            i < 3 ? Direction.EAST : Direction.WEST, piece.stream(S_SECRET));
                    labSecretHint(level, piece, i, j);
                    continue;
                }
                // The cell is carved out of the solid fill before the door and lamp are placed.
                // For cell 0 (x 2–6, z 2–6) the lamp lands at (4, 4, 4).
                UndergroundFittings.carve(level, piece, lx0, lz0, lx1, lz1, 1, ceil);
                labDoor(level, piece, i, j, ceil);
                level.set(piece.local((lx0 + lx1) / 2, ceil, (lz0 + lz1) / 2),
                        UndergroundBlocks.lamp().m_49966_());
                switch (kind) {
                    case 0 -> tankRoom(level, piece, lx0, lz0, lx1, lz1, props);
                    case 1 -> computerRoom(level, piece, lx0, lz0, lx1, lz1, machines);
                    case 2 -> testChamber(level, piece, lx0, lz0, lx1, lz1, props);
                    default -> researchRoom(level, piece, lx0, lz0, lx1, lz1, props);
                }
            }
        }

        // Entrance sign and a warning in the corridor.
        UndergroundFittings.sign(level, piece, piece.local(9, 3, 1), Direction.SOUTH, DyeColor.LIGHT_BLUE,
                piece.zone().label(), "", "STREFA", "CZYSTA");
        // The warning sign sits on the first z corridor (z 8–10), at x 20 inside the middle x
        // corridor.
        UndergroundFittings.sign(level, piece, piece.local(20, 3, 9), Direction.SOUTH, DyeColor.RED,
                "UWAGA", "PROBY", "BUTELEK", "NIE DOTYKAC");

        // ----- Atmosphere ----------------------------------------------------------------------
        UndergroundFittings.spawner(level, piece, piece.local(20, 1, 20), EntityType.f_20523_);
        UndergroundFittings.spawner(level, piece, piece.local(31, 1, 9), EntityType.f_20554_);
        UndergroundFittings.floorLitter(level, piece, 22, C_LITTER);
        cobwebs(level, piece, 55, C_SCATTER);
    }

    /**
     * Each value is the low edge of a three-wide corridor. Cell bands fit in the gaps between
     * these corridors.
     */
    private static final int[] CORRIDOR = {8, 19, 30};
    /**
     * The cell bands are x or z 2–6, 13–17, 24–28 and 35–38. The first three end one block short
     * of the corridor to their east (8, 19, 30); the last starts two blocks past the corridor
     * ending at 32.
     */
    private static final int[] BAND_START = {2, 13, 24, 35};
    private static final int[] BAND_END = {6, 17, 28, 38};

    /** Doorway from a cell into the adjacent corridor, centred on the cell. */
    private static void labDoor(YardWriter level, UndergroundPiece piece, int i, int j, int ceil) {
        // The door is centred on the cell's z band. j = 0 gives (2 + 6) / 2 = 4, and j = 3 gives
        // (35 + 38) / 2 = 36 with integer division.
        int lz = (BAND_START[j] + BAND_END[j]) / 2;
        // For i < 3 the wall is BAND_END + 1 (7, 18 or 29), the single column between the cell and
        // the corridor. For i = 3 it is 34, the inner of the two wall columns.
        int wall = i < 3 ? BAND_END[i] + 1 : BAND_START[i] - 1;
        cut(level, piece, wall, lz, ceil);
        // The last column of cells has a two-block wall and needs a second cut.
        if (i == 3) {
            // Column 33 lies between the corridor ending at 32 and column 34, so both must be
            // opened for the last cells to reach it.
            cut(level, piece, BAND_START[i] - 2, lz, ceil);
        }
    }

    /** Marks the wall where the hidden cell adjoins the corridor. */
    private static void labSecretHint(YardWriter level, UndergroundPiece piece, int i, int j) {
        int lz = (BAND_START[j] + BAND_END[j]) / 2;
        // The hint goes on the wall column that touches the corridor: BAND_END + 1 for the first
        // three columns, and 33 for the last.
        int lx = i < 3 ? BAND_END[i] + 1 : BAND_START[i] - 2;
        if (piece.isLanding(lx, lz)) {
            return;
        }
        // Blocks.f_50224_ fills ly 1 and 2 of that column.
        level.set(piece.local(lx, 1, lz), Blocks.f_50224_.m_49966_());
        level.set(piece.local(lx, 2, lz), Blocks.f_50224_.m_49966_());
    }

    /** Opens a doorway two blocks high, or three when the ceiling allows, in a wall column. */
    private static void cut(YardWriter level, UndergroundPiece piece, int lx, int lz, int ceil) {
        if (piece.isLanding(lx, lz)) {
            return;
        }
        // The doorway always opens ly 1 and 2; the third block needs ceil of at least 3. Every
        // caller here passes 4, so doors are three high.
        level.air(piece.local(lx, 1, lz));
        level.air(piece.local(lx, 2, lz));
        if (ceil >= 3) {
            level.air(piece.local(lx, 3, lz));
        }
    }

    private static void tankRoom(YardWriter level, UndergroundPiece piece, int lx0, int lz0, int lx1, int lz1,
            RandomSource rand) {
        // Tank spots sit at odd offsets inside the cell. For x 2–6 and z 2–6 that is x 3 and 5 by
        // z 3 and 5, four spots. Each spot gets a tank when the draw with bound 3 is nonzero.
        for (int lx = lx0 + 1; lx <= lx1 - 1; lx += 2) {
            for (int lz = lz0 + 1; lz <= lz1 - 1; lz += 2) {
                if (rand.m_188503_(3) != 0) {
                    UndergroundFittings.glassTank(level, piece, lx, lz, 2, rand);
                }
            }
        }
        UndergroundFittings.cache(level, piece, piece.local(lx0 + 1, 1, lz1 - 1), Direction.NORTH, rand);
    }

    private static void computerRoom(YardWriter level, UndergroundPiece piece, int lx0, int lz0, int lx1, int lz1,
            RandomSource rand) {
        // Workstations along the north side, with panes on every other one.
        for (int lx = lx0; lx <= lx1; lx++) {
            // The workstation row spans the whole north edge lz0. The even offsets from lx0 (lx0,
            // lx0 + 2, and so on) get a pane at ly 2 on top.
            if (!piece.isLanding(lx, lz0)) {
                level.fill(piece.local(lx, 1, lz0), UndergroundBlocks.labKit(rand));
                if ((lx - lx0) % 2 == 0) {
                    level.fill(piece.local(lx, 2, lz0), UndergroundBlocks.pane());
                }
            }
        }
        // Equipment along the west wall.
        for (int lz = lz0 + 1; lz <= lz1; lz++) {
            // Equipment along the west wall starts at lz0 + 1, because lz0 is already taken by the
            // workstation row. Each column needs a nonzero draw with bound 3.
            if (!piece.isLanding(lx0, lz) && rand.m_188503_(3) != 0) {
                level.fill(piece.local(lx0, 1, lz), UndergroundBlocks.labKit(rand));
            }
        }
        level.fill(piece.local(lx1, 1, lz1), UndergroundBlocks.machine(rand));
    }

    private static void testChamber(YardWriter level, UndergroundPiece piece, int lx0, int lz0, int lx1, int lz1,
            RandomSource rand) {
        // Glass partition across the middle; bottles on the far side.
        int midZ = (lz0 + lz1) / 2;
        // The partition fills ly 1–3 across the full cell width on midZ. For z 13–17, midZ is 15.
        for (int lx = lx0; lx <= lx1; lx++) {
            if (!piece.isLanding(lx, midZ)) {
                for (int ly = 1; ly <= 3; ly++) {
                    level.set(piece.local(lx, ly, midZ), UndergroundBlocks.pane());
                }
            }
        }
        // Doorway through the partition.
        int doorX = lx0 + 1 + rand.m_188503_(Math.max(1, lx1 - lx0 - 1));
        // doorX is lx0 + 1 plus a draw with bound max(1, lx1 - lx0 - 1). For a cell x 2–6 the
        // bound is 3. The doorway clears ly 1–2 of the partition just built.
        if (!piece.isLanding(doorX, midZ)) {
            level.air(piece.local(doorX, 1, midZ));
            level.air(piece.local(doorX, 2, midZ));
        }
        // Bottles go only on the far side of the partition, z midZ + 1 to lz1 - 1, and skip the
        // outer columns. Each needs a zero draw with bound 3.
        for (int lx = lx0 + 1; lx <= lx1 - 1; lx++) {
            for (int lz = midZ + 1; lz <= lz1 - 1; lz++) {
                if (!piece.isLanding(lx, lz) && rand.m_188503_(3) == 0) {
                    level.fill(piece.local(lx, 1, lz), UndergroundBlocks.bottle(rand));
                }
            }
        }
        level.fill(piece.local(lx0 + 1, 1, lz0 + 1), UndergroundBlocks.machine(rand));
        UndergroundFittings.cache(level, piece, piece.local(lx1 - 1, 1, lz1 - 1), Direction.WEST, rand);
    }

    private static void researchRoom(YardWriter level, UndergroundPiece piece, int lx0, int lz0, int lx1, int lz1,
            RandomSource rand) {
        // Shelves with bottles along the east wall, workbenches by the west.
        for (int lz = lz0; lz <= lz1; lz++) {
            // Each east-wall column with a nonzero draw (bound 4) gets a west-facing shelf at ly 1
            // with a bottle above it at ly 2.
            if (!piece.isLanding(lx1, lz) && rand.m_188503_(4) != 0) {
                level.fill(piece.local(lx1, 1, lz), UndergroundBlocks.shelf(rand, Direction.WEST));
                level.fill(piece.local(lx1, 2, lz), UndergroundBlocks.bottle(rand));
            }
        }
        level.fill(piece.local(lx0 + 1, 1, lz0 + 1), UndergroundBlocks.labKit(rand));
        level.fill(piece.local(lx0 + 2, 1, lz0 + 1), UndergroundBlocks.labKit(rand));
        level.fill(piece.local(lx0 + 1, 1, lz1 - 1), UndergroundBlocks.crate(rand));
        // The cache is placed only on a zero draw with bound 2, beside the crate in the south-west
        // corner.
        if (rand.m_188503_(2) == 0) {
            UndergroundFittings.cache(level, piece, piece.local(lx0 + 2, 1, lz1 - 1), Direction.NORTH, rand);
        }
    }

    // ----- Flooded tunnels ---------------------------------------------------------------------

    /**
     * Flooded tunnels: galleries carved through rock with water-filled sumps, broken pumps and a
     * flooded cache room.
     */
    private static void flooded(YardWriter level, UndergroundPiece piece) {
        // water is used only for the dripstone rolls. props covers the wall fittings, lamps and
        // caches, and machines covers the pumps.
        RandomSource props = piece.stream(S_PROPS);
        RandomSource water = piece.stream(S_WATER);
        RandomSource machines = piece.stream(S_MACHINES);
        int h = piece.zone().height();
        int ceil = 4;

        // The whole zone is filled solid first, so every gallery, sump and room below is cut out
        // of that fill.
        UndergroundFittings.solidFill(level, piece, h, C_SOLID);

        // Galleries: two long runs joined by two cross passages.
        UndergroundFittings.carve(level, piece, 1, 4, 46, 10, 1, ceil);
        UndergroundFittings.carve(level, piece, 1, 21, 46, 27, 1, ceil);
        UndergroundFittings.carve(level, piece, 10, 4, 14, 27, 1, ceil);
        UndergroundFittings.carve(level, piece, 33, 4, 37, 27, 1, ceil);

        // Standing water (sumps cut in the floor) and two pumps.
        sump(level, piece, 3, 5, 20, 9, 1);
        // Shallow sumps of depth 1 line long stretches of both galleries; the later depth-3 calls
        // deepen parts of them. Overlapping sumps end up as deep as the deepest call covering
        // them.
        sump(level, piece, 26, 22, 45, 26, 1);
        sump(level, piece, 6, 5, 12, 9, 3);
        sump(level, piece, 30, 22, 38, 26, 3);
        // The cross passages between the galleries (z 12–19) get depth-2 sumps along their middle
        // three columns.
        sump(level, piece, 11, 12, 13, 19, 2);
        sump(level, piece, 34, 12, 36, 19, 2);
        // Both pumps stand inside the depth-1 sumps: (4, 7) inside x 3–20, z 5–9, and (44, 24)
        // inside x 26–45, z 22–26.
        pump(level, piece, 4, 7, Direction.EAST, machines);
        pump(level, piece, 44, 24, Direction.WEST, machines);

        // Pipes along the north and south gallery walls.
        for (int lx = 2; lx <= 45; lx++) {
            // lx % 7 == 0 leaves gaps at x 7, 14, 21, 28, 35 and 42 in the pipe run.
            if (piece.isLanding(lx, 4) || lx % 7 == 0) {
                continue;
            }
            BlockPos at = piece.local(lx, 2, 4);
            if (level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                level.fill(at, UndergroundBlocks.pipe().m_49966_());
                level.fill(piece.local(lx, 3, 27), UndergroundBlocks.pipe().m_49966_());
            }
        }
        // Pipes lying at the bottom of the deep sumps.
        for (int lx = 7; lx <= 11; lx++) {
            // The pipes at ly -2 on x 7–11, z 7 lie in the lowest of the three layers the depth-3
            // sump at x 6–12 cut (ly 0, -1, -2). They are placed after that sump so it cannot
            // cover them.
            if (!piece.isLanding(lx, 7)) {
                level.set(piece.local(lx, -2, 7), UndergroundBlocks.pipe().m_49966_());
            }
        }
        // The same holds here, inside the depth-3 sump at x 30–38, z 22–26.
        for (int lx = 31; lx <= 37; lx++) {
            if (!piece.isLanding(lx, 24)) {
                level.set(piece.local(lx, -2, 24), UndergroundBlocks.pipe().m_49966_());
            }
        }
        for (int lx = 3; lx <= 45; lx += 4) {
            // The row alternates by lx / 4. x 3 gives 0, so z 7; x 7 gives 1, so z 24; x 11 gives
            // 2, so z 7 again.
            int lz = lx / 4 % 2 == 0 ? 7 : 24;
            if (water.m_188503_(3) != 0) {
                UndergroundFittings.dripstone(level, piece, lx, lz);
            }
        }
        // Rusted fittings and bars along the north wall, lamps or rust along the south.
        for (int lx = 5; lx <= 43; lx += 6) {
            // The fittings stand at x 5, 11, 17, 23, 29, 35 and 41. The north wall gets rust at ly
            // 3 over bars at ly 2, on z 5. The south side, z 26, gets a lamp on a zero draw with
            // bound 3, and rust otherwise.
            if (!piece.isLanding(lx, 5)) {
                level.fill(piece.local(lx, 3, 5), UndergroundBlocks.rust(props));
                level.fill(piece.local(lx, 2, 5), UndergroundBlocks.barsAlong(Direction.Axis.X));
                level.fill(piece.local(lx, 3, 26), props.m_188503_(3) == 0
                        ? UndergroundBlocks.lamp().m_49966_() : UndergroundBlocks.rust(props));
            }
        }

        // Flooded reservoir room with caches under the water.
        UndergroundFittings.carve(level, piece, 16, 12, 22, 19, 1, ceil);
        // The reservoir room (x 16–22) and the west cross passage (x 10–14) are separated by the
        // single wall column x 15; this cut joins them.
        cut(level, piece, 15, 15, ceil);
        // The depth-3 sump leaves a one-block dry rim around the room's x 16–22, z 12–19 floor.
        sump(level, piece, 17, 13, 21, 18, 3);
        // Both caches sit at ly -2, the bottom layer of that sump.
        UndergroundFittings.cache(level, piece, piece.local(19, -2, 15), Direction.NORTH, props);
        UndergroundFittings.cache(level, piece, piece.local(18, -2, 17), Direction.EAST, props);

        UndergroundFittings.sign(level, piece, piece.local(19, 3, 12), Direction.SOUTH, DyeColor.YELLOW,
                "ZBIORNIK", "GLEBOKOSC", "3 M");
        UndergroundFittings.sign(level, piece, piece.local(6, 3, 4), Direction.SOUTH, DyeColor.WHITE,
                piece.zone().label(), "", "ODWODNIENIE");
        UndergroundFittings.sign(level, piece, piece.local(40, 3, 21), Direction.SOUTH, DyeColor.RED,
                "POMPY", "NIESPRAWNE");

        // The secret room lies at x 40–45, z 12–18, in the rock between the galleries east of the
        // x 33–37 passage.
        UndergroundFittings.secretRoom(level, piece, 40, 12, 45, 18, 3, Direction.WEST, piece.stream(S_SECRET));
        UndergroundFittings.spawner(level, piece, piece.local(9, 1, 5), EntityType.f_20562_);
        UndergroundFittings.spawner(level, piece, piece.local(34, 1, 26), EntityType.f_20562_);
        UndergroundFittings.spawner(level, piece, piece.local(23, 1, 24), EntityType.f_20554_);
        cobwebs(level, piece, 60, C_SCATTER);
        UndergroundFittings.cache(level, piece, piece.local(45, 1, 9), Direction.WEST, props);
    }

    /** Replaces the floor and the blocks below it with water, at most three deep. */
    private static void sump(YardWriter level, UndergroundPiece piece, int lx0, int lz0, int lx1, int lz1, int depth) {
        // The depth is capped at three layers. A depth of 5 still cuts only ly 0, -1 and -2.
        int cut = Math.min(depth, 3);
        for (int lx = lx0; lx <= lx1; lx++) {
            for (int lz = lz0; lz <= lz1; lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos floor = piece.local(lx, 0, lz);
                if (!level.ownsColumn(floor.m_123341_(), floor.m_123343_())) {
                    continue;
                }
                // down 0 is the floor block itself, so depth 1 replaces only the floor.
                for (int down = 0; down < cut; down++) {
                    level.set(floor.m_6625_(down), Blocks.f_49990_.m_49966_());
                }
            }
        }
    }

    private static void pump(YardWriter level, UndergroundPiece piece, int lx, int lz, Direction facing,
            RandomSource rand) {
        // Only the landing check guards the pump; there is no ownsColumn test, unlike the column
        // loops.
        if (piece.isLanding(lx, lz)) {
            return;
        }
        BlockPos base = piece.local(lx, 1, lz);
        level.set(base, UndergroundBlocks.machine(rand));
        level.set(base.m_7494_(), UndergroundBlocks.rust(rand));
        // The rust block and the three pipes stacked on it form a riser one step from the machine
        // in the facing direction. A single pipe goes on the side given by m_122424_ of facing.
        level.set(base.m_121945_(facing), UndergroundBlocks.rust(rand));
        for (int up = 1; up <= 3; up++) {
            level.set(base.m_121945_(facing).m_6630_(up), UndergroundBlocks.pipe().m_49966_());
        }
        level.fill(base.m_121945_(facing.m_122424_()), UndergroundBlocks.pipe().m_49966_());
    }

    // ----- Warehouse -------------------------------------------------------------------------

    /**
     * Warehouse: rows of storage racks, containers and forklifts, a loading area, a returns desk
     * with the deposit machine and a shop cabinet, and an office in the southwest corner.
     */
    private static void warehouse(YardWriter level, UndergroundPiece piece) {
        RandomSource props = piece.stream(S_PROPS);
        RandomSource racks = piece.stream(S_RACKS);
        RandomSource machines = piece.stream(S_MACHINES);
        // signs gives exactly one draw, which decides the optional warning sign on the north wall.
        RandomSource signs = piece.stream(S_SIGNS);

        int w = piece.zone().width();
        int d = piece.zone().depth();

        UndergroundFittings.ceilingLights(level, piece, 6, C_LIGHT);
        UndergroundFittings.wallSkirting(level, piece, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 2, C_TRIM);
        UndergroundFittings.ceilingPipes(level, piece, 22, C_TRIM);

        // Back-to-back rack rows, each numbered by a sign on the west wall.
        for (int lz = 5; lz <= d - 8; lz += 5) {
            // Rack rows come in back-to-back pairs: row lz faces north and row lz + 1 faces south.
            // The sign number is 1 + (lz - 5) / 5, so lz 5 gives RZAD 1, lz 10 gives RZAD 2 and lz
            // 15 gives RZAD 3.
            UndergroundFittings.rackRow(level, piece, lz, 3, 30, Direction.NORTH, racks);
            UndergroundFittings.rackRow(level, piece, lz + 1, 3, 30, Direction.SOUTH, racks);
            UndergroundFittings.sign(level, piece, piece.local(2, 3, lz), Direction.EAST,
                    DyeColor.WHITE, "RZAD " + (1 + (lz - 5) / 5));
        }

        // Aisles between the racks: bottle pallets, crate stacks, bins.
        for (int lx = 3; lx <= 30; lx++) {
            for (int lz = 7; lz <= d - 8; lz++) {
                // (lz - 5) % 5 < 2 skips the two rack rows of each pair (z 5–6, 10–11 and so on).
                // This leaves three aisle rows, such as z 7–9, between neighbouring pairs.
                if ((lz - 5) % 5 < 2 || piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos at = piece.local(lx, 1, lz);
                if (!level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                    continue;
                }
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), C_SCATTER);
                // Only draws 0 to 2 with bound 16 place anything: a bottle pallet, a two-high
                // crate stack or a recycling container. Other draws leave the aisle column clear.
                int roll = col.m_188503_(16);
                if (roll == 0) {
                    level.fill(at, ModBlocks.BOTTLE_PALLET.get().m_49966_());
                    // The second pallet goes on top only when m_188499_ on the same column random
                    // is true.
                    if (col.m_188499_()) {
                        level.fill(at.m_7494_(), ModBlocks.BOTTLE_PALLET.get().m_49966_());
                    }
                } else if (roll == 1) {
                    level.fill(at, UndergroundBlocks.crate(col));
                    level.fill(at.m_7494_(), UndergroundBlocks.crate(col));
                } else if (roll == 2) {
                    level.fill(at, UndergroundBlocks.recyclingContainer(col, Direction.SOUTH));
                }
            }
        }
        // The containers are stacked against the rack rows' east end. They cover x 33–41 at z 4–6,
        // 9–11 and 16–18.
        UndergroundFittings.container(level, piece, 33, 4, 41, 6, Direction.WEST, props);
        UndergroundFittings.container(level, piece, 33, 9, 41, 11, Direction.WEST, props);
        UndergroundFittings.container(level, piece, 33, 16, 41, 18, Direction.SOUTH, props);
        UndergroundFittings.forklift(level, piece, 31, 8, Direction.WEST, props);
        UndergroundFittings.forklift(level, piece, 31, 20, Direction.NORTH, props);
        UndergroundFittings.forklift(level, piece, 38, 30, Direction.EAST, props);

        // Loading area: pallets, boxes and trash bags.
        for (int lx = 32; lx <= w - 2; lx++) {
            // The loading area covers x 32 to w - 2 and z 32 to d - 4, and uses the C_LITTER salt
            // rather than C_SCATTER.
            for (int lz = 32; lz <= d - 4; lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos at = piece.local(lx, 1, lz);
                if (!level.ownsColumn(at.m_123341_(), at.m_123343_())) {
                    continue;
                }
                RandomSource col = piece.columnRandom(at.m_123341_(), at.m_123343_(), C_LITTER);
                // Draws 0 to 2 with bound 7 place a pallet, boxes or trash bags; draws 3 to 6
                // leave the column empty.
                int roll = col.m_188503_(7);
                if (roll == 0) {
                    level.fill(at, ModBlocks.DELIVERY_PALLET.get().m_49966_());
                } else if (roll == 1) {
                    level.fill(at, ModBlocks.CARDBOARD_BOXES.get().m_49966_());
                } else if (roll == 2) {
                    level.fill(at, ModBlocks.TRASH_BAGS.get().m_49966_());
                }
            }
        }
        UndergroundFittings.sign(level, piece, piece.local(37, 3, 31), Direction.SOUTH,
                DyeColor.YELLOW, "RAMPA", "ZALADUNKOWA", "", piece.zone().label());

        // Returns desk: deposit machine + shop cabinet on the south wall, return-point sign.
        UndergroundFittings.depositMachine(level, piece.local(36, 1, d - 2), Direction.NORTH);
        // The returns desk uses row d - 2, with the return-point sign at x 34, the deposit machine
        // at x 36 and the shop cabinet at x 40.
        UndergroundFittings.shopCabinet(level, piece.local(40, 1, d - 2), Direction.NORTH);
        level.fill(piece.local(34, 1, d - 2), YardBlocks.facing(
                ModBlocks.RETURN_POINT_SIGN.get(), Direction.NORTH));

        // ----- Office (southwest) --------------------------------------------------------------
        UndergroundFittings.room(level, piece, 2, d - 7, 10, d - 2, 4, Direction.NORTH, 6, props);
        // Unlike the metro and factory rooms, the office room is given the props stream. Its desks
        // at x 3, 5, 7 and 9 on row d - 3 face lockers on row d - 6.
        for (int lx = 3; lx <= 9; lx += 2) {
            level.fill(piece.local(lx, 1, d - 3), UndergroundBlocks.labKit(machines));
            level.fill(piece.local(lx, 1, d - 6), YardBlocks.facing(
                    ModBlocks.EMPLOYEE_LOCKER.get(), Direction.SOUTH));
        }
        UndergroundFittings.cache(level, piece, piece.local(9, 1, d - 3), Direction.WEST, props);
        // The sign sits on d - 8, one row north of the office's d - 7 edge, at the office's x 6.
        UndergroundFittings.sign(level, piece, piece.local(6, 3, d - 8), Direction.NORTH,
                DyeColor.BLUE, "BIURO", "MAGAZYNU");

        // Cameras along the north wall; sometimes a warning sign.
        for (int lx = 6; lx < 32; lx += 8) {
            // The cameras stand at x 6, 14, 22 and 30, at ly 4 on row z 1.
            level.fill(piece.local(lx, 4, 1), YardBlocks.facing(
                    ModBlocks.SECURITY_CAMERA.get(), Direction.SOUTH));
        }
        if (signs.m_188499_()) {
            level.fill(piece.local(16, 2, 1), YardBlocks.facing(
                    ModBlocks.WARNING_SIGN.get(), Direction.SOUTH));
        }
        UndergroundFittings.sign(level, piece, piece.local(w / 2, 3, 0), Direction.SOUTH,
                DyeColor.WHITE, piece.zone().label(), "", "STREFA A");

        UndergroundFittings.secretRoom(level, piece, 33, 22, 40, 28, 4, Direction.WEST, piece.stream(S_SECRET));
        // The spawners are spread across the racks (16, 12), the aisles (24, 27) and the
        // containers (37, 13).
        UndergroundFittings.spawner(level, piece, piece.local(16, 1, 12), EntityType.f_20501_);
        UndergroundFittings.spawner(level, piece, piece.local(24, 1, 27), EntityType.f_20554_);
        UndergroundFittings.spawner(level, piece, piece.local(37, 1, 13), EntityType.f_20458_);
        UndergroundFittings.floorLitter(level, piece, 17, C_LITTER);
        cobwebs(level, piece, 38, C_SCATTER);
        UndergroundFittings.cache(level, piece, piece.local(3, 1, 2), Direction.SOUTH, props);
        UndergroundFittings.cache(level, piece, piece.local(w - 2, 1, 2), Direction.WEST, props);
    }

    /** Scatters cobwebs at random heights, roughly one column in {@code oneIn}. */
    private static void cobwebs(YardWriter level, UndergroundPiece piece, int oneIn, int salt) {
        // Every column of the zone is visited. Landing and unowned columns are skipped before the
        // column random is drawn, as in the other column loops.
        UndergroundZone zone = piece.zone();
        for (int lx = 0; lx < zone.width(); lx++) {
            for (int lz = 0; lz < zone.depth(); lz++) {
                if (piece.isLanding(lx, lz)) {
                    continue;
                }
                BlockPos base = piece.local(lx, 0, lz);
                if (!level.ownsColumn(base.m_123341_(), base.m_123343_())) {
                    continue;
                }
                RandomSource col = piece.columnRandom(base.m_123341_(), base.m_123343_(), salt);
                if (col.m_188503_(oneIn) == 0) {
                    // The height is 1 plus a draw with bound max(1, height - 1); for a zone 6 high
                    // the bound is 5. Math.max keeps the bound at 1 when the zone is a single
                    // block high.
                    int ly = 1 + col.m_188503_(Math.max(1, zone.height() - 1));
                    level.fill(base.m_6630_(ly), UndergroundPiece.cobweb());
                }
            }
        }
    }
}
