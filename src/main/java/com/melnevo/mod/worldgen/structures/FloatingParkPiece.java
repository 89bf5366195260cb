/*
 * Builds a floating grass island park on a 16 by 16 footprint, with trees, flowers, a central
 * fountain, a loot chest and a trash can. The first constructor fixes the bounding box and draws a
 * seed, and the tag constructor and the save method round-trip the origin and that seed. Placement
 * makes a fresh random source from the seed on every call, so each chunk call repeats the same
 * layout. Before any write, placement stores the chunk box in a thread-local, and safeSet drops
 * positions outside it, so each call writes only its own slice.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class FloatingParkPiece extends StructurePiece {

    private static final int SIZE = 16;
    private static final int UPDATE_FLAGS = 18;

    private final BlockPos origin;
    private final long seed;

    // Chunk box of the placement call running on this thread.
    private final ThreadLocal<BoundingBox> writeBox = new ThreadLocal<>();

    /**
     * The box spans y-3 to y+8: base columns reach down to y-3, and the tallest tree tops out at
     * y+6 (trunk base y+1, four trunk blocks, canopy two above).
     */
    public FloatingParkPiece(BlockPos origin, RandomSource rand) {
        super(ModStructureTypes.FLOATING_PARK_PIECE.get(), 0,
                new BoundingBox(origin.m_123341_(), origin.m_123342_() - 3, origin.m_123343_(),
                        origin.m_123341_() + SIZE, origin.m_123342_() + 8, origin.m_123343_() + SIZE));
        this.origin = origin;
        // The seed is the only thing taken from rand; every later random choice comes from it.
        this.seed = rand.m_188505_();
    }

    /**
     * Keys must match those written by the save method below, or a reloaded piece gets a different
     * origin or seed.
     */
    public FloatingParkPiece(CompoundTag tag) {
        super(ModStructureTypes.FLOATING_PARK_PIECE.get(), tag);
        this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        this.seed = tag.m_128454_("seed");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128356_("seed", seed);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                          RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
        // Reusing the per-chunk rand parameter would give each chunk call different trees and
        // flowers, which would not line up across chunk borders.
        RandomSource seededRand = RandomSource.m_216335_(seed);
        writeBox.set(box);

        // Base island: grass surface with dirt/stone below, tapered edges
        for (int dx = 0; dx < SIZE; dx++) {
            for (int dz = 0; dz < SIZE; dz++) {
                // Taper edges: distance from center
                int distFromCenter = Math.abs(dx - SIZE / 2) + Math.abs(dz - SIZE / 2);
                // Example: the center column (8,8) has distance 0 and depth 4; distance 4 gives
                // depth 2; a corner (0,0) has distance 16, and 4-8 is clamped to 1, so only grass.
                int baseDepth = Math.max(1, 4 - distFromCenter / 2); // Thicker in center

                for (int dy = 0; dy < baseDepth; dy++) {
                    BlockPos bp = origin.m_7918_(dx, -dy, dz);
                    // Depth 4 yields grass, dirt, dirt, stone, so stone appears only where the
                    // distance is 0 or 1.
                    if (dy == 0) {
                        safeSet(level, bp, Blocks.f_50440_.m_49966_()); // grass top
                    } else if (dy <= 2) {
                        safeSet(level, bp, Blocks.f_50493_.m_49966_()); // dirt
                    } else {
                        safeSet(level, bp, Blocks.f_50069_.m_49966_()); // stone
                    }
                }
                // Air above (1-4 blocks up)
                for (int dy = 1; dy <= 4; dy++) {
                    BlockPos above = origin.m_7918_(dx, dy, dz);
                    // Air blocks are left alone, so only solid blocks cost a write.
                    if (!level.m_8055_(above).m_60795_()) {
                        safeSet(level, above, Blocks.f_50016_.m_49966_()); // clear to air
                    }
                }
            }
        }

        // Cherry blossom trees
        int treeCount = 3 + seededRand.m_188503_(2);
        // Tree count is 3 or 4.
        for (int i = 0; i < treeCount; i++) {
            // Offsets fall in 2..13, so a canopy of radius 2 stays within columns 0..15.
            int tx = 2 + seededRand.m_188503_(SIZE - 4);
            int tz = 2 + seededRand.m_188503_(SIZE - 4);
            placeCherryTree(level, origin.m_7918_(tx, 1, tz), seededRand);
        }

        // Flowers on grass
        BlockState[] flowers = {
            Blocks.f_50119_.m_49966_(),
            Blocks.f_50118_.m_49966_(),
            Blocks.f_152542_.m_49966_(),
            Blocks.f_50115_.m_49966_()
        };
        // Twenty attempts; a spot is skipped if a trunk or leaves fill it or the block below is
        // not the grass top, so fewer flowers may appear.
        for (int i = 0; i < 20; i++) {
            int fx = seededRand.m_188503_(SIZE);
            int fz = seededRand.m_188503_(SIZE);
            BlockPos fp = origin.m_7918_(fx, 1, fz);
            if (level.m_8055_(fp).m_60795_() && level.m_8055_(fp.m_7495_()).m_60713_(Blocks.f_50440_)) {
                safeSet(level, fp, flowers[seededRand.m_188503_(flowers.length)]);
            }
        }

        // Fountain at center
        BlockPos fcenter = origin.m_7918_(SIZE / 2, 1, SIZE / 2);
        // Written after trees and flowers, so the fountain overwrites anything already on these
        // five columns.
        safeSet(level, fcenter.m_7495_(), Blocks.f_50222_.m_49966_()); // base
        safeSet(level, fcenter, Blocks.f_49990_.m_49966_()); // water
        safeSet(level, fcenter.m_122012_(), Blocks.f_50411_.m_49966_());
        safeSet(level, fcenter.m_122019_(), Blocks.f_50411_.m_49966_());
        safeSet(level, fcenter.m_122029_(), Blocks.f_50411_.m_49966_());
        safeSet(level, fcenter.m_122024_(), Blocks.f_50411_.m_49966_());

        // Chest above the fountain
        BlockPos chestPos = origin.m_7918_(SIZE / 2, 1, SIZE / 2).m_7494_();
        // The chest sits one above the water, replacing any leaves there.
        safeSet(level, chestPos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.NORTH));
        // The chest write is dropped in chunk calls whose box lacks chestPos, so the type check
        // keeps the loot to the call that placed it.
        BlockEntity be = level.m_7702_(chestPos);
        if (be instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(ModItems.VINTAGE_BOTTLE.get()));
            chest.m_6836_(1, new ItemStack(ModItems.BOTTLE_SINGULARITY_TOKEN.get(), 3));
            chest.m_6836_(2, new ItemStack(ModItems.BOTTLE_WISP_ESSENCE.get(), 4));
        }

        // Trash can at park
        safeSet(level, origin.m_7918_(1, 1, 1), ModBlocks.TRASH_CAN.get().m_49966_());
    }

    /**
     * Draws from the caller's seeded source, so changing how many draws happen here shifts every
     * later flower position.
     */
    private void placeCherryTree(WorldGenLevel level, BlockPos trunkBase, RandomSource rand) {
        int trunkHeight = 3 + rand.m_188503_(2);
        for (int i = 0; i < trunkHeight; i++) {
            safeSet(level, trunkBase.m_6630_(i), Blocks.f_50001_.m_49966_());
        }
        // Canopy around the top of the trunk, only into air
        BlockPos canopyCenter = trunkBase.m_6630_(trunkHeight - 1);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    // The leaves form a diamond: at dy 2 only |dx|+|dz| ≤ 2 qualifies, and the
                    // corners (±2,±2) appear only at dy 0.
                    if (Math.abs(dx) + Math.abs(dz) + dy <= 4) {
                        BlockPos lp = canopyCenter.m_7918_(dx, dy, dz);
                        // Only air is filled, so trunks and earlier leaves stay.
                        if (level.m_8055_(lp).m_60795_()) {
                            safeSet(level, lp, Blocks.f_271445_.m_49966_());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when clipped, else the level's result; with no box stored on this thread,
     * nothing is clipped. Callers ignore the result.
     */
    private boolean safeSet(WorldGenLevel level, BlockPos pos, BlockState state) {
        BoundingBox clip = writeBox.get();
        if (clip != null && !clip.m_71051_(pos)) {
            return false;
        }
        return level.m_7731_(pos, state, UPDATE_FLAGS);
    }
}
