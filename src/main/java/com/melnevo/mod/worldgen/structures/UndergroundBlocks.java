package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.block.PlacedBottleBlock;
import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Palette of blocks the underground zones are built from: native rock, tunnel
 * and zone wall materials, floors, ceilings and a set of underground fixtures —
 * lighting, machines, shelving, lab gear, barriers, litter, rubble and glass.
 * <p>
 * Every method is a stateless factory over a passed-in {@link RandomSource};
 * nothing is retained between calls.
 */
final class UndergroundBlocks {

    private UndergroundBlocks() {}

    // ------------------------------------------------------------------
    // Native rock
    // ------------------------------------------------------------------

    /***
     * Returns the native rock used when carving corridors, with a different
     * weighted set below Y 0.
     *
     * @param y      block-space Y of the target position
     * @param rand   source used for weighted rock selection
     * @return weighted rock block state suitable for bare, unlined corridors
     */
    static BlockState nativeRock(int y, RandomSource rand) {
        if (y < 0) {
            // Below Y 0, weights out of 6: first two blocks 1 each, default 4. Y 0 itself takes
            // the upper set.
            return switch (rand.m_188503_(6)) {
                case 0 -> Blocks.f_152551_.m_49966_();
                case 1 -> Blocks.f_152496_.m_49966_();
                default -> Blocks.f_152550_.m_49966_();
            };
        }

        // Weights out of 8: each listed block 1, default 4.
        return switch (rand.m_188503_(8)) {
            case 0 -> Blocks.f_50334_.m_49966_();
            case 1 -> Blocks.f_50652_.m_49966_();
            case 2 -> Blocks.f_152496_.m_49966_();
            case 3 -> Blocks.f_50122_.m_49966_();
            default -> Blocks.f_50069_.m_49966_();
        };
    }

    /***
     * Returns the block used for lined tunnel wall sections.
     *
     * @param rand source used for weighted material selection
     * @return weighted wall block state for a generic tunnel segment
     */
    static BlockState tunnelWall(RandomSource rand) {
        // Weights out of 10: first block 2, next four 1 each, default 4.
        return switch (rand.m_188503_(10)) {
            case 0, 1 -> Blocks.f_50224_.m_49966_();
            case 2 -> Blocks.f_50223_.m_49966_();
            case 3 -> Blocks.f_50334_.m_49966_();
            case 4 -> Blocks.f_50652_.m_49966_();
            case 5 -> Blocks.f_50497_.m_49966_();
            default -> Blocks.f_50222_.m_49966_();
        };
    }

    // ------------------------------------------------------------------
    // Structural masonry per zone
    // ------------------------------------------------------------------

    /***
     * Returns the wall masonry used inside the metro station.
     *
     * @param rand source used for weighted material selection
     * @return weighted station-wall block state
     */
    static BlockState stationWall(RandomSource rand) {
        // Weights out of 12: 3, then four blocks at 1 each, default 5.
        return switch (rand.m_188503_(12)) {
            case 0, 1, 2 -> Blocks.f_50498_.m_49966_();
            case 3 -> Blocks.f_50542_.m_49966_();
            case 4 -> Blocks.f_50287_.m_49966_();
            case 5 -> Blocks.f_50224_.m_49966_();
            case 6 -> Blocks.f_50497_.m_49966_();
            default -> Blocks.f_50470_.m_49966_();
        };
    }

    /***
     * Returns the wall masonry used by factory halls.
     *
     * @param rand source used for weighted material selection
     * @return weighted factory-wall block state
     */
    static BlockState factoryWall(RandomSource rand) {
        // Weights out of 12: 3, 2, three blocks at 1 each, default 4.
        return switch (rand.m_188503_(12)) {
            case 0, 1, 2 -> Blocks.f_50497_.m_49966_();
            case 3, 4 -> Blocks.f_50498_.m_49966_();
            case 5 -> Blocks.f_152559_.m_49966_();
            case 6 -> Blocks.f_152595_.m_49966_();
            case 7 -> Blocks.f_50652_.m_49966_();
            default -> Blocks.f_50222_.m_49966_();
        };
    }

    /***
     * Returns the wall masonry used in laboratory areas.
     *
     * @param rand source used for weighted material selection
     * @return weighted laboratory-wall block state
     */
    static BlockState labWall(RandomSource rand) {
        // Weights out of 12: 4, 2, three blocks at 1 each, default 3.
        return switch (rand.m_188503_(12)) {
            case 0, 1, 2, 3 -> Blocks.f_50542_.m_49966_();
            case 4, 5 -> Blocks.f_50498_.m_49966_();
            case 6 -> Blocks.f_50287_.m_49966_();
            case 7 -> Blocks.f_50472_.m_49966_();
            case 8 -> Blocks.f_50281_.m_49966_();
            default -> Blocks.f_50470_.m_49966_();
        };
    }

    /***
     * Returns the wall masonry used in flooded corridors.
     *
     * @param rand source used for weighted material selection
     * @return weighted flooded-tunnel wall block state
     */
    static BlockState wetWall(RandomSource rand) {
        // Weights out of 12: 3, 2, three blocks at 1 each, default 4.
        return switch (rand.m_188503_(12)) {
            case 0, 1, 2 -> Blocks.f_50223_.m_49966_();
            case 3, 4 -> Blocks.f_50079_.m_49966_();
            case 5 -> Blocks.f_50129_.m_49966_();
            case 6 -> Blocks.f_49994_.m_49966_();
            case 7 -> Blocks.f_50224_.m_49966_();
            default -> Blocks.f_50222_.m_49966_();
        };
    }

    /***
     * Returns the warehouse wall masonry.
     *
     * @param rand source used for weighted material selection
     * @return weighted warehouse-wall block state
     */
    static BlockState warehouseWall(RandomSource rand) {
        // Weights out of 12: 3, 2, three blocks at 1 each, default 4.
        return switch (rand.m_188503_(12)) {
            case 0, 1, 2 -> Blocks.f_50498_.m_49966_();
            case 3, 4 -> Blocks.f_50497_.m_49966_();
            case 5 -> Blocks.f_50222_.m_49966_();
            case 6 -> Blocks.f_50224_.m_49966_();
            case 7 -> Blocks.f_50470_.m_49966_();
            default -> Blocks.f_50334_.m_49966_();
        };
    }

    /***
     * Returns a wall block for the given zone, delegating to the zone-specific
     * masonry method.
     *
     * @param zone target underground zone
     * @param rand source used for weighted material selection
     * @return zone-appropriate wall block state
     */
    static BlockState wall(UndergroundZone zone, RandomSource rand) {
        // Any zone not listed, including one added later, falls to warehouse walls without notice.
        // A null zone throws NullPointerException, as any Java switch on a null enum does.
        return switch (zone) {
            case METRO -> stationWall(rand);
            case FACTORY -> factoryWall(rand);
            case LABORATORY -> labWall(rand);
            case FLOODED_TUNNELS -> wetWall(rand);
            default -> warehouseWall(rand);
        };
    }

    /***
     * Returns a floor surface block for the given zone, with a separate weighted
     * set for metro, factory, laboratory, flooded tunnels and all other zones.
     *
     * @param zone target underground zone
     * @param rand source used for weighted material selection
     * @return zone-appropriate floor block state
     */
    static BlockState floor(UndergroundZone zone, RandomSource rand) {
        return switch (zone) {
            // Weights out of 10 here and below: default 7.
            case METRO -> switch (rand.m_188503_(10)) {
                case 0 -> Blocks.f_49994_.m_49966_();
                case 1 -> Blocks.f_50334_.m_49966_();
                case 2 -> Blocks.f_50497_.m_49966_();
                default -> Blocks.f_50498_.m_49966_();
            };
            // 2, 1, 1, default 6.
            case FACTORY -> switch (rand.m_188503_(10)) {
                case 0, 1 -> Blocks.f_50497_.m_49966_();
                case 2 -> Blocks.f_50387_.m_49966_();
                case 3 -> Blocks.f_152559_.m_49966_();
                default -> Blocks.f_50498_.m_49966_();
            };
            // 1, 1, default 8.
            case LABORATORY -> switch (rand.m_188503_(10)) {
                case 0 -> Blocks.f_50498_.m_49966_();
                case 1 -> Blocks.f_50281_.m_49966_();
                default -> Blocks.f_50542_.m_49966_();
            };
            // 2, 1, 1, default 6.
            case FLOODED_TUNNELS -> switch (rand.m_188503_(10)) {
                case 0, 1 -> Blocks.f_49994_.m_49966_();
                case 2 -> Blocks.f_50129_.m_49966_();
                case 3 -> Blocks.f_50079_.m_49966_();
                default -> Blocks.f_50222_.m_49966_();
            };
            // Every other zone: 1, 1, 1, default 7.
            default -> switch (rand.m_188503_(10)) {
                case 0 -> Blocks.f_50334_.m_49966_();
                case 1 -> Blocks.f_50497_.m_49966_();
                case 2 -> Blocks.f_50387_.m_49966_();
                default -> Blocks.f_50498_.m_49966_();
            };
        };
    }

    /***
     * Returns a ceiling block for the given zone. Laboratory and flooded tunnels
     * have their own weighted sets; all other zones share one.
     *
     * @param zone target underground zone
     * @param rand source used for weighted material selection
     * @return zone-appropriate ceiling block state
     */
    static BlockState ceiling(UndergroundZone zone, RandomSource rand) {
        // Only laboratory and flooded tunnels differ; metro, factory and the rest share the
        // default set.
        return switch (zone) {
            // Weights out of 8: 1, 1, default 6.
            case LABORATORY -> switch (rand.m_188503_(8)) {
                case 0 -> Blocks.f_50497_.m_49966_();
                case 1 -> Blocks.f_50222_.m_49966_();
                default -> Blocks.f_50498_.m_49966_();
            };
            // Weights out of 8: 2, 1, default 5.
            case FLOODED_TUNNELS -> switch (rand.m_188503_(8)) {
                case 0, 1 -> Blocks.f_50079_.m_49966_();
                case 2 -> Blocks.f_50222_.m_49966_();
                default -> Blocks.f_50069_.m_49966_();
            };
            // Weights out of 8: 1, 1, 1, default 5.
            default -> switch (rand.m_188503_(8)) {
                case 0 -> Blocks.f_50497_.m_49966_();
                case 1 -> Blocks.f_50334_.m_49966_();
                case 2 -> Blocks.f_50652_.m_49966_();
                default -> Blocks.f_50069_.m_49966_();
            };
        };
    }

    /***
     * Returns a rust block. Delegates to YardBlocks for consistency.
     *
     * @param rand source passed on to YardBlocks
     * @return rust block state
     */
    static BlockState rust(RandomSource rand) {
        return YardBlocks.rust(rand);
    }

    /***
     * Returns the registered industrial-pipe block.
     *
     * @return industrial pipe block
     */
    static Block pipe() {
        return ModBlocks.INDUSTRIAL_PIPE.get();
    }

    /***
     * Returns the registered industrial light block.
     *
     * @return industrial light block
     */
    static Block lamp() {
        return ModBlocks.INDUSTRIAL_LIGHT.get();
    }

    /***
     * Returns an overhead fixture for a tunnel ceiling: mostly lamps, the
     * occasional exposed pipe and otherwise iron bars.
     *
     * @param rand source used for weighted fixture selection
     * @return ceiling fixture block state (lamp, pipe or bars)
     */
    static BlockState ceilingLight(RandomSource rand) {
        // One roll split by threshold: 0–5 lamp (60%), 6–7 pipe (20%), 8–9 bars (20%).
        int r = rand.m_188503_(10);
        if (r < 6) return lamp().m_49966_();
        if (r < 8) return pipe().m_49966_();
        // Default-state bars with no sides set, unlike the connected states that bars() builds.
        return Blocks.f_50183_.m_49966_();
    }

    // ------------------------------------------------------------------
    // Stored contents & process equipment
    // ------------------------------------------------------------------

    /***
     * Returns a stored-goods block: one of the plastic crate colours, bottle
     * crates, boxes, cages or pallets. Bottle crates are the most common.
     *
     * @param rand source used for weighted stock selection
     * @return stored-goods block state
     */
    static BlockState crate(RandomSource rand) {
        // Bottle crates take two of nine values; every other entry, including the default, takes
        // one.
        return switch (rand.m_188503_(9)) {
            case 0 -> ModBlocks.PLASTIC_CRATE_BLUE.get().m_49966_();
            case 1 -> ModBlocks.PLASTIC_CRATE_GREEN.get().m_49966_();
            case 2 -> ModBlocks.PLASTIC_CRATE_RED.get().m_49966_();
            case 3, 4 -> ModBlocks.BOTTLE_CRATE.get().m_49966_();   // bottle crates — most common
            case 5 -> ModBlocks.CARDBOARD_BOXES.get().m_49966_();
            case 6 -> ModBlocks.BOTTLE_CAGE.get().m_49966_();
            case 7 -> ModBlocks.DELIVERY_PALLET.get().m_49966_();
            default -> ModBlocks.BOTTLE_PALLET.get().m_49966_();
        };
    }

    /***
     * Returns a shelf model — a mod shelving block oriented out into the corridor.
     *
     * @param rand source used for weighted shelf model selection
     * @param out  horizontal direction the shelf front faces (away from the wall)
     * @return oriented shelf block state
     */
    static BlockState shelf(RandomSource rand, Direction out) {
        // Warehouse shelf 2 of 6, each other model 1 of 6.
        Block block = switch (rand.m_188503_(6)) {
            case 0, 1 -> ModBlocks.WAREHOUSE_SHELF.get();
            case 2 -> ModBlocks.STORAGE_RACK.get();
            case 3 -> ModBlocks.FACTORY_SHELF.get();
            case 4 -> ModBlocks.BOTTLE_RACK.get();
            default -> ModBlocks.EMPLOYEE_LOCKER.get();
        };
        // Orientation is left to YardBlocks.facing, as in recyclingContainer, so both orient the
        // same way.
        return YardBlocks.facing(block, out);
    }

    /***
     * Returns a random mod production machine — bottle lines, separators,
     * furnaces, the recycling factory — for production floors.
     *
     * @param rand source used for weighted machine selection
     * @return machine block state
     */
    static BlockState machine(RandomSource rand) {
        // Twelve machines, each 1 of 12; the default is only value 11.
        return switch (rand.m_188503_(12)) {
            case 0 -> ModBlocks.BOTTLE_CRUSHER.get().m_49966_();
            case 1 -> ModBlocks.PLASTIC_SEPARATOR.get().m_49966_();
            case 2 -> ModBlocks.ALUMINIUM_PROCESSOR.get().m_49966_();
            case 3 -> ModBlocks.GLASS_CLEANER.get().m_49966_();
            case 4 -> ModBlocks.PLASTIC_FURNACE.get().m_49966_();
            case 5 -> ModBlocks.BOTTLE_FURNACE.get().m_49966_();
            case 6 -> ModBlocks.BOTTLE_SORTER.get().m_49966_();
            case 7 -> ModBlocks.BOTTLE_WASHER.get().m_49966_();
            case 8 -> ModBlocks.BOTTLE_DRYER.get().m_49966_();
            case 9 -> ModBlocks.BOTTLE_COMPACTOR.get().m_49966_();
            case 10 -> ModBlocks.BOTTLE_PRINTER.get().m_49966_();
            default -> ModBlocks.RECYCLING_FACTORY.get().m_49966_();
        };
    }

    /***
     * Returns a bottle-lab instrument for the laboratory benches.
     *
     * @param rand source used for weighted instrument selection
     * @return lab instrument block state
     */
    static BlockState labKit(RandomSource rand) {
        return switch (rand.m_188503_(10)) {
            case 0 -> ModBlocks.BOTTLE_ALCHEMISER.get().m_49966_();
            case 1 -> ModBlocks.BOTTLE_INFUSED_OVEN.get().m_49966_();
            case 2 -> ModBlocks.BOTTLE_INSPECTOR.get().m_49966_();
            case 3 -> ModBlocks.BOTTLE_REPAIR_STATION.get().m_49966_();
            case 4 -> ModBlocks.BOTTLE_SENSOR.get().m_49966_();
            case 5 -> ModBlocks.ELECTRONICS_WORKBENCH.get().m_49966_();
            case 6 -> ModBlocks.LABEL_FORGER.get().m_49966_();
            case 7 -> ModBlocks.BOTTLE_WEATHER_MACHINE.get().m_49966_();
            case 8 -> ModBlocks.COLLECTION_POINT.get().m_49966_();
            // Glass cleaner is also in machine(), so it can turn up in both pools.
            default -> ModBlocks.GLASS_CLEANER.get().m_49966_();
        };
    }

    /***
     * Returns loose litter — trash bags, bottles, the odd traffic cone —
     * scattered in the disused areas of a zone. The bottle is the most
     * common find.
     *
     * @param rand source used for weighted debris selection
     * @return loose litter block state
     */
    static BlockState litter(RandomSource rand) {
        // Trash bags 2 of 10, bottle 3 of 10 (values 7–9), every other entry 1 of 10.
        return switch (rand.m_188503_(10)) {
            case 0, 1 -> ModBlocks.TRASH_BAGS.get().m_49966_();
            case 2 -> ModBlocks.TRAFFIC_CONE.get().m_49966_();
            case 3 -> ModBlocks.CLEANING_EQUIPMENT.get().m_49966_();
            case 4 -> ModBlocks.COMPRESSED_TRASH_BLOCK.get().m_49966_();
            case 5 -> ModBlocks.TRASH_CAN.get().m_49966_();
            case 6 -> Blocks.f_50033_.m_49966_();
            // This branch draws two more values from rand, so how many rolls one litter call uses
            // depends on the first roll. Any change to the draw count shifts every later result
            // from a seeded source.
            default -> bottle(rand);                        // most common find
        };
    }

    /***
     * Returns a loose {@link #bottle bottle} with a random material variant and
     * one of eight random rotation steps.
     *
     * @param rand source used for the material and rotation rolls
     * @return loose bottle block state
     */
    static BlockState bottle(RandomSource rand) {
        // Material is drawn before rotation, and keeping that order keeps seeded results stable.
        // The properties must accept every rolled value, 0–2 for material and 0–7 for rotation.
        return ModBlocks.PLACED_BOTTLE.get().m_49966_()
                .m_61124_(PlacedBottleBlock.MATERIAL, rand.m_188503_(3))
                .m_61124_(PlacedBottleBlock.ROTATION, rand.m_188503_(8));
    }

    // ------------------------------------------------------------------
    // Damage
    // ------------------------------------------------------------------

    /***
     * Returns loose rubble debris for spill piles and collapsed passages.
     *
     * @param rand source used for weighted material selection
     * @return rubble block state
     */
    static BlockState rubble(RandomSource rand) {
        // Weights out of 10: 3, 2, then four blocks at 1 each, default 1.
        return switch (rand.m_188503_(10)) {
            case 0, 1, 2 -> Blocks.f_50652_.m_49966_();
            case 3, 4 -> Blocks.f_49994_.m_49966_();
            case 5 -> Blocks.f_50334_.m_49966_();
            case 6 -> Blocks.f_50079_.m_49966_();
            case 7 -> Blocks.f_50409_.m_49966_();
            case 8 -> Blocks.f_50411_.m_49966_();
            default -> Blocks.f_50069_.m_49966_();
        };
    }

    // ------------------------------------------------------------------
    // Recycling line
    // ------------------------------------------------------------------

    /***
     * Returns a recycling container in one of three colours.
     *
     * @param rand source used for container colour selection
     * @param out  horizontal direction the container is oriented towards
     * @return oriented recycling container block state
     */
    static BlockState recyclingContainer(RandomSource rand, Direction out) {
        // Each colour 1 of 3.
        Block block = switch (rand.m_188503_(3)) {
            case 0 -> ModBlocks.RECYCLING_CONTAINER_BLUE.get();
            case 1 -> ModBlocks.RECYCLING_CONTAINER_GREEN.get();
            default -> ModBlocks.RECYCLING_CONTAINER_YELLOW.get();
        };
        return YardBlocks.facing(block, out);
    }

    // ------------------------------------------------------------------
    // Glass
    // ------------------------------------------------------------------

    /***
     * Returns a glass block, mostly the mod's recycled glass.
     *
     * @param rand source used for weighted glass type selection
     * @return glass block state
     */
    static BlockState glass(RandomSource rand) {
        // Recycled glass comes from values 0, 1, 4 and 5, so 4 of 6; the other two blocks are 1 of
        // 6 each.
        return switch (rand.m_188503_(6)) {
            case 0, 1 -> ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_();
            case 2 -> Blocks.f_50058_.m_49966_();
            case 3 -> Blocks.f_152498_.m_49966_();
            default -> ModBlocks.RECYCLED_GLASS_BLOCK.get().m_49966_();
        };
    }

    /***
     * Returns a recycled glass pane.
     *
     * @return recycled glass pane block state
     */
    static BlockState pane() {
        return ModBlocks.RECYCLED_GLASS_PANE.get().m_49966_();
    }

    // ------------------------------------------------------------------
    // Bars
    // ------------------------------------------------------------------

    /***
     * Returns an iron-bar block connecting the given horizontal sides.
     * Pass {@code null} for sides that should not connect.
     *
     * @param a   first horizontal direction to connect, or {@code null}
     * @param b   second horizontal direction to connect, or {@code null}
     * @return iron bars block state with specified connections
     */
    static BlockState bars(Direction a, Direction b) {
        // Each side is set when either argument names it. Null, UP or DOWN connects nothing, so
        // bars(null, null) gives an unconnected post, and a == b connects one side only.
        return Blocks.f_50183_.m_49966_()
                .m_61124_(BlockStateProperties.f_61368_, a == Direction.NORTH || b == Direction.NORTH)
                .m_61124_(BlockStateProperties.f_61369_, a == Direction.EAST  || b == Direction.EAST)
                .m_61124_(BlockStateProperties.f_61370_, a == Direction.SOUTH || b == Direction.SOUTH)
                .m_61124_(BlockStateProperties.f_61371_, a == Direction.WEST  || b == Direction.WEST);
    }

    /***
     * Returns an iron-bar segment running along the given horizontal axis.
     *
     * @param axis axis the bars extend along
     * @return straight bar segment
     */
    static BlockState barsAlong(Direction.Axis axis) {
        // Any axis other than X, Y included, gives the north–south run.
        return axis == Direction.Axis.X ? bars(Direction.EAST, Direction.WEST)
                : bars(Direction.NORTH, Direction.SOUTH);
    }

    /***
     * Returns an iron-bar corner between two horizontal directions.
     *
     * @param a  first horizontal direction to connect
     * @param b  second horizontal direction to connect
     * @return corner bars block state
     */
    static BlockState barsCorner(Direction a, Direction b) {
        // Same as bars. Opposite directions give a straight run, not a corner; EAST with WEST
        // matches barsAlong(X).
        return bars(a, b);
    }

    // ------------------------------------------------------------------
    // Functional / shaped blocks
    // ------------------------------------------------------------------

    /***
     * Returns the given block's default state with its horizontal facing set
     * to {@code up}.
     *
     * @param stairs block to orient
     * @param up     horizontal direction the block faces
     * @return oriented block state
     */
    static BlockState stair(Block stairs, Direction up) {
        return stairs.m_49966_().m_61124_(BlockStateProperties.f_61374_, up);
    }

    /***
     * Returns a ladder whose facing is the opposite of the given direction.
     *
     * @param back horizontal direction pointing towards the wall
     * @return wall-mounted ladder block state
     */
    static BlockState ladder(Direction back) {
        // The ladder faces away from the wall: back NORTH sets SOUTH.
        return Blocks.f_50155_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, back.m_122424_());
    }
}
