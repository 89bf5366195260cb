package com.melnevo.mod.worldgen.structures;

import java.util.EnumSet;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The style a park is built in: which props it stocks, how densely, what
 * water feature it has, and which trees and blocks it uses. Each variant has
 * a plain lowercase {@link #id() id}.
 */
public enum ParkVariant {

    /**
     * Declaration order matters: fromSeed indexes values(), and roll walks it in order, so
     * reordering or inserting a constant changes which variant a seed or draw gives. Arguments are
     * id, weight, min and max size, density, meadow share, water and props. The six weights sum to
     * 100.
     */
    NEIGHBOURHOOD("neighbourhood", 22, 22, 30, 0.85F, 0.34F, Water.EITHER,
            Prop.HEDGE, Prop.KERBS, Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS, Prop.PICNIC,
            Prop.BIKE_RACK, Prop.PLAYGROUND, Prop.FLOWER_BEDS, Prop.SIGNS, Prop.RECYCLING_STATION,
            Prop.TREE_LANTERNS, Prop.PLANTERS, Prop.STORY),

    /** The densest stock, with a fountain. */
    CITY("city", 20, 30, 44, 1.3F, 0.28F, Water.FOUNTAIN,
            Prop.HEDGE, Prop.KERBS, Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS, Prop.PICNIC,
            Prop.BIKE_RACK, Prop.PLAYGROUND, Prop.DOG_PARK, Prop.FLOWER_BEDS, Prop.BOULDERS,
            Prop.SIGNS, Prop.RECYCLING_STATION, Prop.TREE_LANTERNS, Prop.PLANTERS, Prop.GAZEBO, Prop.STORY),

    /** The smallest meadow share and no water. */
    INDUSTRIAL("industrial", 14, 24, 36, 0.95F, 0.16F, Water.NONE,
            Prop.HEDGE, Prop.KERBS, Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS,
            Prop.BIKE_RACK, Prop.BOULDERS, Prop.SIGNS, Prop.RECYCLING_STATION, Prop.PLANTERS, Prop.STORY),

    /** Bottle-block path, border and lights, with a fountain. */
    RECYCLING("recycling", 18, 26, 40, 1.15F, 0.24F, Water.FOUNTAIN,
            Prop.HEDGE, Prop.KERBS, Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS, Prop.PICNIC,
            Prop.BIKE_RACK, Prop.PLAYGROUND, Prop.FLOWER_BEDS, Prop.BOULDERS,
            Prop.SIGNS, Prop.RECYCLING_STATION, Prop.TREE_LANTERNS, Prop.PLANTERS, Prop.STORY),

    /** Built around a lake, with a low border. */
    WATERSIDE("waterside", 12, 26, 40, 0.95F, 0.22F, Water.LAKE,
            Prop.HEDGE, Prop.KERBS, Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS, Prop.PICNIC,
            Prop.BIKE_RACK, Prop.PLAYGROUND, Prop.FLOWER_BEDS, Prop.BOULDERS,
            Prop.SIGNS, Prop.RECYCLING_STATION, Prop.TREE_LANTERNS, Prop.PLANTERS, Prop.STORY),

    /** Thick tree clusters, a pond, no hedge. */
    WOODLAND("woodland", 14, 28, 44, 0.55F, 0.46F, Water.POND,
            Prop.BENCHES, Prop.LIGHTS, Prop.TRASH_CANS,
            Prop.PICNIC, Prop.BIKE_RACK, Prop.BOULDERS, Prop.SIGNS, Prop.DOG_PARK, Prop.TREE_LANTERNS, Prop.STORY);

    /** Features a park variant can include. */
    public enum Prop {
        HEDGE, KERBS, BENCHES, LIGHTS, TRASH_CANS, PICNIC, BIKE_RACK,
        PLAYGROUND, DOG_PARK, FLOWER_BEDS, BOULDERS, SIGNS, RECYCLING_STATION, TREE_LANTERNS, PLANTERS, GAZEBO, STORY
    }

    /** What sort of water feature the park stocks, if any. */
    public enum Water {
        NONE, FOUNTAIN, POND, LAKE, EITHER
    }

    /**
     * A park tree: its log, leaf and sapling blocks and its trunk height range.
     */
    public enum TreeKind {
        OAK(Blocks.f_49999_, Blocks.f_50050_, Blocks.f_50746_, 4, 6),
        BIRCH(Blocks.f_50001_, Blocks.f_50052_, Blocks.f_50748_, 5, 7),
        /** The tallest kind. */
        SPRUCE(Blocks.f_50000_, Blocks.f_50051_, Blocks.f_50747_, 6, 9),
        DARK_OAK(Blocks.f_50004_, Blocks.f_50055_, Blocks.f_50751_, 5, 7);

        private final net.minecraft.world.level.block.Block log;
        private final net.minecraft.world.level.block.Block leaf;
        private final net.minecraft.world.level.block.Block sapling;
        private final int minHeight;
        private final int maxHeight;

        TreeKind(net.minecraft.world.level.block.Block log, net.minecraft.world.level.block.Block leaf,
                 net.minecraft.world.level.block.Block sapling, int minHeight, int maxHeight) {
            this.log = log;
            this.leaf = leaf;
            this.sapling = sapling;
            this.minHeight = minHeight;
            this.maxHeight = maxHeight;
        }

        public BlockState log() {
            return log.m_49966_();
        }

        public BlockState leaf() {
            // Leaves set f_54419_ to true, the same property the leaf borders in borderBlock()
            // set.
            return leaf.m_49966_().m_61124_(net.minecraft.world.level.block.LeavesBlock.f_54419_, true);
        }

        public BlockState sapling() {
            return sapling.m_49966_();
        }

        /** A random trunk height within this kind's range, in blocks. */
        public int height(RandomSource rand) {
            // The +1 makes the bound span both ends: OAK passes 3 for heights 4 to 6.
            return minHeight + rand.m_188503_(maxHeight - minHeight + 1);
        }
    }

    private final String id;
    private final int weight;
    private final int minSize;
    private final int maxSize;
    private final float density;
    private final float meadowShare;
    private final Water water;
    private final EnumSet<Prop> props;

    ParkVariant(String id, int weight, int minSize, int maxSize, float density,
                float meadowShare, Water water, Prop... props) {
        this.id = id;
        this.weight = weight;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.density = density;
        this.meadowShare = meadowShare;
        this.water = water;
        // Filled from an empty EnumSet rather than copied, so a variant with no props still works,
        // and duplicate props collapse into one.
        this.props = EnumSet.noneOf(Prop.class);
        for (Prop prop : props) this.props.add(prop);
    }

    /** The variant's lowercase id. */
    public String id() {
        return id;
    }

    /**
     * The variant with the given id, or null when no variant has that id.
     */
    @Nullable
    public static ParkVariant byId(String id) {
        for (ParkVariant variant : values()) {
            // Exact, case-sensitive match. equals is called on the variant's id, so a null
            // argument returns null rather than throwing.
            if (variant.id.equals(id)) return variant;
        }
        return null;
    }

    /**
     * The variant picked deterministically from a seed.
     */
    public static ParkVariant fromSeed(long seed) {
        ParkVariant[] all = values();
        // floorMod keeps the index in 0 to 5 for negative seeds too: seed -1 picks WOODLAND and
        // seed 6 picks NEIGHBOURHOOD.
        return all[Math.floorMod(seed, all.length)];
    }

    /**
     * Picks a variant by weight among those whose minimum size fits in
     * {@code availableFootprint}; falls back to {@link #NEIGHBOURHOOD}.
     */
    public static ParkVariant roll(RandomSource rand, int availableFootprint) {
        // Both passes must apply the same minSize filter, or the draw will not line up with the
        // weights. With a footprint of 25, only NEIGHBOURHOOD (22) and INDUSTRIAL (14) fit, for a
        // total of 36.
        int totalWeight = 0;
        for (ParkVariant variant : values()) {
            if (variant.minSize <= availableFootprint) totalWeight += variant.weight;
        }
        // Below a footprint of 22 nothing fits, and NEIGHBOURHOOD is returned even though its own
        // minimum exceeds the footprint.
        if (totalWeight <= 0) return NEIGHBOURHOOD;

        int roll = rand.m_188503_(totalWeight);
        for (ParkVariant variant : values()) {
            if (variant.minSize > availableFootprint) continue;
            // Each fitting variant claims a band as wide as its weight. With a total of 36, draws
            // 0 to 21 give NEIGHBOURHOOD and 22 to 35 give INDUSTRIAL.
            roll -= variant.weight;
            if (roll < 0) return variant;
        }
        // Reached only if the draw is not below totalWeight.
        return NEIGHBOURHOOD;
    }

    /**
     * A random size between this variant's minimum and maximum, capped at the
     * available space and never below 16.
     */
    public int footprint(int availableFootprint, RandomSource rand) {
        int desired = minSize + rand.m_188503_(maxSize - minSize + 1);
        // The 16 floor is applied last, so it wins over the cap. WOODLAND with 30 available yields
        // at most 30, and with 10 available it yields 16, more than the space.
        return Math.max(16, Math.min(desired, availableFootprint));
    }

    public boolean has(Prop prop) {
        return props.contains(prop);
    }

    public Water water() {
        return water;
    }

    /** A count scaled by this variant's density, never negative. */
    public int scale(int base) {
        // Math.round on the float product: CITY scales 4 to 5 (5.2) and INDUSTRIAL scales 4 to 4
        // (3.8). The zero floor only applies to a negative base.
        return Math.max(0, Math.round(base * density));
    }

    /** A scaled count no lower than {@code floor}. */
    public int scaleAtLeast(int base, int floor) {
        return Math.max(floor, scale(base));
    }

    /**
     * Radius of the open meadow: half the footprint times this variant's
     * meadow share.
     */
    public int meadowRadius(int footprint) {
        // Rounded to the nearest block: a 30-wide CITY gives 15 * 0.28 = 4.2, so 4, and WOODLAND
        // gives 6.9, so 7.
        return Math.round((footprint * 0.5F) * meadowShare);
    }

    public BlockState surface(RandomSource rand) {
        // Thresholds are cumulative, so each block's share is the gap from the previous threshold
        // against the bound of 100. INDUSTRIAL gives 12, 6 and 2, and the final block the
        // remaining 80.
        int pick = rand.m_188503_(100);
        switch (this) {
            case CITY -> {
                if (pick == 0) return Blocks.f_152544_.m_49966_();
                if (pick == 1) return Blocks.f_50599_.m_49966_();
                return Blocks.f_50440_.m_49966_();
            }
            case INDUSTRIAL -> {
                if (pick < 12) return Blocks.f_50546_.m_49966_();
                if (pick < 18) return Blocks.f_49994_.m_49966_();
                if (pick < 20) return Blocks.f_50493_.m_49966_();
                return Blocks.f_50440_.m_49966_();
            }
            case RECYCLING -> {
                if (pick < 6) return Blocks.f_152544_.m_49966_();
                if (pick < 9) return Blocks.f_50546_.m_49966_();
                return Blocks.f_50440_.m_49966_();
            }
            case WATERSIDE -> {
                if (pick < 10) return Blocks.f_49992_.m_49966_();
                if (pick < 13) return Blocks.f_50546_.m_49966_();
                return Blocks.f_50440_.m_49966_();
            }
            case WOODLAND -> {
                if (pick < 22) return Blocks.f_50599_.m_49966_();
                if (pick < 30) return Blocks.f_152544_.m_49966_();
                if (pick < 36) return Blocks.f_50546_.m_49966_();
                return Blocks.f_50440_.m_49966_();
            }
            // Falls through to the NEIGHBOURHOOD mix below, which any constant without its own
            // case also gets.
            default -> {}
        }
        // NEIGHBOURHOOD
        if (pick < 3) return Blocks.f_50599_.m_49966_();
        if (pick < 6) return Blocks.f_50546_.m_49966_();
        if (pick < 8) return Blocks.f_152544_.m_49966_();
        return Blocks.f_50440_.m_49966_();
    }

    public BlockState pathBlock() {
        return switch (this) {
            case CITY -> Blocks.f_50470_.m_49966_();
            case INDUSTRIAL -> Blocks.f_50497_.m_49966_();
            case RECYCLING -> com.melnevo.mod.init.ModBlocks.BOTTLE_CAP_PATH.get().m_49966_();
            case WATERSIDE -> Blocks.f_50705_.m_49966_();
            case WOODLAND -> Blocks.f_152481_.m_49966_();
            default -> Blocks.f_49994_.m_49966_();
        };
    }

    /**
     * The two kerb blocks for this variant.
     */
    public BlockState[] kerbBlocks() {
        // A fresh array each call, so callers may change it. NEIGHBOURHOOD and WOODLAND share the
        // default pair.
        return switch (this) {
            case CITY -> new BlockState[]{Blocks.f_50405_.m_49966_(), Blocks.f_50411_.m_49966_()};
            case INDUSTRIAL -> new BlockState[]{Blocks.f_50405_.m_49966_(), Blocks.f_50409_.m_49966_()};
            case RECYCLING -> new BlockState[]{Blocks.f_50411_.m_49966_(), Blocks.f_50645_.m_49966_()};
            case WATERSIDE -> new BlockState[]{Blocks.f_50398_.m_49966_(), Blocks.f_50399_.m_49966_()};
            default -> new BlockState[]{Blocks.f_50411_.m_49966_(), Blocks.f_50645_.m_49966_()};
        };
    }

    /** The border block, or null when the variant has no hedge. */
    @Nullable
    public BlockState borderBlock() {
        // Checked before the switch, so WOODLAND, which lacks HEDGE, gets null, and the default
        // arm is reached only by NEIGHBOURHOOD.
        if (!has(Prop.HEDGE)) return null;
        return switch (this) {
            case CITY -> Blocks.f_152471_.m_49966_().m_61124_(LeavesBlock.f_54419_, true);
            case INDUSTRIAL -> Blocks.f_50183_.m_49966_();
            case RECYCLING -> com.melnevo.mod.init.ModBlocks.BOTTLE_CAGE.get().m_49966_();
            case WATERSIDE -> Blocks.f_50132_.m_49966_();
            default -> Blocks.f_50051_.m_49966_().m_61124_(LeavesBlock.f_54419_, true);
        };
    }

    /**
     * Height of the border in blocks; waterside's is lower.
     */
    public int borderHeight() {
        return this == WATERSIDE ? 1 : 2;
    }

    /**
     * The post block set into the border, or null when the border has none.
     */
    @Nullable
    public BlockState borderPost() {
        // NEIGHBOURHOOD, WATERSIDE and WOODLAND get null, so callers must check before placing.
        return switch (this) {
            case CITY -> Blocks.f_50609_.m_49966_();
            case INDUSTRIAL -> com.melnevo.mod.init.ModBlocks.INDUSTRIAL_PIPE.get().m_49966_();
            case RECYCLING -> com.melnevo.mod.init.ModBlocks.BOTTLE_BRICK_GREEN.get().m_49966_();
            default -> null;
        };
    }

    /** Blocks between posts along a border side; industrial's are closer together. */
    public int borderPostSpacing() {
        return this == INDUSTRIAL ? 5 : 6;
    }

    /** The light block at the top of a lamp. */
    public BlockState lampHead() {
        return switch (this) {
            case INDUSTRIAL -> com.melnevo.mod.init.ModBlocks.INDUSTRIAL_LIGHT.get().m_49966_();
            case RECYCLING -> com.melnevo.mod.init.ModBlocks.BOTTLE_CHANDELIER.get().m_49966_();
            case WOODLAND -> Blocks.f_50682_.m_49966_();
            default -> Blocks.f_50681_.m_49966_();
        };
    }

    /** The post a standalone light stands on. */
    public BlockState lampPost() {
        return switch (this) {
            case CITY -> Blocks.f_50483_.m_49966_();
            case INDUSTRIAL -> com.melnevo.mod.init.ModBlocks.INDUSTRIAL_PIPE.get().m_49966_();
            case RECYCLING -> Blocks.f_50483_.m_49966_();
            case WOODLAND -> Blocks.f_50479_.m_49966_();
            default -> Blocks.f_50132_.m_49966_();
        };
    }

    /** The block a lamp post stands on. */
    public BlockState lampFooting() {
        return switch (this) {
            case CITY -> Blocks.f_50609_.m_49966_();
            case INDUSTRIAL -> Blocks.f_50274_.m_49966_();
            case RECYCLING -> com.melnevo.mod.init.ModBlocks.BOTTLE_BRICK.get().m_49966_();
            case WOODLAND -> Blocks.f_50275_.m_49966_();
            default -> Blocks.f_50274_.m_49966_();
        };
    }

    /** The species a grove draws from. */
    public TreeKind[] trees() {
        // Repeats act as weights for tree(): WOODLAND draws spruce from 3 of 6 slots, and CITY
        // draws birch from 2 of 4.
        return switch (this) {
            case CITY -> new TreeKind[]{TreeKind.OAK, TreeKind.BIRCH, TreeKind.BIRCH, TreeKind.DARK_OAK};
            case INDUSTRIAL -> new TreeKind[]{TreeKind.OAK, TreeKind.SPRUCE};
            case RECYCLING -> new TreeKind[]{TreeKind.OAK, TreeKind.BIRCH};
            case WATERSIDE -> new TreeKind[]{TreeKind.OAK, TreeKind.OAK, TreeKind.BIRCH, TreeKind.SPRUCE};
            case WOODLAND -> new TreeKind[]{TreeKind.SPRUCE, TreeKind.SPRUCE, TreeKind.SPRUCE, TreeKind.OAK, TreeKind.DARK_OAK, TreeKind.BIRCH};
            default -> new TreeKind[]{TreeKind.OAK, TreeKind.BIRCH};
        };
    }

    public TreeKind tree(RandomSource rand) {
        TreeKind[] kinds = trees();
        // Every arm of trees() has at least one kind, so the draw bound is never zero.
        return kinds[rand.m_188503_(kinds.length)];
    }

    /** Tree clusters for a footprint: the woodland thickens, the industrial thins. */
    public int treeClusters(int footprint) {
        // Integer division with a floor of 3. Footprint 30 gives base 6, so WOODLAND 18, CITY 8,
        // INDUSTRIAL 3 and the rest 6. Footprint 14 gives base 3, so INDUSTRIAL 2.
        int base = Math.max(3, footprint / 5);
        return switch (this) {
            case WOODLAND -> base * 3;
            case CITY -> base + 2;
            case INDUSTRIAL -> Math.max(2, base / 2);
            default -> base;
        };
    }

    /**
     * Ground plants scattered under the trees; empty for most variants.
     */
    public BlockState[] understory() {
        return switch (this) {
            case WOODLAND -> new BlockState[]{
                Blocks.f_50035_.m_49966_(), Blocks.f_50360_.m_49966_(),
                Blocks.f_50034_.m_49966_(), Blocks.f_50359_.m_49966_(), Blocks.f_50685_.m_49966_(),
                Blocks.f_50072_.m_49966_(), Blocks.f_50073_.m_49966_()};
            case WATERSIDE -> new BlockState[]{Blocks.f_50034_.m_49966_(), Blocks.f_50359_.m_49966_(), Blocks.f_50035_.m_49966_()};
            // Zero length for other variants, so callers must check before drawing an index from
            // it.
            default -> new BlockState[0];
        };
    }

    /** Translation key for this variant's name. */
    public String translationKey() {
        // Built from id, so changing an id also changes its translation key.
        return "park.melnevo.variant." + id;
    }
}
