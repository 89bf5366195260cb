/*
 * Declares eleven fluids in the melnevo namespace, molten glass and ten drink concentrates. Each
 * one is a set of five registry entries: a fluid type, a source fluid, a flowing fluid, a liquid
 * block and a bucket item. Every entry is a supplier handed to one of four deferred registers. The
 * pieces of a set point at each other through the returned RegistryObject handles, not through the
 * objects themselves. A private helper per fluid builds the ForgeFlowingFluid.Properties that ties
 * type, source, flowing form, block and bucket together, and both fluid suppliers call it. The
 * concentrates differ from molten glass only in their fluid type values; block, bucket and spread
 * settings are the same for all eleven.
 */
package com.melnevo.mod.fluid;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static handles and private static helpers, so nothing here is instantiated. A
 * RegistryObject's get() throws until its registry event has run, so other code must not read
 * these handles' values during class loading or static setup.
 */
public class ModFluids {

    // ===== Deferred registers =====
    public static final DeferredRegister<FluidType>  FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "melnevo");

    /**
     * Nothing is constructed when these fields initialise. Each register stores suppliers and
     * calls them only when Forge fires the registry event for its registry. The registers do
     * nothing until they are registered on the mod event bus. All four registers share the melnevo
     * namespace. Paths only need to be unique inside one registry, so the fluid type, the source
     * fluid and the block can all be called molten_glass. Reusing a path inside one register is
     * rejected as a duplicate registration.
     */
    public static final DeferredRegister<Fluid>      FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "melnevo");

    /**
     * The liquid blocks registered here are the in-world form of each source and flowing fluid.
     * The helpers link each fluid to its block through .block(...), and each block is given its
     * source handle in return.
     */
    public static final DeferredRegister<Block>      FLUID_BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "melnevo");

    /**
     * Holds only the eleven bucket items. Each bucket is tied to its fluid both ways: by the
     * source handle passed to BucketItem and by .bucket(...) in that fluid's helper.
     */
    public static final DeferredRegister<Item>       FLUID_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "melnevo");

    // ===== Molten Glass =====

    public static final RegistryObject<FluidType> MOLTEN_GLASS_TYPE = FLUID_TYPES.register("molten_glass",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create()
                            .density(3000)
                            .viscosity(6000)
                            .lightLevel(15)
                            .temperature(1300),
                    0xFFE0902F,
                    new ResourceLocation("melnevo", "block/fluid/molten_glass_still"),
                    new ResourceLocation("melnevo", "block/fluid/molten_glass_flow")
            )
    );

    /**
     * The source takes the bare path molten_glass and the flowing form takes molten_glass_flowing.
     * Each supplier calls getMoltenGlassProps itself, so source and flowing get separate
     * Properties objects with the same contents. The type above sets light level 15, the top of
     * the 0 to 15 range, plus density 3000 and viscosity 6000. These are 2.5 and 4 times the
     * concentrates' 1200 and 1500.
     */
    public static final RegistryObject<FlowingFluid> MOLTEN_GLASS = FLUIDS.register("molten_glass",
            () -> new ForgeFlowingFluid.Source(getMoltenGlassProps()));

    /**
     * Needed alongside the source: the Properties name this handle as the flowing form the source
     * spreads into, and its own Properties name MOLTEN_GLASS as the source it belongs to.
     */
    public static final RegistryObject<FlowingFluid> MOLTEN_GLASS_FLOWING = FLUIDS.register("molten_glass_flowing",
            () -> new ForgeFlowingFluid.Flowing(getMoltenGlassProps()));

    /**
     * The block gets the MOLTEN_GLASS handle, not MOLTEN_GLASS.get(), so it can be built without
     * the fluid object being resolved at that moment. This property chain is copied unchanged to
     * all ten concentrate blocks, so a change meant for every fluid block has to be made eleven
     * times.
     */
    public static final RegistryObject<LiquidBlock> MOLTEN_GLASS_BLOCK = FLUID_BLOCKS.register("molten_glass",
            () -> new LiquidBlock(MOLTEN_GLASS,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283864_)
                    .m_280170_()
                    .m_60910_()
                    .m_60978_(100.0f)
                    .m_222994_()
                    .m_278166_(PushReaction.DESTROY)
            )
    );

    /**
     * Takes the source handle, so emptying this bucket places the source form. The fluid's helper
     * names this bucket through .bucket(...), which is the item handed back when the source is
     * scooped up.
     */
    public static final RegistryObject<Item> MOLTEN_GLASS_BUCKET = FLUID_ITEMS.register("molten_glass_bucket",
            () -> new BucketItem(MOLTEN_GLASS,
                    new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Builds a fresh Properties object on each call, and the two fluid suppliers above are its
     * only callers. It reads fields declared after those suppliers. That works because every
     * static field is assigned during class initialisation, before Forge can run any supplier.
     */
    private static ForgeFlowingFluid.Properties getMoltenGlassProps() {
        // Argument order is type, source, flowing; swapping the two fluid handles would make each
        // fluid name the wrong counterpart. levelDecreasePerBlock(2) shortens flat spread: a
        // source of amount 8 gives neighbours 6, 4 and 2, and the next step reaches 0 and places
        // nothing. So the fluid runs three blocks sideways, where a decrease of 1 gives 7 down to
        // 1, seven blocks. slopeFindDistance(2) caps how far sideways it looks for a drop at two
        // blocks.
        return new ForgeFlowingFluid.Properties(MOLTEN_GLASS_TYPE, MOLTEN_GLASS, MOLTEN_GLASS_FLOWING)
                .block(MOLTEN_GLASS_BLOCK)
                .bucket(MOLTEN_GLASS_BUCKET)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 1. COLA SYRUP (Concentrate)
    // Color: Cola Brown
    public static final RegistryObject<FluidType> COLA_SYRUP_TYPE = FLUID_TYPES.register("cola_syrup",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFF3A1F12, // Cola Brown (Tint)
                    new ResourceLocation("melnevo", "block/fluid/cola_syrup_still"),
                    new ResourceLocation("melnevo", "block/fluid/cola_syrup_flow")
            )
    );

    /**
     * All ten concentrates use density 1200 and viscosity 1500, against the default 1000 for each.
     * They keep the default temperature and light level. Only the tint and the texture paths
     * differ between them. The texture paths must exist under the melnevo namespace with the _still
     * and _flow suffixes.
     */
    public static final RegistryObject<FlowingFluid> COLA_SYRUP = FLUIDS.register("cola_syrup",
            () -> new ForgeFlowingFluid.Source(getColaSyrupProps()));
    /**
     * The flowing path is the source path plus _flowing, the same pattern as molten glass. It
     * calls getColaSyrupProps for its own Properties object, so both forms agree on type, block
     * and bucket only because they share one helper.
     */
    public static final RegistryObject<FlowingFluid> COLA_SYRUP_FLOWING = FLUIDS.register("cola_syrup_flowing",
            () -> new ForgeFlowingFluid.Flowing(getColaSyrupProps()));

    /**
     * Same block property chain as the molten glass block; only the fluid handle differs. That
     * handle must be this fluid's source handle, not the flowing one.
     */
    public static final RegistryObject<LiquidBlock> COLA_SYRUP_BLOCK = FLUID_BLOCKS.register("cola_syrup",
            () -> new LiquidBlock(COLA_SYRUP, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    /**
     * The bucket path is the fluid's base name plus _bucket; the item property chain is the same
     * as the molten glass bucket's.
     */
    public static final RegistryObject<Item> COLA_SYRUP_BUCKET = FLUID_ITEMS.register("cola_syrup_bucket",
            () -> new BucketItem(COLA_SYRUP, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Same shape and spread numbers as getMoltenGlassProps, so cola syrup also runs three blocks
     * sideways on flat ground. What sets it apart is COLA_SYRUP_TYPE, which carries the
     * concentrate density and viscosity, the tint and the cola_syrup texture paths.
     */
    private static ForgeFlowingFluid.Properties getColaSyrupProps() {
        return new ForgeFlowingFluid.Properties(COLA_SYRUP_TYPE, COLA_SYRUP, COLA_SYRUP_FLOWING)
                .block(COLA_SYRUP_BLOCK).bucket(COLA_SYRUP_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 2. ORANGE JUICE (Concentrate)
    public static final RegistryObject<FluidType> ORANGE_JUICE_TYPE = FLUID_TYPES.register("orange_juice",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFFF9A1F, // Orange (Tint)
                    new ResourceLocation("melnevo", "block/fluid/orange_juice_still"),
                    new ResourceLocation("melnevo", "block/fluid/orange_juice_flow")
            )
    );

    /**
     * Renaming a fluid touches seven strings together: the type, source, flowing, block and bucket
     * paths, plus the _still and _flow texture paths in its type.
     */
    public static final RegistryObject<FlowingFluid> ORANGE_JUICE = FLUIDS.register("orange_juice",
            () -> new ForgeFlowingFluid.Source(getOrangeJuiceProps()));
    public static final RegistryObject<FlowingFluid> ORANGE_JUICE_FLOWING = FLUIDS.register("orange_juice_flowing",
            () -> new ForgeFlowingFluid.Flowing(getOrangeJuiceProps()));

    /**
     * Each fluid needs its own LiquidBlock. The helper's .block(ORANGE_JUICE_BLOCK) and this
     * constructor's ORANGE_JUICE must point at each other.
     */
    public static final RegistryObject<LiquidBlock> ORANGE_JUICE_BLOCK = FLUID_BLOCKS.register("orange_juice",
            () -> new LiquidBlock(ORANGE_JUICE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> ORANGE_JUICE_BUCKET = FLUID_ITEMS.register("orange_juice_bucket",
            () -> new BucketItem(ORANGE_JUICE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * To add a concentrate by copying a section, replace every handle in the copied helper. One
     * left-over handle would tie the new fluid's block, bucket or flowing form to the section it
     * was copied from.
     */
    private static ForgeFlowingFluid.Properties getOrangeJuiceProps() {
        return new ForgeFlowingFluid.Properties(ORANGE_JUICE_TYPE, ORANGE_JUICE, ORANGE_JUICE_FLOWING)
                .block(ORANGE_JUICE_BLOCK).bucket(ORANGE_JUICE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 3. LEMONADE BASE (Concentrate)
    public static final RegistryObject<FluidType> LEMONADE_BASE_TYPE = FLUID_TYPES.register("lemonade_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFFFE65C, // Lemon Yellow (Tint)
                    new ResourceLocation("melnevo", "block/fluid/lemonade_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/lemonade_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> LEMONADE_BASE = FLUIDS.register("lemonade_base",
            () -> new ForgeFlowingFluid.Source(getLemonadeBaseProps()));
    public static final RegistryObject<FlowingFluid> LEMONADE_BASE_FLOWING = FLUIDS.register("lemonade_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getLemonadeBaseProps()));

    public static final RegistryObject<LiquidBlock> LEMONADE_BASE_BLOCK = FLUID_BLOCKS.register("lemonade_base",
            () -> new LiquidBlock(LEMONADE_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> LEMONADE_BASE_BUCKET = FLUID_ITEMS.register("lemonade_base_bucket",
            () -> new BucketItem(LEMONADE_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Each call builds a new Properties, so the lemonade source and flowing instances share
     * nothing but the handles. Those handles resolve to the same registered type, block and
     * bucket.
     */
    private static ForgeFlowingFluid.Properties getLemonadeBaseProps() {
        return new ForgeFlowingFluid.Properties(LEMONADE_BASE_TYPE, LEMONADE_BASE, LEMONADE_BASE_FLOWING)
                .block(LEMONADE_BASE_BLOCK).bucket(LEMONADE_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 4. ICED TEA BASE (Concentrate)
    public static final RegistryObject<FluidType> ICED_TEA_BASE_TYPE = FLUID_TYPES.register("iced_tea_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFB5651D, // Tea Brown (Tint)
                    new ResourceLocation("melnevo", "block/fluid/iced_tea_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/iced_tea_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> ICED_TEA_BASE = FLUIDS.register("iced_tea_base",
            () -> new ForgeFlowingFluid.Source(getIcedTeaBaseProps()));
    public static final RegistryObject<FlowingFluid> ICED_TEA_BASE_FLOWING = FLUIDS.register("iced_tea_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getIcedTeaBaseProps()));

    /**
     * Every liquid block here uses the same MapColor constant and the same 100.0f argument,
     * whatever tint its fluid type carries.
     */
    public static final RegistryObject<LiquidBlock> ICED_TEA_BASE_BLOCK = FLUID_BLOCKS.register("iced_tea_base",
            () -> new LiquidBlock(ICED_TEA_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> ICED_TEA_BASE_BUCKET = FLUID_ITEMS.register("iced_tea_base_bucket",
            () -> new BucketItem(ICED_TEA_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Mirrors the other helpers. With a drop of 2 per block, flowing iced tea base on flat ground
     * only takes the amounts 6, 4 and 2.
     */
    private static ForgeFlowingFluid.Properties getIcedTeaBaseProps() {
        return new ForgeFlowingFluid.Properties(ICED_TEA_BASE_TYPE, ICED_TEA_BASE, ICED_TEA_BASE_FLOWING)
                .block(ICED_TEA_BASE_BLOCK).bucket(ICED_TEA_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 5. ENERGY BASE (Concentrate)
    public static final RegistryObject<FluidType> ENERGY_BASE_TYPE = FLUID_TYPES.register("energy_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFC8FF1F, // Neon Green (Tint)
                    new ResourceLocation("melnevo", "block/fluid/energy_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/energy_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> ENERGY_BASE = FLUIDS.register("energy_base",
            () -> new ForgeFlowingFluid.Source(getEnergyBaseProps()));
    public static final RegistryObject<FlowingFluid> ENERGY_BASE_FLOWING = FLUIDS.register("energy_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getEnergyBaseProps()));

    public static final RegistryObject<LiquidBlock> ENERGY_BASE_BLOCK = FLUID_BLOCKS.register("energy_base",
            () -> new LiquidBlock(ENERGY_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    /**
     * As with the other buckets, this handle is also passed to .bucket(...) in getEnergyBaseProps,
     * which is how scooping up the energy base yields this item.
     */
    public static final RegistryObject<Item> ENERGY_BASE_BUCKET = FLUID_ITEMS.register("energy_base_bucket",
            () -> new BucketItem(ENERGY_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    private static ForgeFlowingFluid.Properties getEnergyBaseProps() {
        return new ForgeFlowingFluid.Properties(ENERGY_BASE_TYPE, ENERGY_BASE, ENERGY_BASE_FLOWING)
                .block(ENERGY_BASE_BLOCK).bucket(ENERGY_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 6. APPLE JUICE BASE (Concentrate)
    public static final RegistryObject<FluidType> APPLE_JUICE_BASE_TYPE = FLUID_TYPES.register("apple_juice_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFE8C547, // Apple Gold (Tint)
                    new ResourceLocation("melnevo", "block/fluid/apple_juice_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/apple_juice_base_flow")
            )
    );

    /**
     * Apple juice base follows the same five-entry pattern. This source handle is what its block,
     * its bucket and both Properties objects point at.
     */
    public static final RegistryObject<FlowingFluid> APPLE_JUICE_BASE = FLUIDS.register("apple_juice_base",
            () -> new ForgeFlowingFluid.Source(getAppleJuiceBaseProps()));
    public static final RegistryObject<FlowingFluid> APPLE_JUICE_BASE_FLOWING = FLUIDS.register("apple_juice_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getAppleJuiceBaseProps()));

    public static final RegistryObject<LiquidBlock> APPLE_JUICE_BASE_BLOCK = FLUID_BLOCKS.register("apple_juice_base",
            () -> new LiquidBlock(APPLE_JUICE_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> APPLE_JUICE_BASE_BUCKET = FLUID_ITEMS.register("apple_juice_base_bucket",
            () -> new BucketItem(APPLE_JUICE_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    private static ForgeFlowingFluid.Properties getAppleJuiceBaseProps() {
        return new ForgeFlowingFluid.Properties(APPLE_JUICE_BASE_TYPE, APPLE_JUICE_BASE, APPLE_JUICE_BASE_FLOWING)
                .block(APPLE_JUICE_BASE_BLOCK).bucket(APPLE_JUICE_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 7. GRAPE JUICE BASE (Concentrate)
    public static final RegistryObject<FluidType> GRAPE_JUICE_BASE_TYPE = FLUID_TYPES.register("grape_juice_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFF8E4585, // Grape Purple (Tint)
                    new ResourceLocation("melnevo", "block/fluid/grape_juice_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/grape_juice_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> GRAPE_JUICE_BASE = FLUIDS.register("grape_juice_base",
            () -> new ForgeFlowingFluid.Source(getGrapeJuiceBaseProps()));
    public static final RegistryObject<FlowingFluid> GRAPE_JUICE_BASE_FLOWING = FLUIDS.register("grape_juice_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getGrapeJuiceBaseProps()));

    /**
     * Passing GRAPE_JUICE_BASE here and GRAPE_JUICE_BASE_BLOCK in the helper keeps block and fluid
     * linked in both directions, from fluid to the block it occupies and from block to the fluid
     * it holds.
     */
    public static final RegistryObject<LiquidBlock> GRAPE_JUICE_BASE_BLOCK = FLUID_BLOCKS.register("grape_juice_base",
            () -> new LiquidBlock(GRAPE_JUICE_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> GRAPE_JUICE_BASE_BUCKET = FLUID_ITEMS.register("grape_juice_base_bucket",
            () -> new BucketItem(GRAPE_JUICE_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    private static ForgeFlowingFluid.Properties getGrapeJuiceBaseProps() {
        return new ForgeFlowingFluid.Properties(GRAPE_JUICE_BASE_TYPE, GRAPE_JUICE_BASE, GRAPE_JUICE_BASE_FLOWING)
                .block(GRAPE_JUICE_BASE_BLOCK).bucket(GRAPE_JUICE_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 8. BERRY SMOOTHIE BASE (Concentrate)
    public static final RegistryObject<FluidType> BERRY_SMOOTHIE_BASE_TYPE = FLUID_TYPES.register("berry_smoothie_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFFC23B7A, // Berry Pink (Tint)
                    new ResourceLocation("melnevo", "block/fluid/berry_smoothie_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/berry_smoothie_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> BERRY_SMOOTHIE_BASE = FLUIDS.register("berry_smoothie_base",
            () -> new ForgeFlowingFluid.Source(getBerrySmoothieBaseProps()));
    public static final RegistryObject<FlowingFluid> BERRY_SMOOTHIE_BASE_FLOWING = FLUIDS.register("berry_smoothie_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getBerrySmoothieBaseProps()));

    public static final RegistryObject<LiquidBlock> BERRY_SMOOTHIE_BASE_BLOCK = FLUID_BLOCKS.register("berry_smoothie_base",
            () -> new LiquidBlock(BERRY_SMOOTHIE_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> BERRY_SMOOTHIE_BASE_BUCKET = FLUID_ITEMS.register("berry_smoothie_base_bucket",
            () -> new BucketItem(BERRY_SMOOTHIE_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Like the others, these Properties set no tick rate or explosion resistance, so the library
     * defaults apply to the berry smoothie base.
     */
    private static ForgeFlowingFluid.Properties getBerrySmoothieBaseProps() {
        return new ForgeFlowingFluid.Properties(BERRY_SMOOTHIE_BASE_TYPE, BERRY_SMOOTHIE_BASE, BERRY_SMOOTHIE_BASE_FLOWING)
                .block(BERRY_SMOOTHIE_BASE_BLOCK).bucket(BERRY_SMOOTHIE_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 9. HOT CHOCOLATE BASE (Concentrate)
    public static final RegistryObject<FluidType> HOT_CHOCOLATE_BASE_TYPE = FLUID_TYPES.register("hot_chocolate_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFF5B3A29, // Chocolate Brown (Tint)
                    new ResourceLocation("melnevo", "block/fluid/hot_chocolate_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/hot_chocolate_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> HOT_CHOCOLATE_BASE = FLUIDS.register("hot_chocolate_base",
            () -> new ForgeFlowingFluid.Source(getHotChocolateBaseProps()));
    public static final RegistryObject<FlowingFluid> HOT_CHOCOLATE_BASE_FLOWING = FLUIDS.register("hot_chocolate_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getHotChocolateBaseProps()));

    public static final RegistryObject<LiquidBlock> HOT_CHOCOLATE_BASE_BLOCK = FLUID_BLOCKS.register("hot_chocolate_base",
            () -> new LiquidBlock(HOT_CHOCOLATE_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> HOT_CHOCOLATE_BASE_BUCKET = FLUID_ITEMS.register("hot_chocolate_base_bucket",
            () -> new BucketItem(HOT_CHOCOLATE_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    private static ForgeFlowingFluid.Properties getHotChocolateBaseProps() {
        // The hot chocolate base keeps the same spread numbers as the rest. Its type, like the
        // other concentrates', sets no temperature.
        return new ForgeFlowingFluid.Properties(HOT_CHOCOLATE_BASE_TYPE, HOT_CHOCOLATE_BASE, HOT_CHOCOLATE_BASE_FLOWING)
                .block(HOT_CHOCOLATE_BASE_BLOCK).bucket(HOT_CHOCOLATE_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }

    // ==========================================================

    // 10. SPARKLING WATER BASE (Concentrate)
    public static final RegistryObject<FluidType> SPARKLING_WATER_BASE_TYPE = FLUID_TYPES.register("sparkling_water_base",
            () -> new MelnevoFluidType(
                    FluidType.Properties.create().density(1200).viscosity(1500),
                    0xFF9FD8FF, // Sparkling Water Base (Tint)
                    new ResourceLocation("melnevo", "block/fluid/sparkling_water_base_still"),
                    new ResourceLocation("melnevo", "block/fluid/sparkling_water_base_flow")
            )
    );

    public static final RegistryObject<FlowingFluid> SPARKLING_WATER_BASE = FLUIDS.register("sparkling_water_base",
            () -> new ForgeFlowingFluid.Source(getSparklingWaterBaseProps()));
    public static final RegistryObject<FlowingFluid> SPARKLING_WATER_BASE_FLOWING = FLUIDS.register("sparkling_water_base_flowing",
            () -> new ForgeFlowingFluid.Flowing(getSparklingWaterBaseProps()));

    public static final RegistryObject<LiquidBlock> SPARKLING_WATER_BASE_BLOCK = FLUID_BLOCKS.register("sparkling_water_base",
            () -> new LiquidBlock(SPARKLING_WATER_BASE, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0f).m_222994_().m_278166_(PushReaction.DESTROY))
    );

    public static final RegistryObject<Item> SPARKLING_WATER_BASE_BUCKET = FLUID_ITEMS.register("sparkling_water_base_bucket",
            () -> new BucketItem(SPARKLING_WATER_BASE, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1))
    );

    /**
     * Like each other helper, it is private and called only by its own fluid's two suppliers.
     */
    private static ForgeFlowingFluid.Properties getSparklingWaterBaseProps() {
        // SPARKLING_WATER_BASE_TYPE comes first and carries this fluid's own tint and texture
        // paths. The spread numbers match every other fluid in the class.
        return new ForgeFlowingFluid.Properties(SPARKLING_WATER_BASE_TYPE, SPARKLING_WATER_BASE, SPARKLING_WATER_BASE_FLOWING)
                .block(SPARKLING_WATER_BASE_BLOCK).bucket(SPARKLING_WATER_BASE_BUCKET)
                .slopeFindDistance(2).levelDecreasePerBlock(2);
    }
}
