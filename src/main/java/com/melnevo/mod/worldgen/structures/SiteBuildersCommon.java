package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.block.PlacedBottleBlock;
import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Shared site pieces: fences, gates, kerbs, grime, litter and props. Each helper takes its
 * materials as arguments, so nothing here is specific to one site.
 */
final class SiteBuildersCommon {

    private SiteBuildersCommon() {}

    /**
     * A fence rectangle at the given inset. The corners get fence joints
     * ({@link SiteShell#fenceJoint}) connecting the two sides that meet there.
     */
    static void fenceRing(SiteShell shell, int inset, Block fence, int gapOneIn) {
        // high is inclusive. For size 32 and inset 2: low 2, high 29, span 28.
        int low = inset;
        int high = shell.size() - 1 - inset;
        int span = high - low + 1;
        // Each run starts at a corner and covers the full span, so every corner is written by two
        // runs. The joint writes below must come after the runs, or the runs would overwrite them.
        shell.fenceRun(low, 1, low, Direction.EAST, span, fence, gapOneIn);
        shell.fenceRun(low, 1, high, Direction.EAST, span, fence, gapOneIn);
        shell.fenceRun(low, 1, low, Direction.SOUTH, span, fence, gapOneIn);
        shell.fenceRun(high, 1, low, Direction.SOUTH, span, fence, gapOneIn);
        // Each joint connects toward the two sides that meet there. At low/low those sides lie
        // east and south.
        shell.set(low, 1, low, shell.fenceJoint(fence, Direction.EAST, Direction.SOUTH));
        shell.set(high, 1, low, shell.fenceJoint(fence, Direction.WEST, Direction.SOUTH));
        shell.set(low, 1, high, shell.fenceJoint(fence, Direction.EAST, Direction.NORTH));
        shell.set(high, 1, high, shell.fenceJoint(fence, Direction.WEST, Direction.NORTH));
    }

    /**
     * A gap of {@code 2 * halfWidth + 1} blocks in the perimeter on the {@code outward} side.
     *
     * <p>It is flanked at {@code halfWidth + 1} by concrete posts, each topped with a block and
     * carrying a sign on its outward face at height 3.
     */
    static void gate(SiteShell shell, int inset, Direction outward, int halfWidth, DyeColor colour, String... lines) {
        int low = inset;
        int high = shell.size() - 1 - inset;
        int mid = shell.mid();
        // When the comparison with Axis.Z holds, the gap runs along X on a fixed z line. Otherwise
        // it runs along Z on a fixed x line.
        boolean alongX = outward.m_122434_() == Direction.Axis.Z;
        // South and east sides sit on the high edge, north and west on the low edge.
        int line = (outward == Direction.SOUTH || outward == Direction.EAST) ? high : low;
        // With halfWidth 2, offsets run from -2 to 2, which carves 5 blocks. Only y 1 and 2 are
        // carved.
        for (int offset = -halfWidth; offset <= halfWidth; offset++) {
            int along = mid + offset;
            for (int y = 1; y <= 2; y++) {
                if (alongX) shell.carve(along, y, line);
                else shell.carve(line, y, along);
            }
        }
        // side takes only -1 and +1, placing one post just past each end of the gap.
        for (int side = -1; side <= 1; side += 2) {
            int along = mid + side * (halfWidth + 1);
            int px = alongX ? along : line;
            int pz = alongX ? line : along;
            for (int y = 1; y <= 3; y++) shell.set(px, y, pz, shell.concrete());
            shell.set(px, 4, pz, Blocks.f_50261_.m_49966_()
                    .m_61124_(BlockStateProperties.f_61443_, true));
            shell.sign(px + outward.m_122429_(), 3, pz + outward.m_122431_(), outward, colour, lines);
        }
    }

    /** Kerb slabs along the enclosure. */
    static void kerb(SiteShell shell, int inset, Block slab) {
        int low = inset;
        int high = shell.size() - 1 - inset;
        // Each corner is visited by two of the four writes below.
        BlockState state = shell.bottomSlab(slab);
        for (int i = low; i <= high; i++) {
            shell.soft(i, 1, low, state);
            shell.soft(i, 1, high, state);
            shell.soft(low, 1, i, state);
            shell.soft(high, 1, i, state);
        }
    }

    /** Random patches of grime, so a yard reads as used rather than spawned. */
    static void grime(SiteShell shell, int patches, int maxRadius) {
        // The max(1, ...) keeps the bound at least 1 for shells of 6 blocks or fewer. Size 32
        // gives 26. Centres are offset 3 from the low edge.
        int span = Math.max(1, shell.size() - 6);
        for (int i = 0; i < patches; i++) {
            int cx = 3 + shell.rand().m_188503_(span);
            int cz = 3 + shell.rand().m_188503_(span);
            // A maxRadius of zero or less is treated as 1.
            int radius = 1 + shell.rand().m_188503_(Math.max(1, maxRadius));
            shell.stain(cx, cz, radius);
        }
    }

    /** Litter from the mod's rubbish props. */
    static void litter(SiteShell shell, int inset, int count) {
        shell.scatterAny(inset, count,
                ModBlocks.TRASH_BAGS.get(), ModBlocks.CARDBOARD_BOXES.get(),
                ModBlocks.BOTTLE_CRATE.get(), ModBlocks.TRAFFIC_CONE.get(),
                ModBlocks.PLASTIC_CRATE_BLUE.get());
    }

    /** Placed bottles, scattered with a random material and rotation. */
    static void spilledBottles(SiteShell shell, int inset, int count) {
        // With size 24 and inset 3, span is 18. It is clamped to 1 when the insets cover the
        // shell.
        int span = Math.max(1, shell.size() - inset * 2);
        for (int i = 0; i < count; i++) {
            int x = inset + shell.rand().m_188503_(span);
            int z = inset + shell.rand().m_188503_(span);
            // These bounds feed MATERIAL and ROTATION directly, so they must track those
            // properties' value ranges.
            int material = shell.rand().m_188503_(3);
            int rotation = shell.rand().m_188503_(8);
            shell.soft(x, 1, z, ModBlocks.PLACED_BOTTLE.get().m_49966_()
                    .m_61124_(PlacedBottleBlock.MATERIAL, material)
                    .m_61124_(PlacedBottleBlock.ROTATION, rotation));
        }
    }

    /** A line of lamp posts, skipping any that fall outside the site. */
    static void lampLine(SiteShell shell, int x, int z, Direction along, int count, int step, int height) {
        for (int i = 0; i < count; i++) {
            // Post i sits step * i blocks from the start. With step 6, the third post is 12 blocks
            // out. Skipped posts are not replaced, so fewer than count may appear.
            int lx = x + along.m_122429_() * step * i;
            int lz = z + along.m_122431_() * step * i;
            if (shell.inside(lx, lz)) shell.lampPost(lx, lz, height, shell.rust());
        }
    }

    /** A hazard patch — stained ground with cones at its four edges. */
    static void hazardPatch(SiteShell shell, int centreX, int centreZ, int radius) {
        shell.stain(centreX, centreZ, radius);
        BlockState cone = ModBlocks.TRAFFIC_CONE.get().m_49966_();
        // The cones go down after the stain, radius blocks out from the centre along each axis.
        shell.soft(centreX - radius, 1, centreZ, cone);
        shell.soft(centreX + radius, 1, centreZ, cone);
        shell.soft(centreX, 1, centreZ - radius, cone);
        shell.soft(centreX, 1, centreZ + radius, cone);
    }

    /** A warning sign facing the given direction. */
    static void warning(SiteShell shell, int x, int y, int z, Direction facing) {
        shell.set(x, y, z, shell.facing(ModBlocks.WARNING_SIGN.get(), facing));
    }
}
