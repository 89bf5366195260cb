package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * The scrap yard's building toolkit: each method dresses one zone of the pad
 * through the {@link YardWriter} surface, written relative to the zone's own
 * origin.
 */
final class ScrapYardZones {
    private ScrapYardZones() {
    }

    /**
     * Guard booth: a 3 by 3 concrete cabin two blocks high with a swinging
     * door and a glass pane either side of it, under a roof whose rim
     * overhangs every side by one block. Locker inside, recycling bin and
     * banner against the outer side walls. No loot.
     */
    static void guardBooth(YardWriter w, BlockPos org, Direction into, RandomSource rand) {
        // Eight wall cells per layer surround the open interior cell at x 1, z 1, on layers 0 and
        // 1.
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                if (x == 1 && z == 1) {
                    continue; // interior
                }
                w.fill(org.m_7918_(x, 0, z), YardBlocks.concrete(rand));
                w.fill(org.m_7918_(x, 1, z), YardBlocks.concrete(rand));
            }
        }
        // The door and panes come after the walls, in the front row z 0: the door at x 1, the
        // panes at x 0 and 2 on layer 1.
        placeSwingingDoor(w, org.m_7918_(1, 0, 0), into);
        for (int x = 0; x < 3; x++) {
            if (x != 1) {
                w.set(org.m_7918_(x, 1, 0), Blocks.f_50363_.m_49966_());
            }
        }
        // Roof over the cabin, with a rim overhanging on every side.
        for (int x = -1; x <= 3; x++) {
            for (int z = -1; z <= 3; z++) {
                BlockPos canopy = org.m_7918_(x, 2, z);
                // x and z run -1..3, a 5 by 5 sheet on layer 2: the 9 cells over the cabin get one
                // block and the 16 rim cells another.
                boolean overhang = x < 0 || z < 0 || x > 2 || z > 2;
                if (overhang) {
                    w.fill(canopy, Blocks.f_50405_.m_49966_());
                } else {
                    w.fill(canopy, Blocks.f_50075_.m_49966_());
                }
            }
        }
        w.fill(org.m_6630_(3), Blocks.f_50075_.m_49966_());
        // Locker inside, bin and banner outside the side walls.
        w.fill(org.m_7918_(1, 0, 1), ModBlocks.EMPLOYEE_LOCKER.get().m_49966_());
        // x 3 and x -1 lie just outside the side walls at x 0..2, yet still under the rim, which
        // spans -1..3.
        w.fill(org.m_7918_(3, 0, 1), YardBlocks.facing(ModBlocks.RECYCLING_BIN.get(), into));
        w.fill(org.m_7918_(-1, 0, 1), ModBlocks.FACTORY_BANNER.get().m_49966_());
    }

    /**
     * Site office: concrete walls three blocks high, a swinging door, two
     * windows in the front and two in the back wall, and a rust roof
     * overhanging by one block. Inside a workbench desk, shelves, a rack, a
     * locker and the office loot cache. Zone box 6 wide, 5 deep, 4 tall.
     */
    static void office(YardWriter w, BlockPos org, int width, Direction into, RandomSource rand) {
        int roomWidth = 6;
        int depth = 5;
        for (int x = 0; x < roomWidth; x++) {
            for (int z = 0; z < depth; z++) {
                // The wall ring is x 0 or 5 and z 0 or 4, three layers high. The 4 by 3 interior
                // (x 1..4, z 1..3) is left for furniture.
                boolean wall = x == 0 || x == roomWidth - 1 || z == 0 || z == depth - 1;
                if (wall) {
                    for (int y = 0; y < 3; y++) {
                        w.fill(org.m_7918_(x, y, z), YardBlocks.concrete(rand));
                    }
                }
            }
        }
        placeSwingingDoor(w, org.m_7918_(1, 0, 0), into);
        // The window columns x 2..3 sit beside the door at x 1, on layer 1 of the front (z 0) and
        // back (z 4) walls.
        for (int x = 2; x <= 3; x++) {
            w.set(org.m_7918_(x, 1, 0), Blocks.f_50363_.m_49966_());
            w.set(org.m_7918_(x, 1, depth - 1), Blocks.f_50363_.m_49966_());
        }
        // Rust roof overhanging the walls by one block on every side.
        for (int x = -1; x <= roomWidth; x++) {
            for (int z = -1; z <= depth; z++) {
                // x -1..6 by z -1..5 makes 8 by 7 = 56 cells on layer 3, directly over the three
                // wall layers.
                w.fill(org.m_7918_(x, 3, z), YardBlocks.rust(rand));
            }
        }
        // Every fixture stays in the interior. Cell (1, 0, 1), just inside the door, is left empty
        // so the doorway is not blocked.
        BlockPos desk = org.m_7918_(2, 0, 2);
        w.fill(desk, ModBlocks.ELECTRONICS_WORKBENCH.get().m_49966_());
        w.fill(desk.m_7494_(), ModBlocks.FACTORY_BANNER.get().m_49966_());
        w.fill(org.m_7918_(3, 0, 2), ModBlocks.FACTORY_SHELF.get().m_49966_());
        w.fill(org.m_7918_(4, 0, 2), ModBlocks.STORAGE_RACK.get().m_49966_());
        w.fill(org.m_7918_(3, 0, 1), ModBlocks.EMPLOYEE_LOCKER.get().m_49966_());
        w.fill(org.m_7918_(1, 0, 3), ModBlocks.FACTORY_SHELF.get().m_49966_());
        w.cache(org.m_7918_(4, 0, 3), Blocks.f_50618_.m_49966_(), ScrapYardPiece.OFFICE_LOOT, rand);
    }

    /** Open door, lower and upper half; {@code pos} is the lower half's cell. */
    private static void placeSwingingDoor(YardWriter w, BlockPos pos, Direction facing) {
        BlockState bottom = Blocks.f_50154_.m_49966_()
                .m_61124_(HorizontalDirectionalBlock.f_54117_, facing)
                .m_61124_(DoorBlock.f_52727_, true)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        w.set(pos, bottom);
        // The upper half is derived from the lower state with only the half changed, so both
        // halves share facing and every other property.
        w.set(pos.m_7494_(), bottom.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
    }

    /**
     * Container stack: a rusting shell 5 long (along facing), 3 wide and
     * 4 tall, with the front of both side walls left open at the bottom and
     * only the inner part of the top layer closed. A pallet and a bottle
     * crate sit on top, a minor cache inside.
     */
    static void containerStack(YardWriter w, BlockPos org, int width, Direction facing, RandomSource rand) {
        Direction side = facing.m_122427_();
        int len = 5;
        int wid = 3;
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < len; x++) {
                for (int z = 0; z < wid; z++) {
                    // Openings in the first two cells of both side walls, bottom two layers.
                    if (y < 2 && x < 2 && (z == 0 || z == wid - 1)) {
                        continue; // doorway
                    }
                    // The y == 3 term only affects the inner top strip (x 1..3, z 1), because the
                    // top rim is skipped next. Those three cells count as wall.
                    boolean wall = x == 0 || x == len - 1 || z == 0 || z == wid - 1 || y == 3;
                    if (y == 3 && (x == 0 || x == len - 1 || z == 0 || z == wid - 1)) {
                        continue; // top layer leaves the rim open
                    }
                    BlockPos pos = org.m_5484_(facing, x).m_5484_(side, z).m_6630_(y);
                    // The non-wall cells are the core x 1..3, z 1 on layers 0..2, nine in all.
                    w.fill(pos, wall ? YardBlocks.rust(rand) : Blocks.f_152504_.m_49966_());
                }
            }
        }
        // Cargo on top, and a little cache tucked inside.
        w.fill(org.m_5484_(facing, 2).m_5484_(side, 1).m_6630_(4), ModBlocks.DELIVERY_PALLET.get().m_49966_());
        // Both items sit on layer 4 over x 2 and 3 at side 1. They rest on the top strip x 1..3,
        // which is the only closed part of layer 3.
        w.fill(org.m_5484_(facing, 3).m_5484_(side, 1).m_6630_(4), ModBlocks.BOTTLE_CRATE.get().m_49966_());
        // The cache cell (1 along, 1 to the side, layer 0) is one of the core cells the loop
        // already wrote.
        w.cache(org.m_5484_(facing, 1).m_5484_(side, 1), Blocks.f_50618_.m_49966_(),
                ScrapYardPiece.CACHE_LOOT, rand);
    }

    /**
     * Loading dock: a platform 5 long (along {@code toward}), 3 wide and
     * 3 tall, a row of spaced blocks along one side, steps down from the
     * platform on that side topped with pallets, a parked forklift with boxes
     * and a crate, and a pallet and a shelf on the deck.
     */
    static void loadingDock(YardWriter w, BlockPos org, int width, Direction toward, RandomSource rand) {
        Direction side = toward.m_122427_();
        int len = 5;
        int wid = 3;
        for (int x = 0; x < len; x++) {
            for (int z = 0; z < wid; z++) {
                for (int y = 0; y < 3; y++) {
                    // Two solid layers under a concrete deck.
                    w.set(org.m_5484_(toward, x).m_5484_(side, z).m_6630_(y),
                            y < 2 ? Blocks.f_50222_.m_49966_() : YardBlocks.concrete(rand));
                }
            }
        }
        // Every other cell along the side just outside the platform.
        for (int x = 0; x < len; x += 2) {
            // x 0, 2 and 4 give three blocks along the five-long side, with gaps between them.
            w.fill(org.m_5484_(toward, x).m_5484_(side, -1), Blocks.f_49999_.m_49966_());
        }
        // Steps down away from the platform, each topped with a pallet.
        for (int i = 1; i <= 3; i++) {
            BlockPos pos = org.m_5484_(side, -i);
            // drop is 2, 1 and 0 for i 1..3. Each step is one layer lower than the last, with its
            // pallet at layer drop, so the outermost pallet is at ground level.
            int drop = 3 - i;
            for (int y = 0; y < drop; y++) {
                w.fill(pos.m_6630_(y), Blocks.f_50222_.m_49966_());
            }
            w.fill(pos.m_6630_(drop), ModBlocks.DELIVERY_PALLET.get().m_49966_());
        }
        // Forklift parked beside the platform, boxes behind it, a crate in front.
        BlockPos truck = org.m_5484_(toward, 2).m_5484_(side, -2);
        // The forklift stands at x 2, two cells out from the platform, in one lane with the boxes
        // at x 1 and the crate at x 3.
        w.set(truck, YardBlocks.facing(ModBlocks.FORKLIFT_PARKING.get(), toward));
        w.fill(truck.m_5484_(toward.m_122424_(), 1), ModBlocks.CARDBOARD_BOXES.get().m_49966_());
        w.fill(truck.m_5484_(toward, 1), ModBlocks.BOTTLE_CRATE.get().m_49966_());
        // Deck set-dressing: a pallet and a shelf unit on top of the platform.
        w.fill(org.m_5484_(toward, 4).m_5484_(side, 1).m_6630_(3), ModBlocks.DELIVERY_PALLET.get().m_49966_());
        // Deck items go on layer 3, one above the platform's top layer 2. Both cells lie within
        // the 5 by 3 deck.
        w.fill(org.m_5484_(toward, 1).m_5484_(side, 2).m_6630_(3), ModBlocks.WAREHOUSE_SHELF.get().m_49966_());
    }

    /**
     * Conveyor line: an elevated belt {@code width - 1} long on legs either
     * side, alternating slabs and trapdoors, with a crate halfway along, crate
     * and mosaic heaps behind the near end, a storage rack at the origin and
     * a pipe behind it.
     */
    static void conveyorLine(YardWriter w, BlockPos org, int width, Direction facing, RandomSource rand) {
        Direction side = facing.m_122427_();
        // A width of 1 or less makes len 0 or negative. Then no belt or legs are built, but the
        // crate, heaps, rack and pipe are still placed.
        int len = width - 1;
        for (int x = 0; x < len; x++) {
            BlockPos belt = org.m_5484_(facing, x);
            // The belt sits on layer 2: even x get a slab and odd x a trapdoor. A run always
            // starts with a slab, and an odd len also ends with one.
            BlockPos top = belt.m_6630_(2);
            // Legs on both sides of the belt down to the floor.
            for (int y = 0; y <= 2; y++) {
                // Legs fill layers 0..2 at side -1 and +1, level with the belt on layer 2 at side
                // 0.
                w.set(belt.m_5484_(side, -1).m_6630_(y), Blocks.f_50183_.m_49966_());
                w.set(belt.m_5484_(side, 1).m_6630_(y), Blocks.f_50183_.m_49966_());
            }
            // Belt surface: top slabs and top trapdoors alternating.
            w.set(top, (x & 1) == 0
                    ? Blocks.f_50405_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP)
                    : Blocks.f_50376_.m_49966_().m_61124_(TrapDoorBlock.f_57515_, Half.TOP)
                            .m_61124_(TrapDoorBlock.f_54117_, facing));
            w.fill(top.m_7494_(), Blocks.f_50183_.m_49966_());
        }
        // A bottle crate halfway along the run and heaps behind the near end.
        w.set(org.m_5484_(facing, len / 2).m_6630_(3), ModBlocks.BOTTLE_CRATE.get().m_49966_());
        for (int i = 0; i < 6; i++) {
            BlockPos heap = org.m_5484_(facing.m_122424_(), 1 + rand.m_188503_(3))
                    .m_5484_(side, rand.m_188503_(3) - 1);
            w.fill(heap, rand.m_188499_() ? ModBlocks.BOTTLE_CRATE.get().m_49966_()
                    : ModBlocks.BOTTLE_CAP_MOSAIC.get().m_49966_());
        }
        // Storage rack at the near end, a pipe behind it.
        w.fill(org, ModBlocks.STORAGE_RACK.get().m_49966_());
        // The rack takes the origin, below the first belt cell and between its legs.
        w.fill(org.m_121945_(facing.m_122424_()), ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
    }

    /**
     * Broken-machine row: five recycling machines side by side on rust
     * blocks, facing alternately forward and back, a rust post at each end
     * and a pipe run across the top.
     */
    static void brokenMachineRow(YardWriter w, BlockPos org, int width, Direction facing, RandomSource rand) {
        Direction side = facing.m_122427_();
        Block[] machines = {
                ModBlocks.BOTTLE_COMPACTOR.get(),
                ModBlocks.BOTTLE_CRUSHER.get(),
                ModBlocks.BOTTLE_SORTER.get(),
                ModBlocks.BOTTLE_WASHER.get(),
                ModBlocks.PLASTIC_SEPARATOR.get()
        };
        for (int i = 0; i < machines.length; i++) {
            BlockPos unit = org.m_5484_(side, i).m_7494_();
            // Machines occupy side 0..4. Even i (0, 2, 4) face forward and odd i (1, 3) face back.
            w.set(unit, YardBlocks.facing(machines[i], i % 2 == 0 ? facing : facing.m_122424_()));
            // Rust base under each machine.
            w.fill(unit.m_7495_(), YardBlocks.rust(rand));
        }
        // A rust post at each end of the row, and a pipe run on top.
        for (int end = 0; end < 2; end++) {
            // The posts stand at side -1 and side 5, one cell past each end of the five machines,
            // three layers tall.
            BlockPos post = org.m_5484_(side, end == 0 ? -1 : machines.length);
            for (int y = 0; y <= 2; y++) {
                w.fill(post.m_6630_(y), YardBlocks.rust(rand));
            }
        }
        // i runs 0..6, so the pipe covers side -1..5. That is seven cells on layer 3 spanning both
        // posts, directly over their top layer 2.
        for (int i = 0; i <= machines.length + 1; i++) {
            w.fill(org.m_5484_(side, i - 1).m_6630_(3), ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
        }
    }

    /**
     * The heap yard: a square floor ({@code span} by {@code span}), three
     * capped rust heaps at random spots, and a crusher with a recycling bin at
     * the centre.
     */
    static void scrapHeapYard(YardWriter w, BlockPos org, int span, Direction facing, RandomSource rand) {
        Direction side = facing.m_122427_();
        // Floor everywhere under the field.
        for (int x = 0; x < span; x++) {
            for (int z = 0; z < span; z++) {
                // The floor covers span by span cells on layer 0; heaps and the crusher start on
                // layer 1.
                w.set(org.m_7918_(x, 0, z), Blocks.f_50546_.m_49966_());
            }
        }
        // Rust heaps 2-3 blocks high topped with a capstone and a fringe of loose scrap.
        Block[] caps = {Blocks.f_50075_, Blocks.f_152504_, Blocks.f_50075_};
        // The heap count follows caps.length: three heaps, two of them sharing the same cap block.
        for (int i = 0; i < caps.length; i++) {
            // Heap origins are at least 2 cells in from the origin on both axes. Math.max keeps
            // the random bound at least 1 when span is 4 or less.
            BlockPos heap = org.m_7918_(2 + rand.m_188503_(Math.max(1, span - 4)), 1,
                    2 + rand.m_188503_(Math.max(1, span - 4)));
            int mound = 2 + rand.m_188503_(2);
            for (int y = 0; y < mound; y++) {
                w.fill(heap.m_6630_(y), YardBlocks.rust(rand));
            }
            // The cap goes on top at height mound above layer 1, so a 2-high mound is capped on
            // layer 3.
            w.fill(heap.m_6630_(mound), caps[i].m_49966_());
            for (int s = 0; s < 3; s++) {
                w.fill(heap.m_7918_(rand.m_188503_(3) - 1, 0, rand.m_188503_(3) - 1), YardBlocks.rust(rand));
            }
        }
        // A crusher at the centre of the field with a recycling bin beside it.
        BlockPos crusher = org.m_7918_(span / 2, 1, span / 2);
        // The centre cell is span / 2 on both axes: span 20 gives (10, 1, 10).
        w.set(crusher, ModBlocks.BOTTLE_CRUSHER.get().m_49966_());
        w.fill(crusher.m_7494_(), Blocks.f_50183_.m_49966_());
        w.set(crusher.m_5484_(side, 1), YardBlocks.facing(ModBlocks.RECYCLING_BIN.get(), facing.m_122424_()));
    }

    /**
     * Bottle mound: three clusters of glass blocks, one per glass kind, spread
     * across the zone (some stacked two high, only on air), over a floor
     * patched with bottle bricks.
     */
    static void bottleMound(YardWriter w, BlockPos org, int span, Direction facing, RandomSource rand) {
        Block[] glass = {Blocks.f_50213_, Blocks.f_50203_, Blocks.f_50058_};
        for (int g = 0; g < glass.length; g++) {
            // Cluster centres sit a third of the span left of the middle, at it, and right of it:
            // span 18 gives x 3, 9 and 15.
            int cx = span / 2 + (g - 1) * (span / 3);
            for (int i = 0; i < 7; i++) {
                int x = cx - 1 + rand.m_188503_(3);
                int z = 1 + rand.m_188503_(span - 2);
                // stacked is drawn before the air check, so every attempt uses the same draws
                // whether or not its cell is free. The floor pattern after it therefore does not
                // depend on what was already there.
                boolean stacked = rand.m_188499_();
                BlockPos at = org.m_7918_(x, 1, z);
                // An attempt whose cell fails isAir places nothing and is not retried, so a
                // cluster can end up with fewer than seven columns.
                if (w.isAir(at)) {
                    w.set(at, glass[g].m_49966_());
                    if (stacked) {
                        w.fill(at.m_7494_(), glass[g].m_49966_());
                    }
                }
            }
        }
        // About two thirds of the floor cells become bottle brick.
        for (int x = 0; x < span; x++) {
            for (int z = 0; z < span; z++) {
                // One draw per floor cell, taken after all glass draws; swapping the two loops
                // changes the layout for the same random source.
                if (rand.m_188503_(3) != 0) {
                    w.fill(org.m_7918_(x, 0, z), ModBlocks.BOTTLE_BRICK.get().m_49966_());
                }
            }
        }
    }

    /**
     * Pipe run: a rust line {@code length} long to the right of
     * {@code facing}, with a two-cell burst in the middle and a post at the
     * far end.
     */
    static void pipeRun(YardWriter w, BlockPos org, int length, Direction facing, RandomSource rand) {
        Direction side = facing.m_122427_();
        // Burst cells are length / 2 and the next one: length 10 gives 5 and 6. A length of 5 or
        // more keeps both inside the run and clear of the post at length - 1.
        int burstAt = length / 2;
        for (int i = 0; i < length; i++) {
            BlockPos run = org.m_5484_(side, i);
            if (i == burstAt || i == burstAt + 1) {
                // The burst: cleared cells, a pipe below, and the burst
                // filler under it and on both sides.
                w.air(run.m_7494_());
                w.air(run);
                w.fill(run.m_7495_(), ModBlocks.INDUSTRIAL_PIPE.get().m_49966_());
                w.fill(run.m_6625_(2), Blocks.f_220864_.m_49966_());
                w.fill(run.m_121945_(facing), Blocks.f_220864_.m_49966_());
                w.fill(run.m_121945_(facing.m_122424_()), Blocks.f_220864_.m_49966_());
            } else {
                // Rust run with a random cover block on top.
                w.fill(run, YardBlocks.rust(rand));
                w.fill(run.m_7494_(), rand.m_188499_() ? Blocks.f_50546_.m_49966_() : Blocks.f_49994_.m_49966_());
            }
        }
        // Post at the far end.
        w.fill(org.m_5484_(side, length - 1).m_7494_(), Blocks.f_50183_.m_49966_());
        w.fill(org.m_5484_(side, length - 1).m_6630_(2), Blocks.f_50075_.m_49966_());
    }
}
