/*
 * Builds a 20 by 20 fenced plot at origin: ground blocks with the three layers above rewritten, a
 * fence ring with a gap in each side, grave columns, a centre block, crossing paths, two or three
 * trees, corner lamps and a trash can. The layout comes from a RandomSource rebuilt from the
 * stored seed on every m_213694_ call. Every write goes through safeSet, which drops positions
 * outside the box given to that call, so each call builds only its share and the shares fit
 * together. The tag constructor and m_183620_ carry origin and seed across save and load.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class CemeteryPiece extends StructurePiece {

    private static final int SIZE = 20;

    private final BlockPos origin;
    private final long seed;

    public CemeteryPiece(BlockPos origin, RandomSource rand) {
        // The box runs from origin y-2 to y+6 and from origin x/z to +SIZE.
        super(ModStructureTypes.CEMETERY_PIECE.get(), 0,
              new BoundingBox(
                origin.m_123341_(), origin.m_123342_() - 2, origin.m_123343_(),
                origin.m_123341_() + SIZE,
                origin.m_123342_() + 6,
                origin.m_123343_() + SIZE
              ));
        this.origin = origin;
        // The seed is drawn once here and saved, so a reloaded piece rebuilds the same layout.
        this.seed = rand.m_188505_();
    }

    /**
     * Reads the ox, oy, oz and seed keys that m_183620_ writes, so the key names in both places
     * must stay the same.
     */
    public CemeteryPiece(CompoundTag tag) {
        super(ModStructureTypes.CEMETERY_PIECE.get(), tag);
        this.origin = new BlockPos(tag.m_128451_("ox"), tag.m_128451_("oy"), tag.m_128451_("oz"));
        this.seed   = tag.m_128454_("seed");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("ox", origin.m_123341_());
        tag.m_128405_("oy", origin.m_123342_());
        tag.m_128405_("oz", origin.m_123343_());
        tag.m_128356_("seed", seed);
    }

    private static final int UPDATE_FLAGS = 18;

    // Chunk box of the placement call running on this thread.
    private final ThreadLocal<BoundingBox> writeBox = new ThreadLocal<>();

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator chunkGenerator, RandomSource rand,
                            BoundingBox boundingBox, ChunkPos chunkPos, BlockPos pos) {

        // Seeding from the stored seed rather than the rand argument makes every call draw the
        // same sequence. Draws happen whether or not a block lands in this call's box, so
        // positions stay aligned across calls.
        RandomSource random = RandomSource.m_216335_(seed);
        // Published for safeSet on this thread. While it is null, safeSet writes without clipping.
        writeBox.set(boundingBox);

        // 1. Grunt i ogrodzenie
        for (int dx = 0; dx < SIZE; dx++) {
            for (int dz = 0; dz < SIZE; dz++) {

                BlockPos ground = origin.m_7918_(dx,0,dz);
                // One chance in five for f_50546_, otherwise f_50440_, at y 0 of each column.
                BlockState state = random.m_188503_(5)==0 ? Blocks.f_50546_.m_49966_() : Blocks.f_50440_.m_49966_();
                safeSet(level, ground, state);

                for(int dy=1; dy<=3; dy++) {
                    BlockPos above = origin.m_7918_(dx,dy,dz);
                    // For y 1 to 3 above each ground block, only positions where m_60795_ is false
                    // are rewritten with f_50016_.
                    if(!level.m_8055_(above).m_60795_()) {
                        safeSet(level, above, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        BlockState fence = Blocks.f_50183_.m_49966_();
        for(int i=0;i<SIZE;i++){
            // Skipping i 9, 10 and 11 leaves a three-wide gap, at both fence heights, in the
            // middle of each side at z 0, z 19, x 0 and x 19. The paths at 10 run into these gaps.
            if(Math.abs(i-10)>1){

                safeSet(level, origin.m_7918_(i,1,0),fence);
                safeSet(level, origin.m_7918_(i,2,0),fence);

                safeSet(level, origin.m_7918_(i,1,19),fence);
                safeSet(level, origin.m_7918_(i,2,19),fence);

                safeSet(level, origin.m_7918_(0,1,i),fence);
                safeSet(level, origin.m_7918_(0,2,i),fence);

                safeSet(level, origin.m_7918_(19,1,i),fence);
                safeSet(level, origin.m_7918_(19,2,i),fence);

            }

        }

        // 2. Nagrobki
        int graveCount = 8 + random.m_188503_(5);
        // Places 8 to 12 graves at x and z 2 to 17, which keeps them clear of the fence. Two
        // graves may share a spot, in which case the later one rewrites it. Each is two blocks
        // tall, at gp and gp.m_7494_().
        for(int i=0;i<graveCount;i++){
            int x=2+random.m_188503_(SIZE-4);
            int z=2+random.m_188503_(SIZE-4);
            BlockPos gp = origin.m_7918_(x,1,z);
            safeSet(level, gp,Blocks.f_50274_.m_49966_());
            safeSet(level, gp.m_7494_(),Blocks.f_50274_.m_49966_());
        }

        BlockPos center = origin.m_7918_(10,1,10);
        // The centre block sits at y 1, set to Direction.NORTH, so the paths laid next at y 0 pass
        // beneath it.
        safeSet(level, center,Blocks.f_50086_.m_49966_().m_61124_(BlockStateProperties.f_61374_,Direction.NORTH));

        // 3. Centralna alejka
        BlockState path = Blocks.f_49994_.m_49966_();
        // Runs 1 to 18 along x 10 and z 10, replacing the y 0 ground from step 1 and stopping
        // short of the fence columns.
        for(int i=1;i<SIZE-1;i++){

            safeSet(level, origin.m_7918_(10,0,i),path);

            safeSet(level, origin.m_7918_(i,0,10),path);

        }

        // 4. Drzewa
        int treeCount=2+random.m_188503_(2);
        // Places 2 or 3 trees at x and z 2 to 17. They come after the graves, so a trunk can
        // replace a grave block.
        for(int i=0;i<treeCount;i++){
            int x=2+random.m_188503_(SIZE-4);

            int z=2+random.m_188503_(SIZE-4);
            placeTree(level, origin.m_7918_(x,1,z),random,true);

        }

        // 5. Latarnie
        safeSet(level, origin.m_7918_(1,1,1),Blocks.f_50681_.m_49966_());
        safeSet(level, origin.m_7918_(18,1,1),Blocks.f_50681_.m_49966_());
        safeSet(level, origin.m_7918_(1,1,18),Blocks.f_50681_.m_49966_());
        safeSet(level, origin.m_7918_(18,1,18),Blocks.f_50681_.m_49966_());

        // 6. Kosz
        safeSet(level, origin.m_7918_(10,1,1),ModBlocks.TRASH_CAN.get().m_49966_());

    }

    private void placeTree(WorldGenLevel level,BlockPos pos,RandomSource rand,boolean darkOak){

        // The trunk is 4 to 6 blocks tall from pos upward, and top is its highest log.
        int height=4+rand.m_188503_(3);
        BlockState log=darkOak?Blocks.f_50004_.m_49966_():Blocks.f_49999_.m_49966_();
        BlockState leaf=darkOak?Blocks.f_50055_.m_49966_():Blocks.f_50050_.m_49966_();

        for(int i=0;i<height;i++) safeSet(level, pos.m_6630_(i),log);

        BlockPos top=pos.m_6630_(height-1);

        // Leaves fill a 5 by 5 area over three layers, starting beside the top log, trimmed to a
        // diamond where |dx| + |dz| + dy is at most 4. So dx 2, dz 2 is kept at dy 0 but dropped
        // at dy 1. Leaves go only where m_60795_ is true, so trunks and other blocks are not
        // overwritten.
        for(int dx=-2;dx<=2;dx++)for(int dz=-2;dz<=2;dz++)for(int dy=0;dy<=2;dy++){
            if(dx==0&&dz==0&&dy==0)continue;
            if(Math.abs(dx)+Math.abs(dz)+dy>4)continue;
            if(level.m_8055_(top.m_7918_(dx, dy, dz)).m_60795_()) safeSet(level, top.m_7918_(dx,dy,dz),leaf);

        }

    }

    private boolean safeSet(WorldGenLevel level, BlockPos pos, BlockState state) {
        BoundingBox box = writeBox.get();
        // Returns false without writing when a box is set and excludes pos. Otherwise it returns
        // whatever m_7731_ returns.
        if (box != null && !box.m_71051_(pos)) return false;
        return level.m_7731_(pos, state, UPDATE_FLAGS);
    }

}
