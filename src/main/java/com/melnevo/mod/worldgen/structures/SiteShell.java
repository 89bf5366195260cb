package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.site.SiteBossEntity;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * A toolbox for building a site's exterior shapes, not just boxes. Positions are relative to the site's origin; the
 * pieces here (floors, walls, roofs, stairs, fences, loot and mobs) let each generator compose its own shape.
 */
public final class SiteShell {

    /**
     * Deepest column laid under every surface block. The column is filled downward only while the block below is
     * air, so it backs a surface that would otherwise float.
     */
    private static final int FOUNDATION_DEPTH = 8;

    /**
     * How far above the surface each padded column is cleared to air.
     */
    private static final int TERRAIN_CUT = 20;

    private final YardWriter level;
    private final BlockPos origin;
    private final int size;
    private final SiteKind kind;
    private final RandomSource rand;
    private final boolean includeCaches;
    private final boolean includeDecorations;
    private final boolean includeBoss;

    SiteShell(YardWriter level, BlockPos origin, int size, SiteKind kind, RandomSource rand, boolean includeCaches,
              boolean includeDecorations, boolean includeBoss) {
        this.level = level;
        this.origin = origin;
        this.size = size;
        this.kind = kind;
        this.rand = rand;
        this.includeCaches = includeCaches;
        this.includeDecorations = includeDecorations;
        this.includeBoss = includeBoss;
    }


    public int size() {
        return size;
    }

    public int mid() {
        // Rounds down: size 15 gives 7.
        return size / 2;
    }

    public SiteKind kind() {
        return kind;
    }

    public RandomSource rand() {
        return rand;
    }

    public boolean caches() {
        return includeCaches;
    }

    public boolean decorations() {
        return includeDecorations;
    }

    public boolean bosses() {
        // Both the constructor flag and the config switch must be on. The config is read on every
        // call, so a change applies to later checks.
        return includeBoss && MelnevoConfig.WORLDGEN.siteBossesEnabled.get();
    }

    public BlockPos at(int x, int y, int z) {
        // Adds the offsets to the origin with no bounds check, so negative values and values past
        // size are allowed.
        return origin.m_7918_(x, y, z);
    }

    /**
     * Whether relative column x,z is still inside the yard.
     */
    public boolean inside(int x, int z) {
        return x >= 0 && x < size && z >= 0 && z < size;
    }


    public BlockState floor() {
        return YardBlocks.floor(rand);
    }

    public BlockState rust() {
        return YardBlocks.rust(rand);
    }

    public BlockState concrete() {
        return YardBlocks.concrete(rand);
    }

    public BlockState facing(Block block, Direction dir) {
        return YardBlocks.facing(block, dir);
    }


    /**
     * Lays a varied floor over the yard inside the inset, backs it with concrete wherever the blocks below are air,
     * and clears the column above it. Columns the writer does not own are left alone.
     */
    public void pad(int inset) {
        for (int x = inset; x < size - inset; x++) {
            for (int z = inset; z < size - inset; z++) {
                // Both blocks are drawn before the ownership check, so every column in the inset
                // uses two random values whether or not it is written. Moving the draws below the
                // check would shift every later pick in the site depending on which columns this
                // writer owns.
                var top = floor();
                var soil = concrete();
                var surface = at(x, 0, z);
                // Ownership is asked with absolute coordinates. A skipped column gets no floor, no
                // foundation and no clearing.
                if (!level.ownsColumn(surface.m_123341_(), surface.m_123343_())) {
                    continue;
                }
                // Fills downward from one below the surface and stops at the first non-air block,
                // so at most FOUNDATION_DEPTH blocks are placed and existing ground is never
                // replaced. All of them share this column's one concrete pick.
                for (int d = 1; d <= FOUNDATION_DEPTH; d++) {
                    var below = surface.m_6625_(d);
                    if (!level.isAir(below)) {
                        break;
                    }
                    level.set(below, soil);
                }
                level.set(surface, top);

                // Clear the column above the new surface.
                for (int d = 1; d <= TERRAIN_CUT; d++) {
                    // Anything up to TERRAIN_CUT above an owned surface is removed, including
                    // blocks placed there earlier, so pad has to run before anything is built over
                    // the yard.
                    level.air(at(x, d, z));
                }
            }
        }
    }


    /**
     * Raises a smooth mound of the given peak height over a disc. The cosine falloff gives a rounded crest and a
     * skirt that meets the pad instead of stepping off in a cliff. The crest is a different block than the body.
     */
    public void mound(int centreX, int centreZ, int radius, int peak, BlockState core, BlockState cap) {
        // The mound is not clipped to the yard; cells past its edge are written too.
        for (int x = centreX - radius; x <= centreX + radius; x++) {
            for (int z = centreZ - radius; z <= centreZ + radius; z++) {
                int dx = x - centreX;
                int dz = z - centreZ;
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) {
                    continue;
                }
                // The falloff is 1 at the centre and 0 at the rim. Example: peak 6, radius 4, a
                // cell 2 from the centre gets fall 0.5 and top 3; a rim cell gets 0 and is
                // skipped. With radius 0 the ratio is 0/0, fall is NaN and rounds to 0, so nothing
                // is placed.
                double fall = 0.5 + 0.5 * Math.cos(Math.PI * dist / radius);
                int top = (int) Math.round(peak * fall);
                // This also skips every cell when peak is zero or negative.
                if (top <= 0) {
                    continue;
                }
                // The cap goes only on the top block, so a cell one block high is cap alone.
                for (int y = 1; y <= top; y++) {
                    set(x, y, z, y == top ? cap : core);
                }

                // Clear six blocks of headroom above the mound.
                for (int y = top + 1; y <= top + 6; y++) {
                    carve(x, y, z);
                }
            }
        }
    }

    /**
     * Clears the box between two corners to air.
     */
    public void carveBox(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Corners may be given in either order and both are inclusive.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                    carve(x, y, z);
                }
            }
        }
    }


    public void set(int x, int y, int z, BlockState state) {
        level.set(at(x, y, z), state);
    }

    public void set(int x, int y, int z, Block block) {
        level.set(at(x, y, z), block.m_49966_());
    }

    /** Places an ornamental block through the writer's soft fill. */
    public void soft(int x, int y, int z, BlockState state) {
        level.fill(at(x, y, z), state);
    }

    public void soft(int x, int y, int z, Block block) {
        level.fill(at(x, y, z), block.m_49966_());
    }

    public void carve(int x, int y, int z) {
        level.air(at(x, y, z));
    }

    /** Whether relative position x,y,z is clear. */
    public boolean isAir(int x, int y, int z) {
        return level.isAir(at(x, y, z));
    }

    /** What is at relative position x,y,z. */
    public BlockState stateAt(int x, int y, int z) {
        return level.state(at(x, y, z));
    }

    /** A solid block of two corners, filled with one state. */
    public void solid(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    /** A horizontal floor course between two x,z corners at height y. */
    public void slabCourse(int x0, int z0, int x1, int z1, int y, BlockState state) {
        solid(x0, y, z0, x1, y, z1, state);
    }

    /** A rectangular wall ring from y0 to y1, leaving the interior open for a room. */
    public void walls(int x0, int z0, int x1, int z1, int y0, int y1, BlockState state) {
        int minX = Math.min(x0, x1);
        int maxX = Math.max(x0, x1);
        int minZ = Math.min(z0, z1);
        int maxZ = Math.max(z0, z1);
        for (int y = y0; y <= y1; y++) {
            for (int x = minX; x <= maxX; x++) {
                set(x, y, minZ, state);
                set(x, y, maxZ, state);
            }
            // Starts one in from each end because the x loop already set the four corners.
            for (int z = minZ + 1; z < maxZ; z++) {
                set(minX, y, z, state);
                set(maxX, y, z, state);
            }
        }
    }

    /**
     * A wall ring that picks a fresh rust or concrete block for every cell, so a long exterior face reads as
     * weathered metal or poured concrete rather than one primitive material.
     */
    public void wallsVaried(int x0, int z0, int x1, int z1, int y0, int y1, boolean metal) {
        int minX = Math.min(x0, x1);
        int maxX = Math.max(x0, x1);
        int minZ = Math.min(z0, z1);
        int maxZ = Math.max(z0, z1);

        for (int y = y0; y <= y1; y++) {
            for (int x = minX; x <= maxX; x++) {
                set(x, y, minZ, metal ? rust() : concrete());
                set(x, y, maxZ, metal ? rust() : concrete());
            }
            for (int z = minZ + 1; z < maxZ; z++) {
                set(minX, y, z, metal ? rust() : concrete());
                set(maxX, y, z, metal ? rust() : concrete());
            }
        }
    }

    /** A vertical column between two heights. */
    public void column(int x, int z, int y0, int y1, BlockState state) {
        for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
            set(x, y, z, state);
        }
    }

    /**
     * A one-block shell around a one-block well, repeated on every level from y0 to y1, so the well stays open for
     * the full height of the stack.
     */
    public void stack(int x, int z, int y0, int y1, BlockState shell) {
        // Each level overwrites the whole 3x3 footprint: the shell one block out on every side and
        // the centre carved.
        for (int y = y0; y <= y1; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) {
                        carve(x, y, z);
                    } else {
                        set(x + dx, y, z + dz, shell);
                    }
                }
            }
        }
    }

    /**
     * Clears a two-wide, two-high doorway through a wall. The width runs along z when the given direction lies on
     * the x axis, and along x otherwise.
     */
    public void doorway(int x, int y, int z, Direction across) {
        // The opening starts at x,z and widens only toward positive x or z, so x,z is an edge
        // cell, not the centre.
        boolean alongX = across.m_122434_() == Direction.Axis.X;
        for (int p = 0; p <= 1; p++) {
            for (int height = 0; height <= 1; height++) {
                carve(alongX ? x : x + p, y + height, alongX ? z + p : z);
            }
        }
    }

    /** Sparse window bays: glass punched into all four faces of a wall ring at a regular spacing. */
    public void windowBand(int x0, int z0, int x1, int z1, int y, BlockState glass, int every) {
        int minX = Math.min(x0, x1);
        int maxX = Math.max(x0, x1);
        int minZ = Math.min(z0, z1);
        int maxZ = Math.max(z0, z1);
        // Corners are skipped. Bays fall where the offset from the low corner is a multiple of
        // every; with every 3 and minX 0 they land at x 3, 6 and so on, up to maxX minus 1. every
        // must be non-zero, or the modulo throws once a loop runs.
        for (int x = minX + 1; x < maxX; x++) {
            if ((x - minX) % every == 0) {
                set(x, y, minZ, glass);
                set(x, y, maxZ, glass);
            }
        }
        for (int z = minZ + 1; z < maxZ; z++) {
            if ((z - minZ) % every == 0) {
                set(minX, y, z, glass);
                set(maxX, y, z, glass);
            }
        }
    }

    /**
     * A flat roof deck with a rib laid across it on top of every third column of x.
     */
    public void ridgedRoof(int x0, int z0, int x1, int z1, int y, BlockState deck, BlockState rib) {
        int minX = Math.min(x0, x1);
        int maxX = Math.max(x0, x1);
        int minZ = Math.min(z0, z1);
        int maxZ = Math.max(z0, z1);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                set(x, y, z, deck);
            }
        }
        // Ribs start on the minX column and sit one block above the deck.
        for (int x = minX; x <= maxX; x += 3) {
            for (int z = minZ; z <= maxZ; z++) {
                set(x, y + 1, z, rib);
            }
        }
    }


    /** A run of bottom-half stairs laid along a direction, each facing opposite to it. */
    public void stairRun(int x, int y, int z, Direction along, int steps, Block stair) {
        var state = stair.m_49966_();
        // Each property is set only when the block has it; otherwise the block is placed in its
        // default state.
        if (state.m_61138_(StairBlock.f_56841_)) {
            state = state.m_61124_(StairBlock.f_56841_, along.m_122424_());
        }
        if (state.m_61138_(StairBlock.f_56842_)) {
            state = state.m_61124_(StairBlock.f_56842_, Half.BOTTOM);
        }
        for (int i = 0; i < steps; i++) {
            // Step i sits i blocks from the start in along's direction, all at height y.
            var pos = at(x, y, z).m_5484_(along, i);
            level.set(pos, state);
        }
    }


    /** A ladder column against a wall, oriented to its face. */
    public void ladder(int x, int z, int y0, int y1, Direction facing) {
        BlockState state = Blocks.f_50155_.m_49966_();
        if (state.m_61138_(LadderBlock.f_54337_)) {
            state = state.m_61124_(LadderBlock.f_54337_, facing);
        }
        for (int y = y0; y <= y1; y++) {
            set(x, y, z, state);
        }
    }

    /** A bottom-half slab of any kind, for flush floors and eaves. */
    public BlockState bottomSlab(Block slab) {
        var state = slab.m_49966_();
        if (state.m_61138_(SlabBlock.f_56353_)) {
            state = state.m_61124_(SlabBlock.f_56353_, SlabType.BOTTOM);
        }
        return state;
    }

    /**
     * A grate: an open trapdoor facing the given way.
     */
    public BlockState grating(Block trapdoor, Direction facing) {
        var state = trapdoor.m_49966_();
        if (state.m_61138_(TrapDoorBlock.f_54117_)) {
            state = state.m_61124_(TrapDoorBlock.f_54117_, facing);
        }
        if (state.m_61138_(TrapDoorBlock.f_57514_)) {
            state = state.m_61124_(TrapDoorBlock.f_57514_, Boolean.TRUE);
        }
        return state;
    }

    /**
     * A fence run along one axis that joins its neighbours. A fence placed without its connection properties is a row
     * of posts with empty space between them, so each segment is connected on both sides along the run.
     *
     * @param gapOneIn when positive, each segment has a one-in-this-many chance of being left out.
     */
    public void fenceRun(int x, int y, int z, Direction along, int length, Block fence, int gapOneIn) {
        BlockState template = fence.m_49966_();
        for (int i = 0; i < length; i++) {
            // When gapOneIn is positive, a roll is made for every segment; with 4, each segment
            // has a one-in-four chance of being left out. Zero or negative disables gaps and draws
            // nothing. A gap still advances i, so the run spans length cells either way.
            boolean gap = gapOneIn > 0 && rand.m_188503_(gapOneIn) == 0;
            // The step sign follows along, so a west or north run extends toward lower x or z.
            int px = x + (along.m_122434_() == Direction.Axis.X ? i * along.m_122429_() : 0);
            int pz = z + (along.m_122434_() == Direction.Axis.Z ? i * along.m_122431_() : 0);
            if (gap) {
                continue;
            }
            set(px, y, pz, connectedFence(template, along));
        }
    }

    /**
     * Connects a fence post to both neighbours along the run axis.
     */
    private BlockState connectedFence(BlockState state, Direction along) {
        // Blocks without cross-collision connections are returned unchanged.
        if (!(state.m_60734_() instanceof CrossCollisionBlock)) {
            return state;
        }

        // Both sides are set on every segment, the two ends included.
        return along.m_122434_() == Direction.Axis.X
                ? state.m_61124_(CrossCollisionBlock.f_52310_, true)
                .m_61124_(CrossCollisionBlock.f_52312_, true)
                : state.m_61124_(CrossCollisionBlock.f_52309_, true)
                .m_61124_(CrossCollisionBlock.f_52311_, true);
    }

    /**
     * A single fence post that joins the runs approaching it, for gate pillars and the corner where two fences meet —
     * the face a run alone leaves open.
     */
    public BlockState fenceJoint(Block fence, Direction... sides) {
        BlockState state = fence.m_49966_();
        if (!(state.m_60734_() instanceof CrossCollisionBlock)) {
            return state;
        }

        for (Direction side : sides) {
            // Only the four horizontal sides set a connection; up and down leave the state as it
            // is, and a repeated side changes nothing.
            state = switch (side) {
                case NORTH -> state.m_61124_(CrossCollisionBlock.f_52309_, true);
                case SOUTH -> state.m_61124_(CrossCollisionBlock.f_52311_, true);
                case EAST -> state.m_61124_(CrossCollisionBlock.f_52310_, true);
                case WEST -> state.m_61124_(CrossCollisionBlock.f_52312_, true);
                default -> state;
            };
        }
        
        return state;
    }

    /** A wall sign with the given lines, for labelling a purpose or warning. */
    public void sign(int x, int y, int z, Direction facing, DyeColor colour, String... lines) {
        level.wallSign(at(x, y, z), facing, colour, lines);
    }

    /** A loot chest facing the given way, using the loot table under chests/. */
    public void chest(int x, int y, int z, Direction facing, String path) {
        BlockState state = Blocks.f_50087_.m_49966_();
        if (state.m_61138_(ChestBlock.f_51478_)) {
            state = state.m_61124_(ChestBlock.f_51478_, facing);
        }

        // The table id is the melnevo namespace with chests/ plus path, so path "yard" reads
        // melnevo:chests/yard. path must be a valid resource path or the ResourceLocation
        // constructor throws.
        level.cache(at(x, y, z), state, new ResourceLocation("melnevo", "chests/" + path), rand);
    }

    /** A loot barrel facing the given way, using the loot table under chests/. */
    public void barrel(int x, int y, int z, Direction facing, String path) {
        BlockState state = Blocks.f_50618_.m_49966_();
        if (state.m_61138_(BlockStateProperties.f_61372_)) {
            state = state.m_61124_(BlockStateProperties.f_61372_, facing);
        }

        // Same table id rule as for chests.
        level.cache(at(x, y, z), state, new ResourceLocation("melnevo", "chests/" + path), rand);
    }

    /** A spawner for the given mob type. */
    public void spawner(int x, int y, int z, EntityType<?> type) {
        level.spawner(at(x, y, z), type);
    }

    /** Stands a mob at the given spot with the given yaw, returning whether it was placed. */
    public <E extends Entity> boolean mob(int x, int y, int z, EntityType<E> type, float yRot, Consumer<E> setup) {
        return level.spawn(at(x, y, z), type, yRot, setup);
    }

    /**
     * Plants the kind's boss at the given spot, anchored to that spot so it will not wander off the site. A no-op
     * returning false when bosses are disabled or the kind has none.
     */
    public boolean boss(int x, int y, int z, float yRot) {
        SiteBoss which = kind.boss();
        // A kind without a boss returns false even when bosses are enabled.
        if (which == null || !bosses()) {
            return false;
        }

        BlockPos where = at(x, y, z);
        // Unchecked cast of the supplied type. The anchor is set only when the spawned entity is a
        // SiteBossEntity; any other mob is placed without one.
        EntityType<Mob> type = (EntityType) which.type().get();
        return level.spawn(where, type, yRot, mob -> {
            if (mob instanceof SiteBossEntity site) {
                site.setAnchor(where);
            }
        });
    }

    /** A deposit machine placed through the underground fittings. */
    public void depositMachine(int x, int y, int z, Direction facing) {
        UndergroundFittings.depositMachine(level, at(x, y, z), facing);
    }

    /** A shop cabinet placed through the underground fittings. */
    public void shop(int x, int y, int z, Direction facing) {
        UndergroundFittings.shopCabinet(level, at(x, y, z), facing);
    }

    /** A lamp post: a column of the given block topped by a lit lamp. */
    public void lampPost(int x, int z, int height, BlockState post) {
        // The post fills y 1 to height and the lamp goes at height plus 1; with height 0 only the
        // lamp is placed, at y 1.
        for (int y = 1; y <= height; y++) {
            set(x, y, z, post);
        }
        set(x, height + 1, z, Blocks.f_50261_.m_49966_().m_61124_(BlockStateProperties.f_61443_, Boolean.TRUE));
    }

    /**
     * Scatters a number of small detail finds one block above the floor inside an inset area, placed soft.
     */
    public void scatter(int inset, int count, BlockState state) {
        for (int i = 0; i < count; i++) {
            // Max keeps the bound at least 1 when inset is half the size or more, and then every
            // find lands on inset. Example: size 16, inset 2 gives bound 12 and x from 2 to 13.
            // Finds may share a cell and are not clipped to the yard.
            int x = inset + rand.m_188503_(Math.max(1, size - inset * 2));
            int z = inset + rand.m_188503_(Math.max(1, size - inset * 2));
            soft(x, 1, z, state);
        }
    }

    /** A scatter that draws each block from a small palette, for a mixed debris drift rather than one repeated find. */
    public void scatterAny(int inset, int count, Block... candidates) {
        for (int i = 0; i < count; i++) {
            int x = inset + rand.m_188503_(Math.max(1, size - inset * 2));
            int z = inset + rand.m_188503_(Math.max(1, size - inset * 2));
            // candidates must hold at least one block, since its length is the bound of the draw.
            soft(x, 1, z, candidates[rand.m_188503_(candidates.length)].m_49966_());
        }
    }

    /** Relays a disc of the floor with freshly picked floor blocks, clipped to the yard. */
    public void stain(int centreX, int centreZ, int radius) {
        for (int x = centreX - radius; x <= centreX + radius; x++) {
            for (int z = centreZ - radius; z <= centreZ + radius; z++) {
                int dx = x - centreX;
                int dz = z - centreZ;
                // A block is drawn for every cell of the bounding square, even outside the disc,
                // so radius 2 uses 25 draws to relay 13 cells.
                var patch = floor();
                if (dx * dx + dz * dz <= radius * radius && inside(x, z)) {
                    set(x, 0, z, patch);
                }
            }
        }
    }

    /**
     * A disc of the given fluid set flush into the floor over a concrete bed, clipped to the yard.
     */
    public void pool(int centreX, int centreZ, int radius, BlockState fluid) {
        for (int x = centreX - radius; x <= centreX + radius; x++) {
            for (int z = centreZ - radius; z <= centreZ + radius; z++) {
                int dx = x - centreX;
                int dz = z - centreZ;
                // Concrete for the bed is drawn only for cells that pass this test.
                if (dx * dx + dz * dz > radius * radius || !inside(x, z)) {
                    continue;
                }

                set(x, 0, z, fluid);
                set(x, -1, z, concrete());
            }
        }
    }

    /** The translation key of this site's boss, or null when the kind has no boss. */
    public @Nullable String bossName() {
        SiteBoss which = kind.boss();
        return which == null ? null : which.translationKey();
    }
}
