/*
 * Lays out five industrial sites by issuing placement calls on a SiteShell. SiteKind.builder hands
 * each static method out as a SiteBuilder for one site type. Every routine opens with pad(2),
 * grime and kerb, then places buildings and props, and closes with lampLine, fenceRing, gate and a
 * block run only when s.decorations() is true. Loot containers are placed only when s.caches() is
 * true, while spawners and bosses are placed regardless. The private helpers flue and kiln share a
 * stack, concrete, cap pattern; the class holds no state, so calls never depend on each other.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModScrapYardEntities;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Package-private and static-only, so it is reachable only from this package, such as through
 * SiteKind.builder.
 */
final class SiteBuildersIndustry {

    /**
     * Never instantiated; the class is only a container for the builder methods.
     */
    private SiteBuildersIndustry() {}

    // ===================================================================
    // 1. Recycling Outpost (S=24)
    // ===================================================================
    static void recyclingOutpost(SiteShell s) {
        s.pad(2);
        SiteBuildersCommon.grime(s, 3, 3);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50411_);

        // The corner values 4,4,11,9 are repeated in windowBand and ridgedRoof, so the three calls
        // must be changed together or the glass and roof will not line up with the walls.
        s.wallsVaried(4, 4, 11, 9, 1, 3, false);
        s.windowBand(4, 4, 11, 9, 2,
            ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_(), 3);
        s.ridgedRoof(4, 4, 11, 9, 4, s.concrete(), s.rust());
        // The doorway's first coordinate 11 equals the building's far corner value, which puts it
        // on that wall line; moving the walls means moving this too.
        s.doorway(11, 1, 6, Direction.SOUTH);
        s.set(8, 3, 6, ModBlocks.INDUSTRIAL_LIGHT.get());

        // interior
        s.shop(7, 1, 5, Direction.SOUTH);
        s.set(10, 1, 5, ModBlocks.ELECTRONICS_WORKBENCH.get());
        s.set(5, 1, 8, ModBlocks.TRASH_CAN.get());
        // This is the outpost's only loot container, so with caches off the building holds no
        // container at all.
        if (s.caches()) s.barrel(5, 1, 5, Direction.EAST, "site_outpost");

        // forecourt: deposit machine, collection point and containers
        s.depositMachine(16, 1, 7, Direction.SOUTH);
        // Placed with facing() so the sign faces south, the same direction given to the deposit
        // machine two blocks away at x=16.
        s.set(18, 1, 7, s.facing(ModBlocks.RETURN_POINT_SIGN.get(), Direction.SOUTH));
        s.set(13, 1, 12, ModBlocks.COLLECTION_POINT.get());
        s.set(15, 1, 12, ModBlocks.RECYCLING_CONTAINER_GREEN.get());
        s.set(16, 1, 12, ModBlocks.RECYCLING_CONTAINER_BLUE.get());
        s.set(17, 1, 12, ModBlocks.RECYCLING_CONTAINER_YELLOW.get());
        // Three crates make a small pile: two stacked at (19,5) on levels 1 and 2, plus one beside
        // them at z=6.
        s.set(19, 1, 5, ModBlocks.BOTTLE_CRATE.get());
        s.set(19, 2, 5, ModBlocks.BOTTLE_CRATE.get());
        s.set(19, 1, 6, ModBlocks.BOTTLE_CRATE.get());
        s.set(12, 1, 5, ModBlocks.TRASH_CAN.get());

        SiteBuildersCommon.warning(s, 11, 3, 4, Direction.EAST);
        SiteBuildersCommon.lampLine(s, 5, 18, Direction.EAST, 3, 6, 3);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50132_, 7);
        SiteBuildersCommon.gate(s, 2, Direction.SOUTH, 1, DyeColor.LIME,
            "MELNEVO", "SKUP", "BUTELEK");
        if (s.decorations()) {
            SiteBuildersCommon.hazardPatch(s, 8, 16, 2);
            SiteBuildersCommon.litter(s, 3, 10);
            SiteBuildersCommon.spilledBottles(s, 3, 14);
        }
    }

    // ===================================================================
    // 2. Bottle Warehouse (S=32) — bottle-rack shelving
    // ===================================================================
    static void bottleWarehouse(SiteShell s) {
        s.pad(2);
        SiteBuildersCommon.grime(s, 4, 4);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50405_);

        // Same call shape as the outpost's, but the final flag is true here, and in the recycler
        // hall, instead of false.
        s.wallsVaried(4, 6, 27, 25, 1, 6, true);
        s.windowBand(4, 6, 27, 25, 5,
            ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_(), 4);
        s.ridgedRoof(4, 6, 27, 25, 7, s.rust(), s.concrete());

        // rusted support columns
        for (int bx : new int[]{11, 20}) {
            // Places four rust columns on a grid of x in {11,20} by z in {11,20}, evenly spaced
            // inside the 4..27 by 6..25 shell.
            for (int bz : new int[]{11, 20}) s.column(bx, bz, 1, 6, s.rust());
        }
        // industrial lighting
        s.set(10, 6, 16, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(16, 6, 16, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(22, 6, 16, ModBlocks.INDUSTRIAL_LIGHT.get());

        // loading bay gap in the south wall
        s.carveBox(14, 1, 25, 17, 3, 25);
        // WAREHOUSE_SHELF rows (x=14/21 dividers skipped)
        for (int z : new int[]{10, 16, 22}) {
            for (int x = 12; x <= 25; x++) {
                // Skipping x%7==0 drops x=14 and x=21 from 12..25, which leaves 12 shelf positions
                // in each of the three rows.
                if (x % 7 == 0) continue;
                s.set(x, 1, z,
                    s.facing(ModBlocks.WAREHOUSE_SHELF.get(), Direction.SOUTH));
                s.set(x, 2, z, ModBlocks.BOTTLE_RACK.get());
                // Of the kept positions, x=12, 15, 18 and 24 are multiples of 3 (21 was already
                // skipped), so each row gets four crates on level 3.
                if (x % 3 == 0) s.set(x, 3, z, ModBlocks.BOTTLE_CRATE.get());
            }
        }

        // security office (x5-10, z8-14): lockers
        s.wallsVaried(5, 8, 10, 14, 1, 3, false);
        s.windowBand(5, 8, 10, 14, 2,
            ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_(), 3);
        s.slabCourse(5, 8, 10, 14, 4, s.concrete());
        s.doorway(10, 1, 11, Direction.SOUTH);
        s.set(6, 1, 9, s.facing(ModBlocks.EMPLOYEE_LOCKER.get(), Direction.SOUTH));
        s.set(7, 1, 9, s.facing(ModBlocks.EMPLOYEE_LOCKER.get(), Direction.SOUTH));
        s.set(9, 1, 9, ModBlocks.CLEANING_EQUIPMENT.get());
        s.set(8, 2, 8, s.facing(ModBlocks.FACTORY_BANNER.get(), Direction.SOUTH));
        s.set(8, 3, 11, ModBlocks.INDUSTRIAL_LIGHT.get());

        // material staging
        s.set(6, 1, 13, ModBlocks.FACTORY_SHELF.get());

        // loading bay props
        s.set(14, 1, 27, ModBlocks.DELIVERY_PALLET.get());
        s.set(17, 1, 27, ModBlocks.DELIVERY_PALLET.get());
        s.set(12, 1, 28, ModBlocks.FORKLIFT_PARKING.get());
        s.set(19, 1, 28, ModBlocks.FORKLIFT_PARKING.get());
        s.set(13, 1, 26, ModBlocks.TRAFFIC_CONE.get());
        s.set(18, 1, 26, ModBlocks.TRAFFIC_CONE.get());

        SiteBuildersCommon.warning(s, 12, 3, 25, Direction.SOUTH);
        if (s.caches()) {
            // When caches are on, this chest is placed at (6,1,13), the spot where FACTORY_SHELF
            // was set above, and the chest replaces the shelf.
            s.chest(6, 1, 13, Direction.SOUTH, "site_warehouse");
            s.barrel(24, 1, 13, Direction.SOUTH, "site_warehouse");
            s.barrel(24, 1, 19, Direction.NORTH, "site_industrial");
        }
        // Spawners sit outside the caches check, so they appear even when no containers are
        // placed.
        s.spawner(21, 1, 13, ModScrapYardEntities.SCRAP_RAT.get());
        s.spawner(24, 1, 22, ModScrapYardEntities.BOTTLE_CREEPER.get());
        SiteBuildersCommon.lampLine(s, 3, 8, Direction.SOUTH, 3, 8, 4);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50183_, 8);
        SiteBuildersCommon.gate(s, 2, Direction.NORTH, 1, DyeColor.LIGHT_BLUE,
            "MAGAZYN", "BUTELEK", "MELNEVO");
        if (s.decorations()) {
            SiteBuildersCommon.litter(s, 3, 16);
            SiteBuildersCommon.spilledBottles(s, 3, 20);
        }
    }

    // ===================================================================
    // 3. Waste Processing Site (S=44) — Waste Foreman boss. A walled
    // processing yard with a covered machine line to the north.
    // ===================================================================
    static void wasteProcessingSite(SiteShell s) {
        // ---- processing yard ----
        s.pad(2);
        SiteBuildersCommon.grime(s, 5, 5);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50405_);
        // The floor spans 14..30 on level 0, one block inside the 13..31 wall line set next.
        s.slabCourse(14, 14, 30, 30, 0, ModBlocks.BOTTLE_CAP_FLOOR.get().m_49966_());
        s.wallsVaried(13, 13, 31, 31, 1, 2, false);
        // slab decks along the two walls at z=13 and z=31
        BlockState pitched = s.bottomSlab(Blocks.f_50405_);
        // Covers x=13..31 along both z=13 and z=31, which is 19 blocks per side. That matches the
        // length 19 passed to the two fence runs that follow from x=13.
        for (int x = 13; x <= 31; x++) { s.set(x, 3, 13, pitched); s.set(x, 3, 31, pitched); }
        s.fenceRun(13, 4, 13, Direction.EAST, 19, Blocks.f_50183_, 0);
        s.fenceRun(13, 4, 31, Direction.EAST, 19, Blocks.f_50183_, 0);
        // Cuts a five-wide gap (z=20..24, levels 1..3) in the x=13 wall line. The warning at
        // (12,2,22) sits just outside it, on the gap's middle z.
        s.carveBox(13, 1, 20, 13, 3, 24); // west gate into the yard
        SiteBuildersCommon.warning(s, 12, 2, 22, Direction.WEST);
        SiteBuildersCommon.warning(s, 22, 2, 12, Direction.NORTH);

        // the machine line under a rust canopy
        s.set(10, 1, 7, ModBlocks.BOTTLE_CRUSHER.get());
        s.set(14, 1, 7, ModBlocks.PLASTIC_SEPARATOR.get());
        s.set(18, 1, 7, ModBlocks.GLASS_CLEANER.get());
        s.set(22, 1, 7, ModBlocks.ALUMINIUM_PROCESSOR.get());
        s.set(26, 1, 7, ModBlocks.BOTTLE_COMPACTOR.get());
        s.set(30, 1, 7, s.facing(ModBlocks.BOTTLE_SORTER.get(), Direction.SOUTH));
        BlockState lean = s.rust();
        // The four columns stand at the corners of the slab course set below (x 8 and 32, z 5 and
        // 9), and hold it at level 4.
        s.column(8, 5, 1, 3, lean);
        s.column(8, 9, 1, 3, lean);
        s.column(32, 5, 1, 3, lean);
        s.column(32, 9, 1, 3, lean);
        s.slabCourse(8, 5, 32, 9, 4, lean);
        // Stepping by 5 from 10 to 30 places lights at x=10, 15, 20, 25 and 30, which is five
        // lights.
        for (int x = 10; x <= 30; x += 5) {
            s.set(x, 3, 8, ModBlocks.INDUSTRIAL_LIGHT.get());
        }
        // Three parallel runs over x=10..30: pipe at z=10 and z=12 with floor blocks between them
        // at z=11.
        for (int x = 10; x <= 30; x++) {
            s.set(x, 1, 11, ModBlocks.BOTTLE_CAP_FLOOR.get());
            s.set(x, 1, 10, ModBlocks.INDUSTRIAL_PIPE.get());
            s.set(x, 1, 12, ModBlocks.INDUSTRIAL_PIPE.get());
        }

        // two flue stacks
        flue(s, 7, 36, 14);
        flue(s, 37, 36, 11);
        if (s.caches()) {
            s.chest(16, 1, 16, Direction.SOUTH, "site_industrial");
            s.chest(28, 1, 28, Direction.NORTH, "site_industrial");
            s.barrel(10, 1, 15, Direction.SOUTH, "site_warehouse");
        }
        // spawner away from the boss (boss stands at 22,22)
        s.spawner(36, 1, 10, ModScrapYardEntities.SCRAP_RAT.get());

        // Passes 90f where glassKilnWorks and industrialRecyclerHall pass 0f.
        s.boss(22, 1, 22, 90f);
        SiteBuildersCommon.lampLine(s, 8, 38, Direction.EAST, 5, 7, 4);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50183_, 9);
        SiteBuildersCommon.gate(s, 2, Direction.SOUTH, 2, DyeColor.RED,
            "ZAKLAD PRZEROBU", "ODPADOW", "MELNEVO", "UWAGA");
        if (s.decorations()) {
            SiteBuildersCommon.hazardPatch(s, 8, 20, 3);
            SiteBuildersCommon.hazardPatch(s, 36, 26, 3);
            SiteBuildersCommon.litter(s, 3, 22);
            SiteBuildersCommon.spilledBottles(s, 3, 26);
        }
    }

    // ===================================================================
    // 4. Industrial Recycler Hall (S=40) — Industrial Recycler boss.
    // ===================================================================
    static void industrialRecyclerHall(SiteShell s) {
        s.pad(2);
        SiteBuildersCommon.grime(s, 4, 5);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50405_);

        s.wallsVaried(4, 6, 35, 33, 1, 8, true);
        s.windowBand(4, 6, 35, 33, 6,
            ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_(), 5);
        s.ridgedRoof(4, 6, 35, 33, 9, s.rust(), s.concrete());
        // The bay's z=33 equals the shell's south corner; it spans x=18..22 and levels 1..4.
        s.carveBox(18, 1, 33, 22, 4, 33); // truck bay

        // pipe colonnades both sides, lighting between
        for (int x : new int[]{6, 12, 27, 33}) {
            // Columns stand at x=6, 12, 27 and 33 on both z=7 and z=32, one block inside the shell
            // corners z=6 and z=33.
            s.column(x, 7, 1, 8, ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
            s.column(x, 32, 1, 8, ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
        }
        // A 3 by 3 grid, x in {10,20,30} by z in {12,20,28}, places nine lights at level 8.
        for (int x = 10; x <= 30; x += 10) {
            for (int z = 12; z <= 28; z += 8) {
                s.set(x, 8, z, ModBlocks.INDUSTRIAL_LIGHT.get());
            }
        }

        // raised machine platform with a facing-block border
        s.solid(16, 1, 16, 23, 2, 23, ModBlocks.BOTTLE_CAP_FLOOR.get().m_49966_());
        // The loop value serves as x for the north and south borders and as z for the west and
        // east ones, so one 8-step loop lines all four sides. The corner cells such as (15,15) are
        // left unset.
        for (int x = 16; x <= 23; x++) {
            s.set(x, 1, 15, s.facing(Blocks.f_50194_, Direction.SOUTH));
            s.set(x, 1, 24, s.facing(Blocks.f_50194_, Direction.NORTH));
            s.set(15, 1, x, s.facing(Blocks.f_50194_, Direction.EAST));
            s.set(24, 1, x, s.facing(Blocks.f_50194_, Direction.WEST));
        }

        // the four machines on the platform
        s.set(17, 3, 17, ModBlocks.RECYCLING_FACTORY.get());
        s.set(22, 3, 17, ModBlocks.BOTTLE_CRUSHER.get());
        s.set(17, 3, 22, ModBlocks.BOTTLE_COMPACTOR.get());
        s.set(22, 3, 22, ModBlocks.ALUMINIUM_PROCESSOR.get());

        // catwalk along the west side
        BlockState deck = s.bottomSlab(Blocks.f_50405_);
        for (int x = 5; x <= 8; x++) {
            // The deck is 4 wide (x=5..8) and 22 long (z=9..30) at level 5; the fence run from z=9
            // heading south for 22 blocks lines its x=8 edge.
            for (int z = 9; z <= 30; z++) s.set(x, 5, z, deck);
        }
        s.fenceRun(8, 6, 9, Direction.SOUTH, 22, Blocks.f_50183_, 0);
        // Clears the level-5 cell at (5,8), just north of the deck's first row and in the same
        // column that the ladder call below uses.
        s.carve(5, 5, 8);
        s.ladder(5, 8, 1, 5, Direction.EAST); // under-deck ladder up

        // security camera under the catwalk
        s.set(6, 3, 9, s.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.SOUTH));
        SiteBuildersCommon.warning(s, 20, 3, 32, Direction.SOUTH);
        if (s.caches()) {
            // The chests are at level 6, on top of the deck rather than on the hall floor.
            s.chest(6, 6, 14, Direction.SOUTH, "site_industrial");
            s.chest(6, 6, 26, Direction.NORTH, "site_industrial");
            s.barrel(33, 1, 9, Direction.SOUTH, "site_warehouse");
        }
        // boss on top of the platform
        s.boss(20, 3, 20, 0f);
        SiteBuildersCommon.lampLine(s, 8, 36, Direction.EAST, 4, 8, 4);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50183_, 10);
        SiteBuildersCommon.gate(s, 2, Direction.SOUTH, 2, DyeColor.GREEN,
            "HALA RECYKLINGU", "MELNEVO", "WSTEP", "WZBRONIONY");
        if (s.decorations()) {
            SiteBuildersCommon.hazardPatch(s, 10, 28, 3);
            SiteBuildersCommon.litter(s, 3, 18);
            SiteBuildersCommon.spilledBottles(s, 3, 22);
        }
    }

    // ===================================================================
    // 5. Glass Kiln Works (S=36) — Kiln Warden boss
    // ===================================================================
    static void glassKilnWorks(SiteShell s) {
        s.pad(2);
        SiteBuildersCommon.grime(s, 4, 4);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50405_);

        // three kiln stacks
        kiln(s, 9, 10, 11, ModBlocks.BOTTLE_FURNACE.get());
        kiln(s, 18, 10, 13, ModBlocks.PLASTIC_FURNACE.get());
        kiln(s, 27, 10, 11, ModBlocks.BOTTLE_INFUSED_OVEN.get());

        // quenching pool (boss stands at 18,14)
        s.pool(18, 19, 5, Blocks.f_50450_.m_49966_());
        // The three markers are set around (18,19): five blocks west, four south and five east.
        s.set(13, 1, 19, Blocks.f_152477_);
        s.set(18, 1, 23, Blocks.f_152477_);
        s.set(23, 1, 19, Blocks.f_152477_);
        SiteBuildersCommon.warning(s, 18, 1, 25, Direction.SOUTH);
        SiteBuildersCommon.warning(s, 12, 1, 22, Direction.WEST);
        SiteBuildersCommon.warning(s, 24, 1, 22, Direction.EAST);
        s.set(14, 1, 25, ModBlocks.TRAFFIC_CONE.get());
        s.set(22, 1, 25, ModBlocks.TRAFFIC_CONE.get());

        // annealing shed along the east side
        BlockState canopy = s.rust();
        s.column(30, 6, 1, 3, canopy);
        s.column(30, 28, 1, 3, canopy);
        s.column(33, 6, 1, 3, canopy);
        s.column(33, 28, 1, 3, canopy);
        // The slab roof spans the rectangle whose corners carry the four columns above (x 30..33,
        // z 6..28).
        s.slabCourse(30, 6, 33, 28, 4, canopy);
        // cooling rails: bottle cages topped with recycled glass
        for (int z = 7; z <= 27; z += 4) {
            s.set(32, 1, z, ModBlocks.BOTTLE_CAGE.get());
            s.set(32, 2, z, ModBlocks.RECYCLED_GLASS_BLOCK.get());
        }
        // finishing bench: cleaner + washer halfway through the run
        s.set(32, 1, 14, s.facing(ModBlocks.GLASS_CLEANER.get(), Direction.WEST));
        s.set(32, 1, 18, s.facing(ModBlocks.BOTTLE_WASHER.get(), Direction.WEST));
        s.set(31, 3, 17, ModBlocks.INDUSTRIAL_LIGHT.get());

        // raw/finished racks along the west wall
        for (int z = 8; z <= 24; z += 4) {
            s.set(5, 1, z, ModBlocks.BOTTLE_CRATE.get());
            s.set(5, 2, z, ModBlocks.BOTTLE_CRATE.get());
            s.set(6, 1, z, ModBlocks.PLASTIC_CRATE_GREEN.get());
        }

        if (s.caches()) {
            s.chest(9, 1, 6, Direction.SOUTH, "site_industrial");
            s.chest(27, 1, 6, Direction.SOUTH, "site_industrial");
            // z=26 lies between the cages at 23 and 27 on the same x=32 line.
            s.barrel(32, 1, 26, Direction.WEST, "site_warehouse");
        }
        s.boss(18, 1, 14, 0f);
        SiteBuildersCommon.lampLine(s, 8, 31, Direction.EAST, 4, 7, 4);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50183_, 8);
        SiteBuildersCommon.gate(s, 2, Direction.SOUTH, 1, DyeColor.ORANGE,
            "HUTA SZKLA", "MELNEVO", "GORACO", "UWAGA");
        if (s.decorations()) {
            SiteBuildersCommon.litter(s, 3, 14);
            SiteBuildersCommon.spilledBottles(s, 3, 24);
        }
    }

    /**
     * Draws a rust stack of height h at (x,z), then overwrites the level h-1 block with concrete
     * and sets a block with a boolean property set to true at level h.
     */
    private static void flue(SiteShell s, int x, int z, int h) {
        s.stack(x, z, 1, h, s.rust());
        s.set(x, h - 1, z, s.concrete());
        s.set(x, h, z, Blocks.f_50683_.m_49966_()
            .m_61124_(BlockStateProperties.f_61443_, true));
        // Clears levels 1 and 2 in the cell just south of the stack, at z+1.
        s.carve(x, 1, z + 1);
        s.carve(x, 2, z + 1);
    }

    /**
     * Builds the same stack, concrete and cap as flue, so kiln(s, 18, 10, 13, ...) ends with
     * concrete at y=12 and the cap at y=13.
     */
    private static void kiln(SiteShell s, int x, int z, int h, Block mouth) {
        s.stack(x, z, 1, h, s.rust());
        s.set(x, h - 1, z, s.concrete());
        s.set(x, h, z, Blocks.f_50683_.m_49966_()
            .m_61124_(BlockStateProperties.f_61443_, true));
        // Replaces the stack's two lowest blocks, levels 1 and 2, with the block used as the
        // quenching pool's fill.
        s.set(x, 1, z, Blocks.f_50450_);
        s.set(x, 2, z, Blocks.f_50450_);
        // The mouth goes in the cell south of the stack at level 1, facing south, with a light two
        // levels above it at level 3.
        s.set(x, 1, z + 1, s.facing(mouth, Direction.SOUTH));
        s.set(x, 3, z + 1, ModBlocks.INDUSTRIAL_LIGHT.get());
    }
}
