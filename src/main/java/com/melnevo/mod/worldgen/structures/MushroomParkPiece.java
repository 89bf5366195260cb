/*
 * Builds a 22 by 22 park at origin: mixed ground with the three layers above rewritten, three to
 * five mushroom columns with caps, crossing paths, bench blocks, corner lamps, a trash can and up
 * to ten extra blocks. A RandomSource rebuilt from the stored seed drives the layout. Every write
 * is clipped to the box of the current m_213694_ call, held in a static ThreadLocal shared by all
 * instances. The tag constructor and m_183620_ carry origin and seed across save and load.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class MushroomParkPiece extends StructurePiece {

    private static final int SIZE = 22;

    private final BlockPos origin;
    private final long seed;

    public MushroomParkPiece(BlockPos origin, RandomSource rand) {
        super(ModStructureTypes.MUSHROOM_PARK_PIECE.get(), 0,
              new BoundingBox(
                  origin.m_123341_(),                   origin.m_123342_() - 2, origin.m_123343_(),
                  origin.m_123341_() + SIZE, origin.m_123342_() + 10, origin.m_123343_() + SIZE
              ));
        this.origin = origin;
        // The seed is drawn once and saved, so every later call and every reload rebuilds the same
        // park.
        this.seed   = rand.m_188505_();
    }

    /**
     * Expects the ox, oy, oz and seed keys written by m_183620_.
     */
    public MushroomParkPiece(CompoundTag tag) {
        super(ModStructureTypes.MUSHROOM_PARK_PIECE.get(), tag);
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

    /**
     * Static, so one slot per thread serves all instances. Each m_213694_ call overwrites it
     * before writing anything.
     */
    private static final ThreadLocal<BoundingBox> CHUNK_BOX = new ThreadLocal<>();

    /**
     * Returns false while no box is set on this thread, so nothing is written there before the
     * first m_213694_ call.
     */
    private static boolean inChunk(BlockPos pos) {
        BoundingBox box = CHUNK_BOX.get();
        return box != null && box.m_71051_(pos);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator chunkGenerator, RandomSource rand,
                            BoundingBox boundingBox, ChunkPos chunkPos, BlockPos pos) {

        // Seeded rather than taken from rand, so each call replays the same sequence and the parts
        // built in separate calls line up.
        RandomSource random = RandomSource.m_216335_(seed);
        CHUNK_BOX.set(boundingBox);

        // 1. Grunt i roślinność
        for (int dx = 0; dx < SIZE; dx++) {
            for (int dz = 0; dz < SIZE; dz++) {

                BlockPos ground = origin.m_7918_(dx, 0, dz);

                // One chance in three for f_50599_, the same block the paths use, otherwise
                // f_50195_.
                BlockState state = random.m_188503_(3)==0 ? Blocks.f_50599_.m_49966_() : Blocks.f_50195_.m_49966_();
                safeSet(level, ground, state);

                for(int dy=1; dy<=3; dy++) {
                    BlockPos above = origin.m_7918_(dx, dy, dz);
                    // The box check comes first, so the state is only read inside this call's box.
                    if(inChunk(above) && !level.m_8055_(above).m_60795_()) {
                        safeSet(level, above, Blocks.f_50016_.m_49966_());
                    }
                }

            }
        }
        
        // 2. Grzyby
        int mushroomCount = 3 + random.m_188503_(3);
        // Places 3 to 5 mushrooms at x and z 3 to 18. Their caps reach one block further out, so
        // they stay inside the 0..21 plot.
        for(int i=0;i<mushroomCount;i++){

            int x=3+random.m_188503_(SIZE-6);
            int z=3+random.m_188503_(SIZE-6);
            placeMushroom(level, origin.m_7918_(x,1,z),random);

        }

        // 3. Centralna alejka
        BlockState path = Blocks.f_50599_.m_49966_();
        // Runs 1 to 20 along x 11 and z 11, the middle of the 22-wide plot.
        for(int i=1;i<SIZE-1;i++){

            safeSet(level, origin.m_7918_(11,0,i),path);

            safeSet(level, origin.m_7918_(i,0,11),path);

        }

        // 4. Ławki
        int benchCount=2+random.m_188503_(2);
        // Places 2 or 3 single f_50181_ blocks, the same block red caps use, at x and z 2 to 19.
        // One can land on a path or a mushroom.
        for(int i=0;i<benchCount;i++){

            int x=2+random.m_188503_(SIZE-4);
            int z=2+random.m_188503_(SIZE-4);

            BlockPos bp = origin.m_7918_(x,1,z);
            safeSet(level, bp,Blocks.f_50181_.m_49966_());

        }

        // 5. Lampy
        safeSet(level, origin.m_7918_(2,1,2),Blocks.f_50681_.m_49966_());

        safeSet(level, origin.m_7918_(19,1,2),Blocks.f_50681_.m_49966_());

        safeSet(level, origin.m_7918_(2,1,19),Blocks.f_50681_.m_49966_());

        safeSet(level, origin.m_7918_(19,1,19),Blocks.f_50681_.m_49966_());

        // 6. Kosze

        safeSet(level, origin.m_7918_(11,1,1),ModBlocks.TRASH_CAN.get().m_49966_());

        // Makes ten tries at any x and z from 0 to 21. A block goes down only where m_60795_ is
        // true at the spot and the block below is f_50195_, so path tiles get none. The last draw
        // depends on the world, but nothing is drawn after this loop, so no position depends on
        // it.
        for(int i=0;i<10;i++){

            int x=random.m_188503_(SIZE);

            int z=random.m_188503_(SIZE);

            BlockPos mp = origin.m_7918_(x,1,z);

            if(level.m_8055_(mp).m_60795_()&&level.m_8055_(mp.m_7495_()).m_60713_(Blocks.f_50195_)){

                safeSet(level, mp,random.m_188499_()?Blocks.f_50073_.m_49966_():Blocks.f_50072_.m_49966_());
            }

        }

    }

    private void placeMushroom(WorldGenLevel level,BlockPos pos,RandomSource rand){

        boolean red=rand.m_188499_();
        // The stem is 4 to 6 blocks tall from pos. top is the block just above the stem, where the
        // cap starts.
        int height=4+rand.m_188503_(3);
        BlockState stem=Blocks.f_50182_.m_49966_();
        BlockState cap=red?Blocks.f_50181_.m_49966_():Blocks.f_50180_.m_49966_();

        for(int i=0;i<height;i++){

            safeSet(level, pos.m_6630_(i),stem);

        }

        BlockPos top = pos.m_6630_(height);

        // The first cap layer is the full 3 by 3 at top, nine blocks.
        for(int dx=-1;dx<=1;dx++)for(int dz=-1;dz<=1;dz++){
            BlockPos cp = top.m_7918_(dx,0,dz);
            if(inChunk(cp) && level.m_8055_(cp).m_60795_())
                safeSet(level, cp,cap);

        }

        // The second layer, one higher, is the eight blocks around the centre, leaving the middle
        // open. Both layers fill only where m_60795_ is true, for at most 17 cap blocks.
        for(int dx=-1;dx<=1;dx++)for(int dz=-1;dz<=1;dz++){
            if(dx==0&&dz==0)continue;
            BlockPos cp = top.m_7918_(dx,1,dz);
            if(inChunk(cp) && level.m_8055_(cp).m_60795_())
                safeSet(level, cp,cap);

        }

    }

    private boolean safeSet(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Drops the write and returns false when pos is outside the current box or no box is set.
        if (!inChunk(pos)) return false;
        return level.m_7731_(pos, state, UPDATE_FLAGS);
    }

}
