package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.block.TallMachineBlock;
import com.melnevo.mod.block.WideMachineBlock;
import com.melnevo.mod.entity.underground.ConductorBossEntity;
import com.melnevo.mod.entity.underground.RecyclerBossEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModUndergroundEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Shared building helpers for the underground pieces: the low-level primitives (carve, floor, room, door) and the
 * larger fittings (machine bank, conveyor, catwalk, ...) built from them. All coordinates are piece-local.
 */
final class UndergroundFittings {
    private UndergroundFittings(){}

    static void ceilingLights(YardWriter level,UndergroundPiece piece,int spacing,int salt){
        UndergroundZone zone=piece.zone();
        // Lights start half a spacing in from the edge. For example, spacing 8 gives 4, 12, 20 and
        // so on. spacing must be at least 1, since 0 would never advance the loop.
        for(int lx=spacing/2;lx<zone.width();lx+=spacing)
            for(int lz=spacing/2;lz<zone.depth();lz+=spacing){
                if(piece.isLanding(lx,lz))continue;
                BlockPos at=piece.local(lx,zone.height(),lz);
                // Columns outside the writer's ownership are skipped. The same check appears in
                // every per-column loop below.
                if(!level.ownsColumn(at.m_123341_(),at.m_123343_()))continue;
                level.set(at,UndergroundBlocks.ceilingLight(piece.columnRandom(at.m_123341_(),at.m_123343_(),salt)));
            }
    }

    /** A single light at one column: a lamp set into the roof with a block beneath it at ceiling height. */
    static void emergencyLight(YardWriter level,UndergroundPiece piece,int lx,int lz){
        if(piece.isLanding(lx,lz))return;
        level.set(piece.local(lx,piece.zone().height()+1,lz),UndergroundBlocks.lamp().m_49966_());
        level.set(piece.local(lx,piece.zone().height(),lz),Blocks.f_50214_.m_49966_());
    }

    /** A run of ceiling pipe along one row, right under the roof, with occasional random gaps. */
    static void ceilingPipes(YardWriter level,UndergroundPiece piece,int lz,int salt){
        UndergroundZone zone=piece.zone();
        for(int lx=0;lx<zone.width();lx++){
            if(piece.isLanding(lx,lz))continue;
            BlockPos at=piece.local(lx,zone.height(),lz);
            if(!level.ownsColumn(at.m_123341_(),at.m_123343_()))continue;
            RandomSource col=piece.columnRandom(at.m_123341_(),at.m_123343_(),salt);
            level.set(at,col.m_188503_(14)==0?Blocks.f_50016_.m_49966_():UndergroundBlocks.pipe().m_49966_());
        }
    }

    /** A pointed dripstone tip hanging under the roof from a block set into the roof above it. */
    static void dripstone(YardWriter level,UndergroundPiece piece,int lx,int lz){
        if(piece.isLanding(lx,lz))return;
        level.set(piece.local(lx,piece.zone().height()+1,lz),Blocks.f_152537_.m_49966_());
        level.fill(piece.local(lx,piece.zone().height(),lz),
            Blocks.f_152588_.m_49966_().m_61124_(BlockStateProperties.f_155997_,Direction.DOWN)
                .m_61124_(BlockStateProperties.f_155998_,DripstoneThickness.TIP));
    }

    /** Floor litter scattered one block above the floor, on roughly one column in {@code oneIn}. */
    static void floorLitter(YardWriter level,UndergroundPiece piece,int oneIn,int salt){
        UndergroundZone zone=piece.zone();
        for(int lx=0;lx<zone.width();lx++)
            for(int lz=0;lz<zone.depth();lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos at=piece.local(lx,1,lz);
                if(!level.ownsColumn(at.m_123341_(),at.m_123343_()))continue;
                RandomSource col=piece.columnRandom(at.m_123341_(),at.m_123343_(),salt);
                if(col.m_188503_(oneIn)!=0)continue;
                level.fill(at,UndergroundBlocks.litter(col));
            }
    }

    /** The dirty baseboard: scattered rust blocks along the piece's border at floor level. */
    static void wallSkirting(YardWriter level,UndergroundPiece piece,int salt){
        UndergroundZone zone=piece.zone();
        for(int lx=0;lx<zone.width();lx++)
            for(int lz=0;lz<zone.depth();lz++){
                boolean edge=lx==0||lz==0||lx==zone.width()-1||lz==zone.depth()-1;
                if(!edge||piece.isLanding(lx,lz))continue;
                BlockPos at=piece.local(lx,1,lz);
                if(!level.ownsColumn(at.m_123341_(),at.m_123343_()))continue;
                RandomSource col=piece.columnRandom(at.m_123341_(),at.m_123343_(),salt);
                // Three edge columns in four get a rust block.
                if(col.m_188503_(4)!=0)level.fill(at,UndergroundBlocks.rust(col));
            }
    }

    /** Fills every column with the zone's wall blocks from layer 1 up to {@code topLy}. */
    static void solidFill(YardWriter level,UndergroundPiece piece,int topLy,int salt){
        UndergroundZone zone=piece.zone();
        for(int lx=0;lx<zone.width();lx++)
            for(int lz=0;lz<zone.depth();lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),salt);
                // Layer 0 is left alone. A topLy below 1 writes nothing.
                for(int ly=1;ly<=topLy;ly++)
                    level.set(base.m_6630_(ly),UndergroundBlocks.wall(zone,col));
            }
    }

    // --- primitives (room-local XZ, ly 0 = the room floor base) ----------------------------------------------

    /** Carve a rectangle of air (layers ly0 .. ly1) over XZ range [lx0..lx1] x [lz0..lz1]. */
    static void carve(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int ly0,int ly1){
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                // The bounds are inclusive on all three axes. An inverted range writes nothing.
                for(int ly=ly0;ly<=ly1;ly++)
                    level.air(base.m_6630_(ly));
            }
    }

    /** Fill a horizontal slab (floor pad / ceiling slab / deck) at room-local layer ly. */
    static void floor(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int ly,BlockState state){
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos at=piece.local(lx,ly,lz);
                if(!level.ownsColumn(at.m_123341_(),at.m_123343_()))continue;
                level.set(at,state);
            }
    }

    /**
     * A closed room: zone-textured border walls up to {@code height}, a zone-textured ceiling above (if it fits under
     * the zone roof), air interior, and a 2-high doorway cut in the wall facing {@code door} at {@code doorAt}.
     */
    static void room(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int height,
                     Direction door,int doorAt,RandomSource rand){
        UndergroundZone zone=piece.zone();
        carve(level,piece,lx0,lz0,lx1,lz1,1,height);
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                boolean edge=lx==lx0||lx==lx1||lz==lz0||lz==lz1;
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                // Each column has its own random, seeded from its position with salt 21 instead of
                // the shared rand. Skipped or unowned columns therefore never change another
                // column's blocks. The other fittings use different salts.
                RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),21);
                if(edge){
                    for(int ly=1;ly<=height;ly++)
                        level.set(base.m_6630_(ly),UndergroundBlocks.wall(zone,col));
                }
                // The ceiling goes on every column, edge or not. It is skipped when height+1 would
                // rise above the zone roof layer.
                if(height+1<=zone.height())
                    level.set(base.m_6630_(height+1),UndergroundBlocks.ceiling(zone,col));
            }
        // The doorway is cut after the walls and ceiling are written. Cutting it earlier would let
        // the wall loop fill the doorway back in.
        cutDoor(level,piece,lx0,lz0,lx1,lz1,height,door,doorAt);
    }

    /** Clear a 2-high, 1-wide doorway in the room wall facing {@code door} at {@code doorAt}, with a lamp above it. */
    static void cutDoor(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int height,
                                Direction door,int doorAt){
        // For NORTH and SOUTH, doorAt is an x on the lz0 or lz1 wall. For WEST and EAST it is a z
        // on the lx0 or lx1 wall. For example, door=WEST and doorAt=5 gives (lx0, 5).
        int lx=door==Direction.NORTH?doorAt:door==Direction.SOUTH?doorAt
            :door==Direction.WEST?lx0:lx1;
        int lz=door==Direction.NORTH?lz0:door==Direction.SOUTH?lz1:doorAt;
        if(piece.isLanding(lx,lz))return;
        BlockPos base=piece.local(lx,0,lz);
        level.air(base.m_6630_(1));
        level.air(base.m_6630_(2));
        // The lamp only goes in at height 3 or more, so it sits in the wall above the doorway. At
        // height 2, layer 3 is the ceiling row and is left as it is.
        if(height>=3)level.set(base.m_6630_(3),UndergroundBlocks.lamp().m_49966_());
    }

    /**
     * A sealed secret room: zone-textured border walls one block above {@code height}, a roof over the interior, air
     * inside, two marker blocks in the wall on the {@code hint} side, a lamp at the centre, and two secret caches.
     */
    static void secretRoom(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int height,
                           Direction hint,RandomSource rand){
        UndergroundZone zone=piece.zone();
        carve(level,piece,lx0,lz0,lx1,lz1,1,height);
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                boolean edge=lx==lx0||lx==lx1||lz==lz0||lz==lz1;
                if(!edge||piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),22);
                // The walls reach height+1, and the roof below covers only the interior, so the
                // edge columns close the roof's rim. No door is ever cut, so the room stays
                // sealed.
                for(int ly=1;ly<=height+1;ly++)
                    level.set(base.m_6630_(ly),UndergroundBlocks.wall(zone,col));
            }
        // roof over the interior
        floor(level,piece,lx0+1,lz0+1,lx1-1,lz1-1,height+1,Blocks.f_50222_.m_49966_());
        // two marker blocks in the wall on the hint side
        int hintX=(lx0+lx1)/2,hintZ=hint==Direction.NORTH?lz0:hint==Direction.SOUTH?lz1:(lz0+lz1)/2;
        // For NORTH and SOUTH the markers sit mid-span in x on that wall. For WEST and EAST they
        // sit mid-span in z on that wall.
        if(hint==Direction.WEST)hintX=lx0;else if(hint==Direction.EAST)hintX=lx1;
        level.set(piece.local(hintX,2,hintZ),Blocks.f_50224_.m_49966_());
        level.set(piece.local(hintX,1,hintZ),Blocks.f_50224_.m_49966_());
        // a lamp hanging at the centre
        level.set(piece.local((lx0+lx1)/2,height,(lz0+lz1)/2),UndergroundBlocks.lamp().m_49966_());
        // Both includeSecret and includeLoot must be set. The two caches go in opposite interior
        // corners, and the second faces the reverse of hint.
        if(piece.config().includeSecret&&piece.config().includeLoot){
            secretCache(level,piece,piece.local(lx0+1,1,lz0+1),hint,rand);
            secretCache(level,piece,piece.local(lx1-1,1,lz1-1),hint.m_122424_(),rand);
        }
    }

    // --- high-order features ---------------------------------------------------------------------------------

    /**
     * A bank of machines spaced two blocks apart along {@code along}, each topped with a short random pipe stack.
     * Stops at the piece border.
     */
    static void machineBank(YardWriter level,UndergroundPiece piece,int lx,int lz,int count,
                            Direction along,RandomSource rand){
        UndergroundZone zone=piece.zone();
        for(int i=0;i<count;i++){
            int cx=lx+along.m_122429_()*i*2,cz=lz+along.m_122431_()*i*2;
            // The outermost ring of the piece is off limits, so cx stays in 1..width-2. The loop
            // breaks at the first slot outside that range instead of skipping it. Slots are two
            // blocks apart: from lx=2 along EAST, i=3 lands on cx=8.
            if(cx<1||cz<1||cx>=zone.width()-1||cz>=zone.depth()-1)break;
            boolean skip=piece.isLanding(cx,cz);
            BlockState machine=UndergroundBlocks.machine(rand);
            // The shape and stack height are drawn before the landing check, so the shared rand
            // advances the same whether or not this slot is skipped. Later fittings that share
            // rand then get the same draws either way.
            int stack=1+rand.m_188503_(3);                 // height of the pipe stack above the machine
            if(skip)continue;
            level.set(piece.local(cx,1,cz),machine);
            // With stack 1..3, pipes fill layers 2..stack+1, never above the zone roof layer.
            for(int up=2;up<=Math.min(stack+1,zone.height());up++)
                level.set(piece.local(cx,up,cz),UndergroundBlocks.pipe().m_49966_());
        }
    }

    /**
     * A bottle conveyor run along {@code along}: rust frame blocks with bottle track on top, and now and then a bottle
     * in place of the track. Stops at the piece border.
     */
    static void conveyor(YardWriter level,UndergroundPiece piece,int lx,int lz,int length,
                         Direction along,RandomSource rand){
        UndergroundZone zone=piece.zone();
        for(int i=0;i<length;i++){
            int cx=lx+along.m_122429_()*i,cz=lz+along.m_122431_()*i;
            if(cx<1||cz<1||cx>=zone.width()-1||cz>=zone.depth()-1)break;
            // All three draws happen before the landing check, so skipping a column never shifts
            // the shared rand for the rest of the run or for later fittings.
            boolean bottle=rand.m_188503_(5)==0;
            BlockState frame=UndergroundBlocks.rust(rand);
            BlockState top=bottle?UndergroundBlocks.bottle(rand):
                ModBlocks.BOTTLE_TRACK_BLOCK.get().m_49966_();
            if(piece.isLanding(cx,cz))continue;
            level.set(piece.local(cx,1,cz),frame);
            level.set(piece.local(cx,2,cz),top);
        }
    }

    /**
     * Catwalk: a rust grating deck at layer {@code ly} over a room section, bar railings along the long edges, with a
     * ladder up to the deck at the middle of the near edge.
     */
    static void catwalk(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,int ly,
                        RandomSource rand){
        // A square span counts as running along X, because ties go to X. Rails run along the two
        // long edges only.
        boolean alongX=lx1-lx0>=lz1-lz0;
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos deck=piece.local(lx,ly,lz);
                if(!level.ownsColumn(deck.m_123341_(),deck.m_123343_()))continue;
                RandomSource col=piece.columnRandom(deck.m_123341_(),deck.m_123343_(),23);
                // A hole skips both the deck and any rail above it, so rails never float over a
                // gap.
                if(col.m_188503_(24)==0)continue;               // a hole rotted through the grating
                level.set(deck,UndergroundBlocks.rust(col));
                boolean rail=alongX?(lz==lz0||lz==lz1):(lx==lx0||lx==lx1);
                if(rail)level.set(deck.m_7494_(),UndergroundBlocks.barsAlong(
                    alongX?Direction.Axis.X:Direction.Axis.Z));
            }
        // ladder down from the near end of the deck
        int ladderX=alongX?(lx0+lx1)/2:lx0,ladderZ=alongX?lz0:(lz0+lz1)/2;
        Direction wall=alongX?Direction.NORTH:Direction.WEST;
        for(int up=1;up<=ly;up++){
            if(piece.isLanding(ladderX,ladderZ))continue;
            level.set(piece.local(ladderX,up,ladderZ),UndergroundBlocks.ladder(wall));
        }
        // The ladder runs up through layer ly, and this cell is then cleared so there is a hole in
        // the deck to climb through. Without it the top rung would sit under solid grating.
        level.air(piece.local(ladderX,ly,ladderZ));
    }

    /**
     * A row of 3-high shelving along one z-line, shelves facing {@code out}, with crates mixed in and sometimes on
     * top. About one bay in nine is left empty.
     */
    static void rackRow(YardWriter level,UndergroundPiece piece,int lz,int lx0,int lx1,
                        Direction out,RandomSource rand){
        for(int lx=lx0;lx<=lx1;lx++){
            if(piece.isLanding(lx,lz))continue;
            BlockPos base=piece.local(lx,0,lz);
            if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
            RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),24);
            // A gap bay gets neither shelves nor a top crate. Each stocked layer is independently
            // a crate one time in five.
            if(col.m_188503_(9)==0)continue;                       // a gap: not every bay stocked
            for(int ly=1;ly<=3;ly++)
                level.set(base.m_6630_(ly),col.m_188503_(5)==0?UndergroundBlocks.crate(col):UndergroundBlocks.shelf(col,out));
            if(col.m_188503_(3)==0)                                 // a crate left on top
                level.fill(base.m_6630_(4),UndergroundBlocks.crate(col));
        }
    }

    /**
     * A shipping-container husk over [lx0..lx1] x [lz0..lz1]: 3-high rust walls, a rust roof, air interior with a few
     * crates, and a doorway on the {@code open} side.
     */
    static void container(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1,
                          Direction open,RandomSource rand){
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),25);
                boolean edge=lx==lx0||lx==lx1||lz==lz0||lz==lz1;
                for(int ly=1;ly<=3;ly++){
                    if(edge){
                        level.set(base.m_6630_(ly),UndergroundBlocks.rust(col));
                    }else{
                        level.air(base.m_6630_(ly));
                        // Air is written first so an interior cell is always cleared before the
                        // one-in-three crate on layer 1.
                        if(ly==1&&col.m_188503_(3)==0)level.set(base.m_6630_(ly),UndergroundBlocks.crate(col));
                    }
                }
                // The roof goes on every column, edge and interior alike.
                level.set(base.m_6630_(4),UndergroundBlocks.rust(col));     // roof
            }
        // doorway on the open side: a gap at floor level with bars above it
        int mouthX=open.m_122434_()==Direction.Axis.X?(open==Direction.EAST?lx1:lx0):(lx0+lx1)/2;
        int mouthZ=open.m_122434_()==Direction.Axis.Z?(open==Direction.SOUTH?lz1:lz0):(lz0+lz1)/2;
        if(!piece.isLanding(mouthX,mouthZ)){
            level.air(piece.local(mouthX,1,mouthZ));
            // The bars run along the axis of the direction rotated from open, which follows the
            // wall.
            level.set(piece.local(mouthX,2,mouthZ),UndergroundBlocks.barsAlong(open.m_122427_().m_122434_()));
        }
    }

    /**
     * A parked forklift: rust body and cage, a pipe fork mast in front, a parking marker behind, and a crate on the
     * side block.
     */
    static void forklift(YardWriter level,UndergroundPiece piece,int lx,int lz,
                         Direction facing,RandomSource rand){
        if(piece.isLanding(lx,lz))return;
        final Direction side=facing.m_122427_();
        // Everything is placed relative to layer 1 of this column, and only this column is checked
        // against the landing.
        BlockPos base=piece.local(lx,1,lz);
        level.set(base,UndergroundBlocks.rust(rand));                                  // chassis
        level.set(base.m_121945_(side),UndergroundBlocks.rust(rand));                  // operator-cage side
        level.set(base.m_7494_(),UndergroundBlocks.rust(rand));                        // roll cage
        level.set(base.m_121945_(facing),UndergroundBlocks.pipe().m_49966_());         // fork mast
        level.set(base.m_121945_(facing).m_7494_(),UndergroundBlocks.pipe().m_49966_());
        level.fill(base.m_121945_(facing.m_122424_()),ModBlocks.FORKLIFT_PARKING.get().m_49966_()); // parking marker behind
        level.fill(base.m_121945_(side).m_7494_(),UndergroundBlocks.crate(rand));     // a crate on top of the side block
    }

    /**
     * A glass tank: a water column up to {@code height} with a bottle at the bottom, glass panes on all four sides and
     * a glass block on top.
     */
    static void glassTank(YardWriter level,UndergroundPiece piece,int lx,int lz,int height,RandomSource rand){
        if(piece.isLanding(lx,lz))return;
        BlockPos base=piece.local(lx,0,lz);
        level.set(base.m_7494_(),UndergroundBlocks.bottle(rand));                     // a bottle at the bottom of the tank
        // The bottle takes layer 1 and water fills layers 2..height, so a height below 2 gives no
        // water. The panes cover layers 1..height in the four neighbouring columns.
        for(int ly=2;ly<=height;ly++)
            level.set(base.m_6630_(ly),Blocks.f_49990_.m_49966_());
        for(Direction side:Direction.Plane.HORIZONTAL){
            for(int ly=1;ly<=height;ly++)
                level.set(base.m_6630_(ly).m_121945_(side),UndergroundBlocks.pane());   // glass panes around the column
        }
        level.set(base.m_6630_(height+1),UndergroundBlocks.glass(rand));              // glass cap on top
    }

    /**
     * A 2x2 deposit machine: lower and upper halves at {@code master}, and again at its clockwise neighbour with
     * {@code RIGHT} set.
     */
    static void depositMachine(YardWriter level,BlockPos master,Direction facing){
        // The four halves share one stencil, and only HALF and RIGHT differ between them. master
        // is a level position, not piece-local, and no landing or ownership check is made.
        BlockState stencil=ModBlocks.DEPOSIT_MACHINE.get().m_49966_()
            .m_61124_(WideMachineBlock.FACING,facing).m_61124_(WideMachineBlock.HALF,DoubleBlockHalf.LOWER)
            .m_61124_(WideMachineBlock.RIGHT,false);
        BlockPos right=master.m_121945_(facing.m_122427_());
        level.set(master,stencil);
        level.set(master.m_7494_(),stencil.m_61124_(WideMachineBlock.HALF,DoubleBlockHalf.UPPER));
        level.set(right,stencil.m_61124_(WideMachineBlock.RIGHT,true));
        level.set(right.m_7494_(),stencil.m_61124_(WideMachineBlock.HALF,DoubleBlockHalf.UPPER).m_61124_(WideMachineBlock.RIGHT,true));
    }

    /** Shop cabinet: a 2-tall {@code TallMachineBlock} with its lower half at {@code lower} and upper half above. */
    static void shopCabinet(YardWriter level,BlockPos lower,Direction facing){
        // lower is a level position, not piece-local, and no landing or ownership check is made.
        BlockState base=ModBlocks.SHOP.get().m_49966_()
            .m_61124_(TallMachineBlock.FACING,facing)
            .m_61124_(TallMachineBlock.HALF,DoubleBlockHalf.LOWER);
        level.set(lower,base);
        level.set(lower.m_7494_(),base.m_61124_(TallMachineBlock.HALF,DoubleBlockHalf.UPPER));
    }

    /** Loot cache: a chest at {@code pos} using the zone's loot table, gated by {@code includeLoot}. */
    static void cache(YardWriter level,UndergroundPiece piece,BlockPos pos,Direction facing,
                      RandomSource rand){
        // The chest's table lives under the melnevo namespace at the zone's loot path.
        if(!piece.config().includeLoot)return;
        level.cache(pos,
            Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61374_,facing),
            new ResourceLocation("melnevo",piece.zone().lootPath()),rand);
    }

    /** Secret cache: a chest with the {@code chests/underground_secret} table. */
    static void secretCache(YardWriter level,UndergroundPiece piece,BlockPos pos,
                            Direction facing,RandomSource rand){
        level.cache(pos,
            Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61374_,facing),
            new ResourceLocation("melnevo","chests/underground_secret"),rand);
    }

    /** Spawner, gated by {@code includeMobs}. */
    static void spawner(YardWriter level,UndergroundPiece piece,BlockPos pos,
                        EntityType<?> type){
        if(!piece.config().includeMobs)return;
        level.spawner(pos,type);
    }

    /** Wall sign, gated by {@code includeSignage}. */
    static void sign(YardWriter level,UndergroundPiece piece,BlockPos pos,Direction facing,DyeColor colour,String... lines){
        if(!piece.config().includeSignage)return;
        level.wallSign(pos,facing,colour,lines);
    }

    /** A straight rail running along the given axis. */
    static BlockState rail(Direction.Axis axis){
        return Blocks.f_50156_.m_49966_()
            .m_61124_(BlockStateProperties.f_61403_,
                axis==Direction.Axis.X?RailShape.EAST_WEST:RailShape.NORTH_SOUTH);
    }

    /**
     * The press pit: a cleared volume with a sunken floor, a checkered kerb with bar railings and a 3-wide gate on the
     * south side, pipe piers with lamps at the corners, two machine heads hung over the pit, warning signs, and the
     * dormant recycler boss at the centre.
     */
    static void pressPit(YardWriter level,UndergroundPiece piece,int lx0,int lz0,int lx1,int lz1){
        int h=piece.zone().height();
        int cx=(lx0+lx1)/2,cz=(lz0+lz1)/2;
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){            // clear the pit volume
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                // The clearing stops below the zone roof layer (ly < h), so the pit never opens
                // the roof.
                for(int ly=1;ly<h;ly++)level.air(base.m_6630_(ly));
            }
        for(int lx=lx0+1;lx<lx1;lx++)
            for(int lz=lz0+1;lz<lz1;lz++){           // sunken floor: the interior floor drops one layer
                if(piece.isLanding(lx,lz))continue;
                BlockPos rim=piece.local(lx,0,lz);
                if(!level.ownsColumn(rim.m_123341_(),rim.m_123343_()))continue;
                RandomSource col=piece.columnRandom(rim.m_123341_(),rim.m_123343_(),26);
                // Only the interior drops: its layer 0 becomes air and the floor moves to layer
                // -1. The ring keeps layer 0 for the kerb.
                level.air(rim);                      // clear the floor layer
                level.set(rim.m_7495_(),UndergroundBlocks.floor(piece.zone(),col));
            }
        // the kerb around the rim, with a 3-wide gate in the south side
        int gateFrom=cx-1,gateTo=cx+1;
        for(int lx=lx0;lx<=lx1;lx++)
            for(int lz=lz0;lz<=lz1;lz++){
                boolean ring=lx==lx0||lx==lx1||lz==lz0||lz==lz1;
                if(!ring||piece.isLanding(lx,lz))continue;
                BlockPos lip=piece.local(lx,0,lz);
                if(!level.ownsColumn(lip.m_123341_(),lip.m_123343_()))continue;
                // This reads as (lx+lz)&1 because + binds tighter than &. The kerb therefore
                // alternates in a checkerboard around the ring, corners included.
                level.set(lip,(lx+lz&1)==0?Blocks.f_50494_.m_49966_():Blocks.f_50505_.m_49966_());
                boolean corner=(lx==lx0||lx==lx1)&&(lz==lz0||lz==lz1);
                if(corner){                          // corner pier: a pipe stack topped with a lamp
                    for(int ly=1;ly<=3;ly++)level.set(lip.m_6630_(ly),UndergroundBlocks.pipe().m_49966_());
                    level.set(lip.m_6630_(4),UndergroundBlocks.lamp().m_49966_());
                }else if(!(lz==lz1&&lx>=gateFrom&&lx<=gateTo)){
                    boolean alongX=lz==lz0||lz==lz1;     // kerb rail along the ring (the gate skipped)
                    level.set(lip.m_7494_(),UndergroundBlocks.barsAlong(
                        alongX?Direction.Axis.X:Direction.Axis.Z));
                }
            }
        // The stairs fill the cleared layer 0 just inside the gate, one step above the sunken
        // floor.
        for(int lx=gateFrom;lx<=gateTo;lx++)     // steps down into the pit just inside the gate
            if(!piece.isLanding(lx,lz1-1))level.set(piece.local(lx,0,lz1-1),
                UndergroundBlocks.stair(Blocks.f_50641_,Direction.SOUTH));
        for(int side=-1;side<=1;side+=2){        // two machine heads hanging from pipes over the pit
            // The heads sit 4 blocks either side of the centre. This assumes the pit spans at
            // least 9 in x, because these columns are not checked against lx0..lx1 or ownership.
            int lx=cx+side*4;
            if(piece.isLanding(lx,cz))continue;
            BlockPos head=piece.local(lx,h-4,cz);
            RandomSource col=piece.columnRandom(head.m_123341_(),head.m_123343_(),27);
            // Pipes hang from layer h-3 up to h-1, and the head sits below them at h-4.
            for(int ly=h-3;ly<h;ly++)level.set(piece.local(lx,ly,cz),UndergroundBlocks.pipe().m_49966_());
            level.set(head,UndergroundBlocks.machine(col));
        }
        sign(level,piece,piece.local(lx0,2,lz1+1),Direction.SOUTH,
            DyeColor.RED,"PRASA","RECYKLER-1","STREFA","ZAGROZENIA");
        sign(level,piece,piece.local(lx1,2,lz1+1),Direction.SOUTH,
            DyeColor.YELLOW,"TRYB","SERWISOWY","NIE ZBLIZAC","SIE");
        if(!piece.config().includeMobs)return;
        // The boss stands on layer 0 at the centre, which is the level of the sunken floor's
        // cleared layer.
        level.spawn(piece.local(cx,0,cz),
            ModUndergroundEntities.RECYCLER_BOSS.get(),180f,
            (RecyclerBossEntity boss)->boss.setDormant(true));
    }

    /**
     * The running line: a track bed cleared across the full width between {@code lz0} and {@code lz1}, a rail along
     * {@code railZ}, posts with lamps beside the track, a checkered kerb on the near edge, lamps at both line ends,
     * warning signs, and the dormant conductor boss on the rail.
     */
    static void runningLine(YardWriter level,UndergroundPiece piece,int lz0,int lz1,int railZ){
        int w=piece.zone().width();
        for(int lx=0;lx<w;lx++)
            for(int lz=lz0;lz<=lz1;lz++){               // the track bed: air carved out, ballast below, one rail row
                if(piece.isLanding(lx,lz))continue;
                BlockPos base=piece.local(lx,0,lz);
                if(!level.ownsColumn(base.m_123341_(),base.m_123343_()))continue;
                RandomSource col=piece.columnRandom(base.m_123341_(),base.m_123343_(),41);
                // Layers 0..3 are cleared, and the bed is laid one layer down at -1 so the rail
                // sits at layer 0. One bed block in five is swapped for a fixed block in place of
                // rubble.
                for(int ly=0;ly<=3;ly++)level.air(base.m_6630_(ly));
                BlockState bed=col.m_188503_(5)==0?Blocks.f_49994_.m_49966_():UndergroundBlocks.rubble(col);
                if(lz==railZ){
                    level.set(base.m_7495_(),bed);                      // ballast under the rail
                    level.set(base,rail(Direction.Axis.X));
                }else if(lz==lz1){
                    level.set(base.m_7495_(),Blocks.f_152573_.m_49966_());  // the far edge row of the bed
                }else level.set(base.m_7495_(),bed);
            }
        int postZ=lz1+1;                                        // posts with lamps every eight blocks beside the track
        // Posts sit at x = 4 + 8k while x < w-3. For w=48 that gives 4, 12, 20, 28, 36, 44.
        for(int lx=4;lx<w-3;lx+=8)
            if(!piece.isLanding(lx,postZ)){
                BlockPos foot=piece.local(lx,1,postZ);
                if(!level.ownsColumn(foot.m_123341_(),foot.m_123343_()))continue;
                for(int ly=1;ly<=4;ly++)level.set(piece.local(lx,ly,postZ),UndergroundBlocks.pipe().m_49966_());
                level.set(piece.local(lx,5,postZ),UndergroundBlocks.lamp().m_49966_());
            }
        // The near kerb alternates by lx alone, because it is a single row.
        for(int lx=0;lx<w;lx++)                                 // checkered kerb along the near edge of the track
            if(!piece.isLanding(lx,lz0-1)){
                BlockPos edge=piece.local(lx,0,lz0-1);
                if(!level.ownsColumn(edge.m_123341_(),edge.m_123343_()))continue;
                level.set(edge,(lx&1)==0?Blocks.f_50494_.m_49966_():Blocks.f_50505_.m_49966_());
            }
        for(int end=0;end<=1;end++){                            // signal lamps at both line ends
            int lx=end==0?0:w-1;
            if(piece.isLanding(lx,railZ))continue;
            BlockPos stop=piece.local(lx,4,railZ);
            if(!level.ownsColumn(stop.m_123341_(),stop.m_123343_()))continue;
            level.set(stop,UndergroundBlocks.lamp().m_49966_());
        }
        // The signs at x 4, 20 and 44 fall on the same x as posts in the 4 + 8k sequence.
        sign(level,piece,piece.local(4,4,postZ+1),Direction.SOUTH,
            DyeColor.RED,"LINIA","POD NAPIECIEM","NIE WCHODZIC","NA TORY");
        sign(level,piece,piece.local(20,4,postZ+1),Direction.SOUTH,
            DyeColor.YELLOW,"TOR 2","W RUCHU","UWAGA NA","POCIAG");
        sign(level,piece,piece.local(44,4,postZ+1),Direction.SOUTH,
            DyeColor.RED,"ZAJEZDNIA","SKLAD 4","NIE ZWALNIA");
        if(!piece.config().includeMobs)return;
        // the boss stands at the end of the line away from the landing corner
        boolean landingWest=piece.landingCornerFacing()==Direction.WEST;
        // The boss starts at the far end from the landing corner, facing back along the line. For
        // w=48 with the landing to the west, it stands at x=40 with yaw 90.
        int bossLx=landingWest?w-8:7;
        float yaw=landingWest?90f:-90f;
        level.spawn(piece.local(bossLx,0,railZ),
            ModUndergroundEntities.CONDUCTOR_BOSS.get(),yaw,
            (ConductorBossEntity boss)->boss.setDormant(true));
    }

}
