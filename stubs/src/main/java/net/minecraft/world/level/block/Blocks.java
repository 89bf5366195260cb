// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: only what this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/** The vanilla blocks the mod names, with the state properties it sets on them. */
public final class Blocks {
    /**
     * Most entries are plain Block objects, without the properties or behaviour of their class in
     * the game.
     */
    public static final Block f_50016_ = register("air", air());
    public static final Block f_50069_ = register("stone", new Block(props()));
    /**
     * The bell is a plain block here, without the game's facing, attachment and powered properties
     * or its block entity.
     */
    public static final Block f_50680_ = register("bell", new Block(props().m_60955_()));
    public static final Block f_152471_ = register("azalea_leaves", new LeavesBlock(props()));
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(props()));
    public static final Block f_152477_ = register("vanilla_152477", new Block(props()));
    public static final Block f_152481_ = register("dirt_path", new Block(props()));
    public static final Block f_152496_ = register("vanilla_152496", new Block(props()));
    public static final Block f_152498_ = register("vanilla_152498", new Block(props()));
    public static final Block f_152501_ = register("vanilla_152501", new Block(props()));
    public static final Block f_152502_ = register("vanilla_152502", new Block(props()));
    public static final Block f_152503_ = register("vanilla_152503", new Block(props()));
    public static final Block f_152504_ = register("vanilla_152504", new Block(props()));
    public static final Block f_152537_ = register("vanilla_152537", new Block(props()));
    public static final Block f_152542_ = register("vanilla_152542", new Block(props()));
    public static final Block f_152543_ = register("vanilla_152543", new Block(props()));
    public static final Block f_152544_ = register("vanilla_152544", new Block(props()));
    public static final Block f_152550_ = register("vanilla_152550", new Block(props()));
    public static final Block f_152551_ = register("vanilla_152551", new Block(props()));
    public static final Block f_152559_ = register("vanilla_152559", new Block(props()));
    public static final Block f_152573_ = register("vanilla_152573", new Block(props()));
    public static final Block f_152588_ = register("pointed_dripstone", withProperties(BlockStateProperties.f_155997_, BlockStateProperties.f_155998_));
    public static final Block f_152595_ = register("vanilla_152595", new Block(props()));
    public static final Block f_220864_ = register("vanilla_220864", new Block(props()));
    public static final Block f_271445_ = register("vanilla_271445", new Block(props()));
    /**
     * Water is a plain block here, with no fluid state or level property, where the game's water
     * is a liquid block.
     */
    public static final Block f_49990_ = register("water", new Block(props().m_60910_().m_280170_()));
    public static final Block f_49992_ = register("sand", new Block(props()));
    public static final Block f_49993_ = register("red_sand", new Block(props()));
    public static final Block f_49994_ = register("gravel", new Block(props()));
    /**
     * Logs get the axis property but no placement rule, so they always place with the default
     * axis, where the game orients them by the clicked face.
     */
    public static final Block f_49999_ = register("oak_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50000_ = register("spruce_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50001_ = register("birch_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50004_ = register("dark_oak_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50005_ = register("stripped_spruce_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50009_ = register("stripped_oak_log", withProperties(BlockStateProperties.f_61365_));
    public static final Block f_50010_ = register("vanilla_50010", new Block(props()));
    public static final Block f_50033_ = register("cobweb", new Block(props()));
    public static final Block f_50034_ = register("grass", new Block(props().m_60910_().m_280170_()));
    public static final Block f_50035_ = register("fern", new Block(props().m_60910_().m_280170_()));
    public static final Block f_50036_ = register("dead_bush", new Block(props().m_60910_().m_280170_()));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(props()));
    public static final Block f_50051_ = register("spruce_leaves", new LeavesBlock(props()));
    public static final Block f_50052_ = register("birch_leaves", new LeavesBlock(props()));
    public static final Block f_50055_ = register("dark_oak_leaves", new LeavesBlock(props()));
    public static final Block f_50058_ = register("glass", new Block(props()));
    public static final Block f_50072_ = register("vanilla_50072", new Block(props()));
    public static final Block f_50073_ = register("vanilla_50073", new Block(props()));
    public static final Block f_50075_ = register("vanilla_50075", new Block(props()));
    public static final Block f_50079_ = register("vanilla_50079", new Block(props()));
    public static final Block f_50085_ = register("spawner", holder(props(), () -> BlockEntityType.SPAWNER));
    /**
     * All stairs here take stone's default state as their base, where the game uses each stair's
     * own material, such as planks for oak.
     */
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(f_50069_.m_49966_(), props()));
    public static final Block f_50087_ = register("chest", new ChestBlock(props()));
    public static final Block f_50093_ = register("farmland", new Block(props()));
    public static final Block f_50097_ = register("vanilla_50097", new Block(props()));
    public static final Block f_50106_ = register("vanilla_50106", new Block(props()));
    public static final Block f_50107_ = register("vanilla_50107", new Block(props()));
    public static final Block f_50111_ = register("vanilla_50111", new Block(props()));
    public static final Block f_50112_ = register("vanilla_50112", new Block(props()));
    public static final Block f_50114_ = register("vanilla_50114", new Block(props()));
    public static final Block f_50115_ = register("vanilla_50115", new Block(props()));
    public static final Block f_50116_ = register("vanilla_50116", new Block(props()));
    public static final Block f_50117_ = register("vanilla_50117", new Block(props()));
    public static final Block f_50118_ = register("vanilla_50118", new Block(props()));
    public static final Block f_50119_ = register("vanilla_50119", new Block(props()));
    public static final Block f_50120_ = register("vanilla_50120", new Block(props()));
    public static final Block f_50121_ = register("vanilla_50121", new Block(props()));
    public static final Block f_50122_ = register("vanilla_50122", new Block(props()));
    /**
     * A plain block here, without the game's face, facing and powered properties.
     */
    public static final Block f_50124_ = register("stone_button", new Block(props()));
    public static final Block f_50125_ = register("vanilla_50125", new Block(props()));
    public static final Block f_50127_ = register("vanilla_50127", new Block(props()));
    public static final Block f_50129_ = register("clay", new Block(props()));
    public static final Block f_50132_ = register("vanilla_50132", new Block(props()));
    public static final Block f_50143_ = register("vanilla_50143", new Block(props()));
    public static final Block f_50144_ = register("vanilla_50144", new Block(props()));
    public static final Block f_50154_ = register("oak_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50155_ = register("ladder", new LadderBlock(props().m_60955_()));
    public static final Block f_50156_ = register("rail", new RailBlock(props().m_60910_()));
    /**
     * The wall sign has only the facing property; the game's wall sign also has waterlogged.
     */
    public static final Block f_50158_ = register("oak_wall_sign", holder(props().m_60910_(), () -> BlockEntityType.SIGN, HorizontalDirectionalBlock.f_54117_));
    public static final Block f_50166_ = register("iron_door", new DoorBlock(props().m_60955_()));
    public static final Block f_50180_ = register("vanilla_50180", new Block(props()));
    public static final Block f_50181_ = register("vanilla_50181", new Block(props()));
    public static final Block f_50182_ = register("vanilla_50182", new Block(props()));
    public static final Block f_50183_ = register("iron_bars", new CrossCollisionBlock(props()));
    public static final Block f_50184_ = register("vanilla_50184", new Block(props()));
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(f_50069_.m_49966_(), props()));
    public static final Block f_50195_ = register("vanilla_50195", new Block(props()));
    public static final Block f_50196_ = register("vanilla_50196", new Block(props()));
    public static final Block f_50203_ = register("vanilla_50203", new Block(props()));
    public static final Block f_50213_ = register("vanilla_50213", new Block(props()));
    public static final Block f_50214_ = register("vanilla_50214", new Block(props()));
    public static final Block f_50217_ = register("spruce_trapdoor", new TrapDoorBlock(props().m_60955_()));
    public static final Block f_50222_ = register("vanilla_50222", new Block(props()));
    public static final Block f_50223_ = register("vanilla_50223", new Block(props()));
    public static final Block f_50224_ = register("vanilla_50224", new Block(props()));
    public static final Block f_50233_ = register("vanilla_50233", new Block(props()));
    /**
     * A plain block with only the lit property, without the game's redstone response.
     */
    public static final Block f_50261_ = register("redstone_lamp", withProperties(BlockStateProperties.f_61443_));
    public static final Block f_50269_ = register("spruce_stairs", new StairBlock(f_50069_.m_49966_(), props()));
    public static final Block f_50274_ = register("vanilla_50274", new Block(props()));
    public static final Block f_50275_ = register("vanilla_50275", new Block(props()));
    public static final Block f_50281_ = register("vanilla_50281", new Block(props()));
    public static final Block f_50287_ = register("vanilla_50287", new Block(props()));
    public static final Block f_50334_ = register("vanilla_50334", new Block(props()));
    public static final Block f_50335_ = register("vanilla_50335", new Block(props()));
    public static final Block f_50336_ = register("vanilla_50336", new Block(props()));
    public static final Block f_50350_ = register("vanilla_50350", new Block(props()));
    public static final Block f_50356_ = register("vanilla_50356", new DoublePlantBlock(props().m_60910_().m_280170_()));
    public static final Block f_50357_ = register("vanilla_50357", new DoublePlantBlock(props().m_60910_().m_280170_()));
    public static final Block f_50358_ = register("vanilla_50358", new DoublePlantBlock(props().m_60910_().m_280170_()));
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(props().m_60910_().m_280170_()));
    public static final Block f_50360_ = register("large_fern", new DoublePlantBlock(props().m_60910_().m_280170_()));
    public static final Block f_50363_ = register("vanilla_50363", new Block(props()));
    public static final Block f_50373_ = register("vanilla_50373", new StairBlock(f_50069_.m_49966_(), props()));
    public static final Block f_50376_ = register("oak_trapdoor", new TrapDoorBlock(props().m_60955_()));
    public static final Block f_50387_ = register("vanilla_50387", new Block(props()));
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(props()));
    public static final Block f_50399_ = register("spruce_slab", new SlabBlock(props()));
    public static final Block f_50403_ = register("dark_oak_slab", new SlabBlock(props()));
    public static final Block f_50405_ = register("stone_slab", new SlabBlock(props()));
    public static final Block f_50409_ = register("cobblestone_slab", new SlabBlock(props()));
    public static final Block f_50411_ = register("stone_brick_slab", new SlabBlock(props()));
    public static final Block f_50440_ = register("grass_block", new Block(props()));
    public static final Block f_50450_ = register("vanilla_50450", new Block(props()));
    public static final Block f_50470_ = register("vanilla_50470", new Block(props()));
    public static final Block f_50472_ = register("vanilla_50472", new Block(props()));
    public static final Block f_50474_ = register("oak_fence_gate", withProperties(HorizontalDirectionalBlock.f_54117_, BlockStateProperties.f_61446_, BlockStateProperties.f_61448_));
    public static final Block f_50479_ = register("oak_fence", new CrossCollisionBlock(props()));
    public static final Block f_50483_ = register("vanilla_50483", new Block(props()));
    public static final Block f_50493_ = register("dirt", new Block(props()));
    public static final Block f_50494_ = register("vanilla_50494", new Block(props()));
    public static final Block f_50497_ = register("vanilla_50497", new Block(props()));
    public static final Block f_50498_ = register("vanilla_50498", new Block(props()));
    public static final Block f_50505_ = register("vanilla_50505", new Block(props()));
    public static final Block f_50513_ = register("vanilla_50513", new Block(props()));
    public static final Block f_50542_ = register("vanilla_50542", new Block(props()));
    public static final Block f_50546_ = register("vanilla_50546", new Block(props()));
    public static final Block f_50599_ = register("vanilla_50599", new Block(props()));
    public static final Block f_50609_ = register("vanilla_50609", new Block(props()));
    public static final Block f_50618_ = register("vanilla_50618", new Block(props()));
    public static final Block f_50641_ = register("cobblestone_stairs", new StairBlock(f_50069_.m_49966_(), props()));
    public static final Block f_50645_ = register("vanilla_50645", new SlabBlock(props()));
    public static final Block f_50652_ = register("cobblestone", new Block(props()));
    public static final Block f_50681_ = register("lantern", withProperties(BlockStateProperties.f_61435_));
    public static final Block f_50682_ = register("vanilla_50682", new Block(props()));
    /**
     * The campfire has only facing and lit and no block entity; the game's campfire also has
     * signal fire and waterlogged and holds cooking items.
     */
    public static final Block f_50683_ = register("campfire", withProperties(HorizontalDirectionalBlock.f_54117_, BlockStateProperties.f_61443_));
    public static final Block f_50685_ = register("vanilla_50685", new Block(props()));
    public static final Block f_50705_ = register("oak_planks", new Block(props()));
    public static final Block f_50715_ = register("vanilla_50715", new Block(props()));
    public static final Block f_50741_ = register("spruce_planks", new Block(props()));
    public static final Block f_50745_ = register("vanilla_50745", new Block(props()));
    /**
     * Saplings are plain blocks here, without the game's stage property or growth.
     */
    public static final Block f_50746_ = register("oak_sapling", new Block(props()));
    public static final Block f_50747_ = register("spruce_sapling", new Block(props()));
    public static final Block f_50748_ = register("birch_sapling", new Block(props()));
    public static final Block f_50751_ = register("dark_oak_sapling", new Block(props()));

    private Blocks() {
    }

    private static BlockBehaviour.Properties props() {
        // Every block gets the same strength and default settings here, where the game gives each
        // block its own hardness, sound and other settings.
        return BlockBehaviour.Properties.m_284310_().m_60978_(1.5F);
    }

    private static Block air() {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_222994_();
        p.isAir = true;
        return new Block(p);
    }

    private static Block withProperties(Property<?>... properties) {
        return new Block(props()) {
            @Override
            protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                builder.m_61104_(properties);
            }
        };
    }

    /**
     * Every name, the vanilla_ ones included, is stored under the minecraft namespace; the
     * vanilla_ names are not ids the game uses.
     */
    private static Block register(String name, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    private static Block holder(BlockBehaviour.Properties p, Supplier<BlockEntityType<?>> type, Property<?>... properties) {
        return new EntityHolder(p, type) {
            @Override
            protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                builder.m_61104_(properties);
            }
        };
    }

    /** A vanilla block that holds a block entity of one type (sign, spawner). */
    private static class EntityHolder extends Block implements EntityBlock {
        private final Supplier<BlockEntityType<?>> type;

        EntityHolder(BlockBehaviour.Properties properties, Supplier<BlockEntityType<?>> type) {
            super(properties);
            this.type = type;
        }

        @Override
        @Nullable
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return type.get().m_155264_(pos, state);
        }
    }
}
