package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModTruckEntities;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Builders for the frontier sites: collector camp, sorting tower, deposit vault,
 *  landfill crater and bottle shrine. */
final class SiteBuildersFrontier {
    private SiteBuildersFrontier() {}

    /**
     * Built inside a 3-block pad. Tents at (8,8), (19,9) and (9,19) each cover x and z from centre
     * minus 2 to centre plus 2, so they stay clear of the campfire at (14,14) and the stall at x
     * 6, z 14.
     */
    static void collectorCamp(SiteShell s) {
        s.pad(3);
        SiteBuildersCommon.grime(s, 3, 2);
        // Three tents around a lit campfire.
        tent(s, 8, 8, Blocks.f_50107_.m_49966_());
        tent(s, 19, 9, Blocks.f_50106_.m_49966_());
        tent(s, 9, 19, Blocks.f_50097_.m_49966_());
        s.set(14, 1, 14, Blocks.f_50683_.m_49966_()
            .m_61124_(BlockStateProperties.f_61443_, true));
        s.set(13, 1, 13, Blocks.f_49999_);
        s.set(15, 1, 15, Blocks.f_50000_);
        s.set(13, 1, 15, s.bottomSlab(Blocks.f_50398_));
        s.set(15, 1, 13, s.bottomSlab(Blocks.f_50398_));
        // Collection/storage row: crates and compressed loads.
        pile(s, 20, 18, ModBlocks.BOTTLE_CRATE.get().m_49966_());
        // Each pile takes columns x and x+1, so starts two apart (20 and 22) leave the loads
        // touching but never overlapping.
        pile(s, 22, 18, ModBlocks.COMPRESSED_BOTTLE_CUBE.get().m_49966_());
        pile(s, 20, 21, ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get().m_49966_());
        pile(s, 22, 21, ModBlocks.PLASTIC_COMPRESSED_CUBE.get().m_49966_());
        // Bins, shop stall and shelving.
        s.set(18, 1, 20, ModBlocks.RECYCLING_BIN.get());
        s.set(18, 1, 22, ModBlocks.TRASH_CAN.get());
        s.shop(6, 1, 14, Direction.EAST);
        s.set(6, 1, 12, ModBlocks.FACTORY_SHELF.get());
        s.set(6, 1, 16, ModBlocks.CARDBOARD_BOXES.get());
        // Loot barrels appear only when caches are enabled; the stall and shelves are placed
        // either way.
        if (s.caches()) {
            s.barrel(7, 1, 11, Direction.EAST, "site_camp");
            s.barrel(7, 1, 17, Direction.EAST, "site_camp");
        }
        // Two collector trucks and a senior recycler, all marked as summons.
        s.mob(10, 1, 12, ModTruckEntities.MELNEVO_COLLECTOR.get(), 180f, m -> m.markAsSummon());
        s.mob(17, 1, 15, ModTruckEntities.MELNEVO_COLLECTOR.get(), 270f, m -> m.markAsSummon());
        s.mob(14, 1, 17, ModTruckEntities.SENIOR_RECYCLER.get(), 0f, m -> m.markAsSummon());
        SiteBuildersCommon.lampLine(s, 5, 5, Direction.EAST, 4, 6, 3);
        SiteBuildersCommon.lampLine(s, 5, 23, Direction.EAST, 4, 6, 3);
        // fenceRing and gate take the pad width in every builder, while kerb, litter and
        // spilledBottles take one more. Keep them in step if the pad changes.
        SiteBuildersCommon.fenceRing(s, 3, Blocks.f_50132_, 4);
        SiteBuildersCommon.gate(s, 3, Direction.SOUTH, 1, DyeColor.BROWN, "OBOZ", "ZBIERACZY", "MELNEVO");
        if (s.decorations()) {
            SiteBuildersCommon.litter(s, 4, 10);
            SiteBuildersCommon.spilledBottles(s, 4, 18);
        }
    }

    /**
     * Shell spans x and z 8..19 with walls up to y 17. Decks at y 5, 9 and 13 leave storeys at y
     * 1-4, 6-8, 10-12 and 14-17.
     */
    static void sortingTower(SiteShell s) {
        s.pad(3);
        SiteBuildersCommon.grime(s, 3, 3);
        SiteBuildersCommon.kerb(s, 4, Blocks.f_50411_);
        // Tall square shell with decks at y = 5/9/13 and a glass band on each level.
        s.wallsVaried(8, 8, 19, 19, 1, 17, true);
        s.doorway(8, 1, 13, Direction.SOUTH);
        int[] floors = {5, 9, 13};
        BlockState floor = ModBlocks.BOTTLE_CAP_FLOOR.get().m_49966_();
        for (int fy : floors) {
            s.solid(9, fy, 9, 18, fy, 18, floor);
            // Carving after each deck is laid keeps the ladder shaft at (9, 13) open; in the
            // reverse order the deck would seal it.
            s.carve(9, fy, 13);
        }
        s.ladder(9, 13, 1, 16, Direction.EAST);
        // Each band falls inside one storey, between the decks and below the roof at y 18.
        for (int fy : new int[]{3, 7, 11, 15}) {
            s.windowBand(8, 8, 19, 19, fy, ModBlocks.RECYCLED_GLASS_BLOCK.get()
                .m_49966_(), 4);
        }
        // Roof slab.
        s.solid(8, 18, 8, 19, 18, 19, s.concrete());
        s.set(16, 1, 16, s.facing(ModBlocks.BOTTLE_SORTER.get(), Direction.WEST));
        s.set(11, 1, 11, ModBlocks.BOTTLE_CRATE.get());
        // Machines sit at y 6, 10 and 14, one above decks 5, 9 and 13; one lower would replace a
        // deck block.
        s.set(16, 6, 16, s.facing(ModBlocks.BOTTLE_INSPECTOR.get(), Direction.WEST));
        s.set(16, 10, 16, s.facing(ModBlocks.BOTTLE_WASHER.get(), Direction.WEST));
        s.set(16, 10, 14, s.facing(ModBlocks.BOTTLE_DRYER.get(), Direction.WEST));
        s.set(16, 14, 16, s.facing(ModBlocks.BOTTLE_PRINTER.get(), Direction.WEST));
        // Each level is lit; two cameras watch the ladder.
        s.set(12, 4, 12, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(12, 8, 12, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(12, 12, 12, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(12, 17, 12, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(10, 2, 14, s.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.EAST));
        s.set(10, 15, 14, s.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.EAST));
        // Mast runs from y 19, just above the roof, to y 22; the light at 23 caps it.
        s.column(13, 13, 19, 22, Blocks.f_50183_.m_49966_());
        s.set(13, 23, 13, ModBlocks.INDUSTRIAL_LIGHT.get());
        if (s.caches()) {
            s.chest(11, 6, 17, Direction.NORTH, "site_industrial");
            s.barrel(11, 10, 17, Direction.NORTH, "site_warehouse");
            s.chest(11, 14, 17, Direction.NORTH, "site_vault");
        }
        s.spawner(17, 1, 10, ModScrapYardEntities.SCRAP_RAT.get());
        // Boss on the top deck.
        s.boss(13, 14, 15, 0f);
        // Small walled side room by the tower base.
        s.wallsVaried(4, 4, 6, 7, 1, 3, false);
        s.slabCourse(4, 4, 6, 7, 4, s.concrete());
        // Two carves open a two-high doorway in the room's x = 6 wall.
        s.carve(6, 1, 6);
        s.carve(6, 2, 6);
        s.set(5, 1, 5, ModBlocks.CLEANING_EQUIPMENT.get());
        SiteBuildersCommon.warning(s, 13, 3, 7, Direction.NORTH);
        SiteBuildersCommon.lampLine(s, 5, 23, Direction.EAST, 4, 6, 4);
        SiteBuildersCommon.fenceRing(s, 3, Blocks.f_50183_, 9);
        SiteBuildersCommon.gate(s, 3, Direction.SOUTH, 1, DyeColor.BLUE, "WIEZA", "SORTOWNICZA", "MELNEVO");
        if (s.decorations()) {
            SiteBuildersCommon.litter(s, 4, 12);
            SiteBuildersCommon.spilledBottles(s, 4, 16);
        }
    }

    /**
     * Outer wall spans x and z 4..27 up to y 5; the inner cell spans 11..20. The pad here is 2.
     */
    static void depositVault(SiteShell s) {
        s.pad(2);
        SiteBuildersCommon.grime(s, 3, 3);
        SiteBuildersCommon.kerb(s, 3, Blocks.f_50411_);
        // Outer fortress wall with tall corner columns.
        s.wallsVaried(4, 4, 27, 27, 1, 5, false);
        // Columns reach y 8, above both the wall top at y 5 and the merlons at y 6.
        for (int[] c : new int[][]{{4, 4}, {4, 27}, {27, 4}, {27, 27}}) {
            s.column(c[0], c[1], 1, 8, s.concrete());
        }
        // Crenellations along the wall top.
        BlockState castle = s.bottomSlab(Blocks.f_50411_);
        // Even steps from 6 put merlons at 6, 8 ... 24; 25 is never reached. Starting at 6 keeps
        // them off the corner columns at 4 and 27.
        for (int i = 6; i <= 25; i += 2) {
            s.set(i, 6, 4, castle);
            s.set(i, 6, 27, castle);
            s.set(4, 6, i, castle);
            s.set(27, 6, i, castle);
        }
        // Three-wide, three-high entrance in the south wall at z 27.
        s.carveBox(15, 1, 27, 17, 3, 27);
        SiteBuildersCommon.warning(s, 14, 3, 28, Direction.SOUTH);
        // Two deposit machines and the return point sign by the entrance.
        s.depositMachine(9, 1, 24, Direction.SOUTH);
        s.depositMachine(21, 1, 24, Direction.SOUTH);
        s.set(12, 1, 24, s.facing(ModBlocks.RETURN_POINT_SIGN.get(), Direction.SOUTH));
        // Loading area crates.
        s.set(7, 1, 22, ModBlocks.BOTTLE_CRATE.get());
        s.set(24, 1, 22, ModBlocks.BOTTLE_CRATE.get());
        // Cameras over the vault gate and spawners in the back corners.
        s.set(14, 4, 21, s.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.SOUTH));
        s.set(17, 4, 21, s.facing(ModBlocks.SECURITY_CAMERA.get(), Direction.SOUTH));
        s.spawner(7, 1, 7, ModScrapYardEntities.SCRAP_GUARDIAN.get());
        s.spawner(24, 1, 8, ModScrapYardEntities.SCRAP_RAT.get());
        // The inner vault: a smaller cell behind a barred gate.
        s.solid(11, 0, 11, 20, 0, 20, ModBlocks.BOTTLE_CAP_FLOOR.get().m_49966_());
        s.wallsVaried(11, 11, 20, 20, 1, 5, false);
        s.slabCourse(11, 11, 20, 20, 6, s.concrete());
        // The opening is carved first and bars then refill x 14 and 17, leaving a two-wide gap at
        // 15..16. Reversed, the carve would erase the bars.
        s.carveBox(14, 1, 20, 17, 3, 20);
        BlockState bars = s.fenceJoint(Blocks.f_50183_, Direction.EAST, Direction.WEST);
        for (int fy = 1; fy <= 3; fy++) {
            s.set(14, fy, 20, bars);
            s.set(17, fy, 20, bars);
        }
        // Machines and racks inside the vault, lit from above.
        s.depositMachine(13, 1, 12, Direction.SOUTH);
        s.depositMachine(17, 1, 12, Direction.SOUTH);
        s.set(12, 1, 19, ModBlocks.STORAGE_RACK.get());
        s.set(19, 1, 19, ModBlocks.STORAGE_RACK.get());
        s.set(12, 3, 15, ModBlocks.INDUSTRIAL_LIGHT.get());
        s.set(19, 3, 16, ModBlocks.INDUSTRIAL_LIGHT.get());
        // Vault chests along both side walls.
        if (s.caches()) {
            // x 12 and 19 sit just inside the cell walls at 11 and 20, facing inward.
            s.chest(12, 1, 13, Direction.EAST, "site_vault");
            s.chest(12, 1, 17, Direction.EAST, "site_vault");
            s.chest(19, 1, 13, Direction.WEST, "site_vault");
            s.chest(19, 1, 17, Direction.WEST, "site_vault");
        }
        // Boss in the middle of the vault.
        s.boss(16, 1, 16, 0f);
        SiteBuildersCommon.lampLine(s, 6, 6, Direction.EAST, 4, 6, 4);
        SiteBuildersCommon.fenceRing(s, 2, Blocks.f_50183_, 0);
        SiteBuildersCommon.gate(s, 2, Direction.SOUTH, 1, DyeColor.PURPLE, "SKARBIEC", "KAUCJI", "TEREN", "CHRONIONY");
        if (s.decorations()) {
            SiteBuildersCommon.litter(s, 3, 12);
            SiteBuildersCommon.spilledBottles(s, 3, 14);
        }
    }

    /**
     * Pad of 6; everything centres on the pit at (24, 24).
     */
    static void landfillCrater(SiteShell s) {
        s.pad(6);
        SiteBuildersCommon.grime(s, 6, 5);
        // Raised refuse cone filling the crater.
        s.mound(24, 24, 14, 10, ModBlocks.COMPRESSED_TRASH_BLOCK.get()
            .m_49966_(), Blocks.f_50546_.m_49966_());
        // Carved crater pit dug into the mound, with a trash-block floor.
        s.carveBox(21, 1, 21, 27, 5, 27);
        s.solid(21, 0, 21, 27, 0, 27, ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_());
        // Light over the pit centre.
        s.set(24, 5, 24, ModBlocks.INDUSTRIAL_LIGHT.get());
        // Sorting bins in the pit.
        s.set(22, 1, 24, ModBlocks.RECYCLING_BIN.get());
        s.set(26, 1, 24, ModBlocks.TRASH_CAN.get());
        // Passage south out of the pit.
        s.carveBox(23, 1, 28, 25, 3, 38);
        // Bottle-cap path at the end of the passage, marked with cones.
        for (int px = 22; px <= 26; px++) {
            for (int pz = 36; pz <= 41; pz++) {
                s.set(px, 0, pz, ModBlocks.BOTTLE_CAP_PATH.get());
            }
        }
        s.set(22, 1, 38, ModBlocks.TRAFFIC_CONE.get());
        s.set(26, 1, 38, ModBlocks.TRAFFIC_CONE.get());
        // Smoking vents around the rim.
        BlockState smoke = Blocks.f_50683_
            .m_49966_().m_61124_(BlockStateProperties.f_61443_, true);
        // Vents stand six blocks off the pit centre on both axes. The smoke block at y 13 caps
        // each pipe (y 1..12).
        for (int[] v : new int[][]{{18, 18}, {30, 18}, {18, 30}, {30, 30}}) {
            s.column(v[0], v[1], 1, 12, ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
            s.set(v[0], 13, v[1], smoke);
        }
        // Warning sign by the north-west vent.
        SiteBuildersCommon.warning(s, 19, 3, 18, Direction.EAST);
        // Loot caches in the pit corners.
        if (s.caches()) {
            s.chest(22, 1, 22, Direction.SOUTH, "site_landfill");
            s.chest(26, 1, 22, Direction.SOUTH, "site_landfill");
            s.barrel(22, 1, 26, Direction.NORTH, "site_landfill");
            s.barrel(26, 1, 26, Direction.NORTH, "site_industrial");
        }
        // Rat spawners along the passage; the golem boss stands at the pit centre.
        s.spawner(23, 1, 30, ModScrapYardEntities.SCRAP_RAT.get());
        s.spawner(25, 1, 34, ModScrapYardEntities.SCRAP_RAT.get());
        // The golem spawns only when bosses are enabled. It gets no event anchor: no mega dumpster
        // stands here, and an anchored golem without one would vanish as orphaned.
        if (s.bosses()) {
            s.mob(24, 1, 24, ModScrapYardEntities.SCRAP_GOLEM.get(), 0f, golem -> { });
        }
        SiteBuildersCommon.lampLine(s, 10, 38, Direction.EAST, 2, 7, 4);
        SiteBuildersCommon.lampLine(s, 31, 38, Direction.EAST, 2, 7, 4);
        SiteBuildersCommon.fenceRing(s, 6, Blocks.f_50183_, 3);
        SiteBuildersCommon.gate(s, 6, Direction.SOUTH, 2, DyeColor.YELLOW, "WYSYPISKO", "MELNEVO", "ZAKAZ", "WSTEPU");
        if (s.decorations()) {
            SiteBuildersCommon.hazardPatch(s, 24, 34, 3);
            SiteBuildersCommon.litter(s, 7, 24);
            SiteBuildersCommon.spilledBottles(s, 7, 28);
        }
    }

    /**
     * Steps shrink by one block per side each level around (9, 9): 7x7 at y 1, 5x5 at y 2, 3x3 at
     * y 3.
     */
    static void bottleShrine(SiteShell s) {
        s.pad(5);
        // Concentric brick steps — sacred geometry made of trash.
        s.solid(6, 1, 6, 12, 1, 12, ModBlocks.BOTTLE_BRICK.get().m_49966_());
        s.solid(7, 2, 7, 11, 2, 11, ModBlocks.BOTTLE_BRICK_BLUE.get().m_49966_());
        s.solid(8, 3, 8, 10, 3, 10, ModBlocks.BOTTLE_BRICK_STAINED.get().m_49966_());
        // Glass spire with chandelier crown and wind chimes.
        s.column(9, 9, 4, 7, ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_());
        s.solid(8, 9, 8, 10, 9, 10, ModBlocks.BOTTLE_BRICK.get().m_49966_());
        s.set(9, 8, 9, ModBlocks.BOTTLE_CHANDELIER.get());
        for (int[] c : new int[][]{{8, 8}, {10, 8}, {8, 10}, {10, 10}}) {
            s.set(c[0], 8, c[1], ModBlocks.BOTTLE_WIND_CHIME.get());
        }
        // Offering decor around the plateau.
        s.set(7, 3, 7, ModBlocks.BOTTLE_TREE_DECORATION.get());
        s.set(11, 3, 11, ModBlocks.TRASH_CAN_PLANTER.get());
        s.set(7, 3, 11, ModBlocks.PLASTIC_CRATE_GREEN.get());
        s.set(11, 3, 7, ModBlocks.BOTTLE_CAGE.get());
        // Entrance sign and a chest set into the front step.
        s.carve(9, 1, 12);
        if (s.caches()) {
            s.chest(9, 1, 12, Direction.SOUTH, "site_shrine");
        }
        s.sign(9, 2, 12, Direction.SOUTH, DyeColor.LIME, "MELNEVO", "DZIEKUJEMY", "ZA KAZDA", "BUTELKE");
        // Path of bottle caps to the plaque.
        for (int px = 8; px <= 10; px++) {
            for (int pz = 13; pz <= 14; pz++) {
                s.set(px, 0, pz, ModBlocks.BOTTLE_CAP_PATH.get());
            }
        }
        // Bottle-brick lamp posts at four points.
        BlockState post = ModBlocks.BOTTLE_BRICK.get().m_49966_();
        // Posts stand one block diagonally outside the base corners at 6 and 12.
        for (int[] lp : new int[][]{{5, 5}, {13, 5}, {5, 13}, {13, 13}}) {
            s.lampPost(lp[0], lp[1], 3, post);
        }
        if (s.decorations()) {
            s.scatterAny(5, 14, Blocks.f_152544_,
                Blocks.f_152543_,
                ModBlocks.COMPOST_PILE.get(), ModBlocks.FERTILE_SOIL.get());
            SiteBuildersCommon.spilledBottles(s, 5, 16);
        }
    }

    /** Tent: a low ridge over a 5x5 footprint. */
    private static void tent(SiteShell s, int cx, int cz, BlockState cloth) {
        // Rows at y 1 (cz ± 2), y 2 (cz ± 1) and y 3 (cz) form a ridge along x. For example,
        // tent(8, 8) spans x and z 6..10 with the ridge at z 8.
        for (int x = cx - 2; x <= cx + 2; x++) {
            s.set(x, 1, cz - 2, cloth);
            s.set(x, 1, cz + 2, cloth);
            s.set(x, 2, cz - 1, cloth);
            s.set(x, 2, cz + 1, cloth);
            s.set(x, 3, cz, cloth);
        }
        // Only the west end at x = cx - 2 is closed; the east end stays open.
        s.set(cx - 2, 1, cz - 1, cloth);
        s.set(cx - 2, 1, cz, cloth);
        s.set(cx - 2, 1, cz + 1, cloth);
        s.set(cx - 2, 2, cz, cloth);
        s.set(cx, 1, cz, s.bottomSlab(Blocks.f_50398_));
        s.set(cx - 1, 1, cz, ModBlocks.BOTTLE_CRATE.get());
    }

    /** A loose pile on a 2x1 footprint: two base blocks plus one on top. */
    private static void pile(SiteShell s, int x, int z, BlockState material) {
        // Only column x gets the top block, so the pile steps down toward x + 1.
        s.soft(x, 1, z, material);
        s.soft(x + 1, 1, z, material);
        s.soft(x, 2, z, material);
    }
}
