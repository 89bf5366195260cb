/*
 * Declares the mod's blocks as deferred registry entries, and gives most of them a matching block
 * item. Each static field calls register or registerNoItem with a name and a supplier. The
 * supplier builds a fresh BlockBehaviour.Properties chain and the block object, but only when the
 * Forge block registry later invokes it, so no block exists while this class initialises. register
 * also queues a BlockItem in ModItems.ITEMS, which looks up the block through the returned
 * RegistryObject. Machine entries pass their block entity type as a supplier that reads
 * ModBlockEntities, and many derive a value from each block state through a lambda handed to
 * m_60953_.
 */
package com.melnevo.mod.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The class holds only static state: the deferred register and one RegistryObject handle per
 * entry. Loading the class runs every register call below in source order. A handle's get() throws
 * until the block registry has been filled, so code that runs before then must not call it.
 */
public class ModBlocks {

    /**
     * Every entry below is registered under the "melnevo" namespace, so "shop" becomes melnevo:shop.
     * This field must stay above all register calls. Static fields initialise in source order, so
     * an entry declared above it would call register on a null BLOCKS and abort class
     * initialisation with a NullPointerException.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "melnevo");

    /**
     * The field is typed RegistryObject<Block>, so Java infers T as Block for this call and get()
     * returns a plain Block. Code that needs DepositMachineBlock members must cast. The m_60953_
     * lambda ignores its state argument and yields 6 for every state of this block.
     */
    public static final RegistryObject<Block> DEPOSIT_MACHINE = register("deposit_machine",
        () -> new com.melnevo.mod.block.DepositMachineBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_)
            .m_60913_(4f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> 6)));

    /**
     * Built the same way as DEPOSIT_MACHINE apart from the MapColor constant and the lambda, which
     * returns 8 for every state. Construction happens inside the supplier, so ShopBlock's
     * constructor runs during block registration, not when this class loads.
     */
    public static final RegistryObject<Block> SHOP = register("shop",
        () -> new com.melnevo.mod.block.ShopBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283919_)
            .m_60913_(4f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> 8)));

    /**
     * Takes 3.5f, 6f in m_60913_, where the two machines above take 4f, 6f. The lambda is a
     * constant 7.
     */
    public static final RegistryObject<Block> ECO_SHOP = register("eco_shop",
        () -> new com.melnevo.mod.block.EcoShopBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283784_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> 7)));

    /**
     * Unlike the four entries above it, this one has no m_60953_ call, so that setting stays as
     * m_284310_ starts it.
     */
    public static final RegistryObject<Block> TRASH_CAN = register("trash_can",
        () -> new com.melnevo.mod.block.TrashCanBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()));

    /**
     * The lambda reads ElectronicsWorkbenchBlock.POWERED from each state: a powered state gives 10
     * and an unpowered one gives 2. The block's state definition must contain POWERED, because
     * reading a property that a state lacks throws IllegalArgumentException the first time the
     * lambda runs.
     */
    public static final RegistryObject<Block> ELECTRONICS_WORKBENCH = register("electronics_workbench",
        () -> new com.melnevo.mod.block.ElectronicsWorkbenchBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.ElectronicsWorkbenchBlock.POWERED) ? 10 : 2)));

    /**
     * Another constant lambda, yielding 4 for every state. It shares its MapColor constant with
     * ELECTRONICS_WORKBENCH.
     */
    public static final RegistryObject<Block> LABEL_FORGER = register("label_forger",
        () -> new com.melnevo.mod.block.LabelForgerBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> 4)));

    /**
     * Uses registerNoItem, so melnevo:placed_bottle gets no BlockItem in ModItems.ITEMS from this
     * file. It is also the only entry with no m_284180_ call and the only one that calls
     * m_222994_.
     */
    public static final RegistryObject<Block> PLACED_BOTTLE = registerNoItem("placed_bottle",
        () -> new com.melnevo.mod.block.PlacedBottleBlock(BlockBehaviour.Properties.m_284310_()
            .m_60918_(SoundType.f_56744_)
            .m_60966_()
            .m_60955_()
            .m_60910_()
            .m_222994_()));

    /**
     * A plain vanilla Block with no subclass, so its behaviour comes only from the properties
     * chain. The values 1.5f, 6f and SoundType.f_56744_ are shared with the bottle brick entries
     * further down.
     */
    public static final RegistryObject<Block> COMPRESSED_BOTTLE_CUBE = register("compressed_bottle_cube",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283769_)
            .m_60913_(1.5f, 6f)
            .m_60918_(SoundType.f_56744_)
            .m_60955_()));

    /**
     * Also a plain Block. Unlike the compressed cubes, it calls m_60999_ and leaves out m_60955_.
     */
    public static final RegistryObject<Block> ALUMINIUM_BLOCK = register("aluminium_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(3f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()));

    /**
     * A short chain: MapColor, m_60913_(1f, 3f) and SoundType.f_56736_, with no m_60999_, m_60955_
     * or m_60953_ call.
     */
    public static final RegistryObject<Block> PLASTIC_BLOCK = register("plastic_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283869_)
            .m_60913_(1f, 3f)
            .m_60918_(SoundType.f_56736_)));

    /**
     * Identical to COMPRESSED_BOTTLE_CUBE except for the MapColor and SoundType constants. Both
     * take 1.5f, 6f and both call m_60955_.
     */
    public static final RegistryObject<Block> ALUMINIUM_COMPRESSED_CUBE = register("aluminium_compressed_cube",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(1.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60955_()));

    /**
     * Shares its MapColor and SoundType with PLASTIC_BLOCK, but takes the compressed-cube values
     * 1.5f, 6f and adds m_60955_.
     */
    public static final RegistryObject<Block> PLASTIC_COMPRESSED_CUBE = register("plastic_compressed_cube",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283869_)
            .m_60913_(1.5f, 6f)
            .m_60918_(SoundType.f_56736_)
            .m_60955_()));

    /**
     * The value is nonzero only in powered states: POWERED true gives 7 and false gives 0. As with
     * the workbench, BottleCompactorBlock must define POWERED in its states.
     */
    public static final RegistryObject<Block> BOTTLE_COMPACTOR = register("bottle_compactor",
        () -> new com.melnevo.mod.block.BottleCompactorBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.BottleCompactorBlock.POWERED) ? 7 : 0)));

    /**
     * Reads BlockStateProperties.f_61443_, a property from the shared vanilla set, instead of a
     * constant declared on BottleFurnaceBlock. A state holding true yields 13 and false yields 0.
     * There is no m_60955_ call here, unlike most of the machines.
     */
    public static final RegistryObject<Block> BOTTLE_FURNACE = register("bottle_furnace",
        () -> new com.melnevo.mod.block.BottleFurnaceBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283947_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));

    /**
     * m_60913_ takes 3.0f and 1200f, so the second value is 400 times the first, far above the 6f
     * seen on most machines here. The lambda gives 15 when EcoBeaconBlock.LIT is true and 4
     * otherwise, so even an unlit beacon yields a nonzero value.
     */
    public static final RegistryObject<Block> ECO_BEACON = register("eco_beacon",
        () -> new com.melnevo.mod.block.EcoBeaconBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283784_)
            .m_60913_(3.0f, 1200f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.EcoBeaconBlock.LIT) ? 15 : 4)));

    /**
     * Powered states give 12 and unpowered ones give 4, read from BottleAlchemiserBlock.POWERED.
     * The lambda is evaluated per state, so only a state change that flips POWERED moves the value
     * between the two.
     */
    public static final RegistryObject<Block> BOTTLE_ALCHEMISER = register("bottle_alchemiser",
        () -> new com.melnevo.mod.block.BottleAlchemiserBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283889_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.BottleAlchemiserBlock.POWERED) ? 12 : 4)));

    /**
     * Same properties as BOTTLE_FURNACE, including the shared f_61443_ lambda (13 when true, 0
     * when false). The states of BottleInfusedOvenBlock must therefore carry f_61443_ as well.
     */
    public static final RegistryObject<Block> BOTTLE_INFUSED_OVEN = register("bottle_infused_oven",
        () -> new com.melnevo.mod.block.BottleInfusedOvenBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283947_)
            .m_60913_(3.5f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));

    /**
     * Has no m_60953_ or m_60955_ call and takes 2f, 4f like TRASH_CAN.
     */
    public static final RegistryObject<Block> BOTTLE_SENSOR = register("bottle_sensor",
        () -> new com.melnevo.mod.block.BottleSensorBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283913_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()));

    /**
     * A plain chain with 3f, 6f and m_60999_, matching ALUMINIUM_BLOCK's values but built into a
     * DepositActivatorBlock.
     */
    public static final RegistryObject<Block> DEPOSIT_ACTIVATOR = register("deposit_activator",
        () -> new com.melnevo.mod.block.DepositActivatorBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283818_)
            .m_60913_(3f, 6f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()));

    /**
     * Same values as TRASH_CAN: 2f, 4f, the same MapColor and SoundType, and both m_60999_ and
     * m_60955_. Only the block class differs.
     */
    public static final RegistryObject<Block> TRASH_CAN_DISPENSER = register("trash_can_dispenser",
        () -> new com.melnevo.mod.block.TrashCanDispenserBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()));

    /**
     * The lambda depends on BottleArenaBlock.ACTIVE rather than POWERED or LIT, giving 15 while
     * ACTIVE is true and 4 otherwise. SoundType.f_56744_ matches the bottle blocks rather than the
     * f_56743_ used by the other machines.
     */
    public static final RegistryObject<Block> BOTTLE_ARENA_BLOCK = register("bottle_arena_block",
        () -> new com.melnevo.mod.block.BottleArenaBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283743_)
            .m_60913_(3f, 6f)
            .m_60918_(SoundType.f_56744_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.BottleArenaBlock.ACTIVE) ? 15 : 4)));

    /**
     * The second registerNoItem entry, so melnevo:bottle_track_block has no BlockItem in this
     * file. It passes a single value to m_60978_(0.7f) where other entries pass a pair to
     * m_60913_, and it calls m_60910_ like PLACED_BOTTLE.
     */
    public static final RegistryObject<Block> BOTTLE_TRACK_BLOCK = registerNoItem("bottle_track_block",
        () -> new com.melnevo.mod.block.BottleTrackBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283779_)
            .m_60978_(0.7f)
            .m_60918_(SoundType.f_56744_)
            .m_60910_()));

    /**
     * Takes 5f and 1200f in m_60913_. ACTIVE true gives 15 and false gives 6, so its inactive
     * value is the highest of any two-valued lambda in this file.
     */
    public static final RegistryObject<Block> BOTTLE_WEATHER_MACHINE = register("bottle_weather_machine",
        () -> new com.melnevo.mod.block.BottleWeatherMachineBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283772_)
            .m_60913_(5f, 1200f)
            .m_60918_(SoundType.f_56743_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.BottleWeatherMachineBlock.ACTIVE) ? 15 : 6)));

    /**
     * Has the largest first m_60913_ value in the file (10f, with 1200f) and is the only entry
     * using SoundType.f_154654_. The lambda is a constant 15.
     */
    public static final RegistryObject<Block> RECYCLING_NEXUS = register("recycling_nexus",
        () -> new com.melnevo.mod.block.RecyclingNexusBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283757_)
            .m_60913_(10f, 1200f)
            .m_60918_(SoundType.f_154654_)
            .m_60999_()
            .m_60955_()
            .m_60953_(s -> 15)));

    // ===== INDUSTRIAL PROCESSING MACHINES =====

    public static final RegistryObject<Block> BOTTLE_CRUSHER = register("bottle_crusher",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.BOTTLE_CRUSHER,
            () -> ModBlockEntities.BOTTLE_CRUSHER.get()));

    /**
     * From BOTTLE_CRUSHER onward, each IndustryMachineBlock gets the properties, an
     * IndustryStation constant with the same name as its field, and a supplier of its block entity
     * type. The supplier defers ModBlockEntities.PLASTIC_SEPARATOR.get() until something calls it.
     * Forge fills the block registry before the block entity registry, so an eager get() while
     * this block is built would fail.
     */
    public static final RegistryObject<Block> PLASTIC_SEPARATOR = register("plastic_separator",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.PLASTIC_SEPARATOR,
            () -> ModBlockEntities.PLASTIC_SEPARATOR.get()));

    /**
     * In every IndustryMachineBlock entry, the second m_60913_ argument is twice the first.
     * Examples are 4f and 8f here, 6f and 12f for RECYCLING_FACTORY and INDUSTRIAL_RECYCLER, and
     * 4.5f and 9f for MATERIAL_SEPARATOR and the two processors.
     */
    public static final RegistryObject<Block> GLASS_CLEANER = register("glass_cleaner",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.GLASS_CLEANER,
            () -> ModBlockEntities.GLASS_CLEANER.get()));

    /**
     * The lambda reads IndustryMachineBlock.LIT, which is declared once on the shared class, so
     * every industry machine's lambda depends on the same property. For this entry, LIT true gives
     * 7 and false gives 0.
     */
    public static final RegistryObject<Block> ALUMINIUM_PROCESSOR = register("aluminium_processor",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.ALUMINIUM_PROCESSOR,
            () -> ModBlockEntities.ALUMINIUM_PROCESSOR.get()));

    /**
     * Only the MapColor constant, the IndustryStation value and the block entity supplier set this
     * apart from PLASTIC_SEPARATOR. The 7/0 lambda and the 4f, 8f values are identical.
     */
    public static final RegistryObject<Block> BOTTLE_PRINTER = register("bottle_printer",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.BOTTLE_PRINTER,
            () -> ModBlockEntities.BOTTLE_PRINTER.get()));

    /**
     * Unlike the other 4f, 8f machines, the lambda here gives 13 when LIT is true and 4 when it is
     * not, so an unlit furnace still yields 4.
     */
    public static final RegistryObject<Block> PLASTIC_FURNACE = register("plastic_furnace",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
            .m_60913_(4f,8f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 13 : 4),
            com.melnevo.mod.industry.IndustryStation.PLASTIC_FURNACE,
            () -> ModBlockEntities.PLASTIC_FURNACE.get()));

    /**
     * Takes 6f, 12f, and LIT true gives 12 while false gives 3. The supplier reads
     * ModBlockEntities.RECYCLING_FACTORY, which shares its name with this field but is a separate
     * registry handle.
     */
    public static final RegistryObject<Block> RECYCLING_FACTORY = register("recycling_factory",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_)
            .m_60913_(6f,12f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 12 : 3),
            com.melnevo.mod.industry.IndustryStation.RECYCLING_FACTORY,
            () -> ModBlockEntities.RECYCLING_FACTORY.get()));

    /**
     * Raises BOTTLE_CRUSHER's values to 5f, 10f and gives 9 when lit, while keeping 0 when unlit.
     */
    public static final RegistryObject<Block> ADVANCED_BOTTLE_CRUSHER = register("advanced_bottle_crusher",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_)
            .m_60913_(5f,10f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 9 : 0),
            com.melnevo.mod.industry.IndustryStation.ADVANCED_BOTTLE_CRUSHER,
            () -> ModBlockEntities.ADVANCED_BOTTLE_CRUSHER.get()));

    /**
     * Takes 4.5f, 9f with the 7/0 lambda. Each of the twelve industry entries passes an
     * IndustryStation constant and a ModBlockEntities handle named after its own field.
     */
    public static final RegistryObject<Block> MATERIAL_SEPARATOR = register("material_separator",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
            .m_60913_(4.5f,9f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.MATERIAL_SEPARATOR,
            () -> ModBlockEntities.MATERIAL_SEPARATOR.get()));

    /**
     * Shares 6f, 12f with RECYCLING_FACTORY. LIT true yields 10 and false yields 2.
     */
    public static final RegistryObject<Block> INDUSTRIAL_RECYCLER = register("industrial_recycler",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_)
            .m_60913_(6f,12f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 10 : 2),
            com.melnevo.mod.industry.IndustryStation.INDUSTRIAL_RECYCLER,
            () -> ModBlockEntities.INDUSTRIAL_RECYCLER.get()));

    /**
     * Same numbers as MATERIAL_SEPARATOR (4.5f, 9f, 7 lit, 0 unlit). Only the MapColor constant
     * and the two identifiers differ.
     */
    public static final RegistryObject<Block> PLASTIC_PROCESSOR = register("plastic_processor",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_)
            .m_60913_(4.5f,9f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.PLASTIC_PROCESSOR,
            () -> ModBlockEntities.PLASTIC_PROCESSOR.get()));

    /**
     * The last industry machine. It shares its MapColor constant with GLASS_CLEANER and its
     * numbers with PLASTIC_PROCESSOR.
     */
    public static final RegistryObject<Block> GLASS_PROCESSOR = register("glass_processor",
        () -> new com.melnevo.mod.block.IndustryMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
            .m_60913_(4.5f,9f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.IndustryMachineBlock.LIT) ? 7 : 0),
            com.melnevo.mod.industry.IndustryStation.GLASS_PROCESSOR,
            () -> ModBlockEntities.GLASS_PROCESSOR.get()));

    // ===== RECYCLING FACTORY STRUCTURES =====

    public static final RegistryObject<Block> BOTTLE_CRATE = register("bottle_crate",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56736_),
            "bottle_crate"));

    /**
     * Each RecyclingFactoryBlock takes the properties plus a string that repeats the registry
     * name. The two literals are written separately, so renaming an entry means editing both, or
     * they fall out of step.
     */
    public static final RegistryObject<Block> BOTTLE_PALLET = register("bottle_pallet",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_)
            .m_60913_(1.5f, 3f)
            .m_60918_(SoundType.f_56736_),
            "bottle_pallet"));

    /**
     * Takes 1.5f, 3f like BOTTLE_PALLET, but uses SoundType.f_56743_ instead of f_56736_. None of
     * these six structure blocks calls m_60999_.
     */
    public static final RegistryObject<Block> RECYCLING_BIN = register("recycling_bin",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(1.5f, 3f)
            .m_60918_(SoundType.f_56743_),
            "recycling_bin"));

    /**
     * Same numbers, MapColor and SoundType as BOTTLE_RACK below. Besides the registry name, the
     * string argument is the only thing that separates them.
     */
    public static final RegistryObject<Block> FACTORY_SHELF = register("factory_shelf",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56743_),
            "factory_shelf"));

    public static final RegistryObject<Block> BOTTLE_RACK = register("bottle_rack",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(2f, 4f)
            .m_60918_(SoundType.f_56743_),
            "bottle_rack"));

    /**
     * The only RecyclingFactoryBlock entry that calls m_60955_, and it takes 2.5f, 5f.
     */
    public static final RegistryObject<Block> COLLECTION_POINT = register("collection_point",
        () -> new com.melnevo.mod.block.RecyclingFactoryBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283784_)
            .m_60913_(2.5f, 5f)
            .m_60918_(SoundType.f_56743_)
            .m_60955_(),
            "collection_point"));

    /**
     * A compact one-line form of the plain Block entries. The chain 1.5f, 6f with m_60999_ and
     * m_60955_ is reused unchanged by the eight coloured brick variants below, and only the
     * MapColor constant changes.
     */
    public static final RegistryObject<Block> BOTTLE_BRICK = register("bottle_brick",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    /**
     * BOTTLE_CAP_FLOOR and BOTTLE_CAP_MOSAIC have identical chains, so the two differ only by
     * registry name.
     */
    public static final RegistryObject<Block> BOTTLE_CAP_FLOOR = register("bottle_cap_floor",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2f, 6f).m_60918_(SoundType.f_56743_).m_60999_()));

    /**
     * The lambda returns 0 for every state, stated explicitly rather than left out. The pair 0.3f,
     * 0.3f is shared with BOTTLE_WIND_CHIME and RECYCLED_GLASS_PANE.
     */
    public static final RegistryObject<Block> RECYCLED_GLASS_BLOCK = register("recycled_glass_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283916_).m_60913_(0.3f, 0.3f).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(s -> 0)));

    /**
     * Pairs 3f with 1200f, the same pair as ECO_BEACON. SoundType.f_56739_ is shared with
     * COMPOST_PILE and FERTILE_SOIL.
     */
    public static final RegistryObject<Block> COMPRESSED_TRASH_BLOCK = register("compressed_trash_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(3f, 1200f).m_60918_(SoundType.f_56739_).m_60999_()));

    public static final RegistryObject<Block> BOTTLE_CAP_MOSAIC = register("bottle_cap_mosaic",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2f, 6f).m_60918_(SoundType.f_56743_).m_60999_()));

    /**
     * A plain Block that still takes a constant 15 from its lambda, the same value
     * INDUSTRIAL_LIGHT and RECYCLING_NEXUS use. It also calls m_60966_, as do the wind chime, the
     * glass pane and the tree decoration.
     */
    public static final RegistryObject<Block> BOTTLE_CHANDELIER = register("bottle_chandelier",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(0.5f, 0.5f).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(s -> 15).m_60966_()));

    public static final RegistryObject<Block> BOTTLE_WIND_CHIME = register("bottle_wind_chime",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_).m_60913_(0.3f, 0.3f).m_60918_(SoundType.f_56744_).m_60955_().m_60966_()));

    /**
     * Same chain as BOTTLE_WIND_CHIME but with a different MapColor constant.
     */
    public static final RegistryObject<Block> RECYCLED_GLASS_PANE = register("recycled_glass_pane",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283916_).m_60913_(0.3f, 0.3f).m_60918_(SoundType.f_56744_).m_60955_().m_60966_()));

    /**
     * Takes 0.6f, 0.6f and SoundType.f_56739_. FERTILE_SOIL below uses the same SoundType and
     * MapColor with 0.5f values.
     */
    public static final RegistryObject<Block> COMPOST_PILE = register("compost_pile",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(0.6f, 0.6f).m_60918_(SoundType.f_56739_).m_60955_()));

    public static final RegistryObject<Block> BOTTLE_TREE_DECORATION = register("bottle_tree_decoration",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(1f, 2f).m_60918_(SoundType.f_56736_).m_60955_().m_60966_()));

    /**
     * A plain Block with TRASH_CAN's 2f, 4f and MapColor but without m_60999_, so it gets none of
     * TrashCanBlock's behaviour.
     */
    public static final RegistryObject<Block> TRASH_CAN_PLANTER = register("trash_can_planter",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2f, 4f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * Takes 1.5f, 4f, between BOTTLE_CAP_FLOOR's 2f, 6f and the softer decor blocks, and keeps
     * m_60999_.
     */
    public static final RegistryObject<Block> BOTTLE_CAP_PATH = register("bottle_cap_path",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(1.5f, 4f).m_60918_(SoundType.f_56743_).m_60999_()));

    public static final RegistryObject<Block> FERTILE_SOIL = register("fertile_soil",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(0.5f, 0.5f).m_60918_(SoundType.f_56739_).m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_STAINED = register("bottle_brick_stained",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_BLUE = register("bottle_brick_blue",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283743_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_RED = register("bottle_brick_red",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_DARK = register("bottle_brick_dark",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_GREEN = register("bottle_brick_green",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    public static final RegistryObject<Block> BOTTLE_BRICK_YELLOW = register("bottle_brick_yellow",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    /**
     * The only entry that uses MapColor.f_283811_.
     */
    public static final RegistryObject<Block> BOTTLE_BRICK_WHITE = register("bottle_brick_white",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    /**
     * BOTTLE_BRICK_DARK and BOTTLE_BRICK_BLACK both use MapColor.f_283927_, so the two match in
     * every property and differ only by name.
     */
    public static final RegistryObject<Block> BOTTLE_BRICK_BLACK = register("bottle_brick_black",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(1.5f, 6f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_()));

    // ===== QUALITY & CONTROL MACHINES =====

    public static final RegistryObject<Block> BOTTLE_WASHER = register("bottle_washer",
        () -> new com.melnevo.mod.block.QualityMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.QualityMachineBlock.LIT) ? 8 : 2),
            com.melnevo.mod.quality.MachineKind.WASHER,
            () -> ModBlockEntities.BOTTLE_WASHER.get()));

    /**
     * Each QualityMachineBlock takes the properties, a MachineKind constant and a block entity
     * supplier, like the industry machines. The supplier again defers the ModBlockEntities lookup
     * until after block registration. For the dryer, LIT true gives 11 and false gives 2.
     */
    public static final RegistryObject<Block> BOTTLE_DRYER = register("bottle_dryer",
        () -> new com.melnevo.mod.block.QualityMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.QualityMachineBlock.LIT) ? 11 : 2),
            com.melnevo.mod.quality.MachineKind.DRYER,
            () -> ModBlockEntities.BOTTLE_DRYER.get()));

    /**
     * LIT true gives 10 and false gives 3, the highest unlit value of the five quality machines.
     */
    public static final RegistryObject<Block> BOTTLE_INSPECTOR = register("bottle_inspector",
        () -> new com.melnevo.mod.block.QualityMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_)
            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.QualityMachineBlock.LIT) ? 10 : 3),
            com.melnevo.mod.quality.MachineKind.INSPECTOR,
            () -> ModBlockEntities.BOTTLE_INSPECTOR.get()));

    /**
     * The only quality machine with 4f instead of 3.5f as its first m_60913_ value. It gives 9
     * when lit and 2 when unlit.
     */
    public static final RegistryObject<Block> BOTTLE_REPAIR_STATION = register("bottle_repair_station",
        () -> new com.melnevo.mod.block.QualityMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
            .m_60913_(4f, 6f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.QualityMachineBlock.LIT) ? 9 : 2),
            com.melnevo.mod.quality.MachineKind.REPAIR_STATION,
            () -> ModBlockEntities.BOTTLE_REPAIR_STATION.get()));

    /**
     * The last quality machine, giving 7 when lit and 2 when unlit. All five read
     * QualityMachineBlock.LIT, which is a different constant from IndustryMachineBlock.LIT.
     */
    public static final RegistryObject<Block> BOTTLE_SORTER = register("bottle_sorter",
        () -> new com.melnevo.mod.block.QualityMachineBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
            .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.QualityMachineBlock.LIT) ? 7 : 2),
            com.melnevo.mod.quality.MachineKind.SORTER,
            () -> ModBlockEntities.BOTTLE_SORTER.get()));

    /**
     * A plain Block taking 1.4f, 2.8f. In every prop entry through WARNING_SIGN except
     * TRAFFIC_CONE, the second value is twice the first.
     */
    public static final RegistryObject<Block> BOTTLE_CAGE = register("bottle_cage",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.4f, 2.8f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * Uses its own CardboardBoxesBlock class with 0.6f, 1.2f.
     */
    public static final RegistryObject<Block> CARDBOARD_BOXES = register("cardboard_boxes",
        () -> new com.melnevo.mod.block.CardboardBoxesBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(0.6f, 1.2f).m_60918_(SoundType.f_56736_).m_60955_()));

    public static final RegistryObject<Block> CLEANING_EQUIPMENT = register("cleaning_equipment",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(0.7f, 1.4f).m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> DELIVERY_PALLET = register("delivery_pallet",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(1f, 2f).m_60918_(SoundType.f_56736_).m_60955_()));

    /**
     * HorizontalDecorBlock is used by seven entries: the locker, banner, return point sign,
     * camera, storage rack, warehouse shelf and warning sign. Its constructor takes only the
     * properties, with no kind constant or block entity supplier.
     */
    public static final RegistryObject<Block> EMPLOYEE_LOCKER = register("employee_locker",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.6f, 3.2f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * SoundType.f_56745_ is used only here and by TRAFFIC_CONE and TRASH_BAGS, which also share
     * MapColor.f_283930_.
     */
    public static final RegistryObject<Block> FACTORY_BANNER = register("factory_banner",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283930_).m_60913_(0.5f, 1f).m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * Calls m_60910_, as PLACED_BOTTLE and BOTTLE_TRACK_BLOCK do. It uses SoundType.f_56742_ like
     * the floor, concrete and road blocks.
     */
    public static final RegistryObject<Block> FORKLIFT_PARKING = register("forklift_parking",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1f, 2f).m_60918_(SoundType.f_56742_).m_60955_().m_60910_()));

    /**
     * A plain Block with a constant 15 from its lambda, the same as BOTTLE_CHANDELIER.
     */
    public static final RegistryObject<Block> INDUSTRIAL_LIGHT = register("industrial_light",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(0.6f, 1.2f).m_60918_(SoundType.f_56743_).m_60955_().m_60953_(s -> 15)));

    public static final RegistryObject<Block> INDUSTRIAL_PIPE = register("industrial_pipe",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.5f, 3f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * The three plastic crates have identical chains, so nothing here distinguishes them except
     * the registry name.
     */
    public static final RegistryObject<Block> PLASTIC_CRATE_BLUE = register("plastic_crate_blue",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(0.8f, 1.6f).m_60918_(SoundType.f_56736_).m_60955_()));

    public static final RegistryObject<Block> PLASTIC_CRATE_GREEN = register("plastic_crate_green",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(0.8f, 1.6f).m_60918_(SoundType.f_56736_).m_60955_()));

    public static final RegistryObject<Block> PLASTIC_CRATE_RED = register("plastic_crate_red",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(0.8f, 1.6f).m_60918_(SoundType.f_56736_).m_60955_()));

    /**
     * The three recycling containers likewise share every argument, so only their names differ.
     */
    public static final RegistryObject<Block> RECYCLING_CONTAINER_BLUE = register("recycling_container_blue",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.2f, 2.4f).m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> RECYCLING_CONTAINER_GREEN = register("recycling_container_green",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.2f, 2.4f).m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> RECYCLING_CONTAINER_YELLOW = register("recycling_container_yellow",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.2f, 2.4f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * A HorizontalDecorBlock that adds a constant 5 from its lambda. SECURITY_CAMERA below yields
     * a constant 2.
     */
    public static final RegistryObject<Block> RETURN_POINT_SIGN = register("return_point_sign",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(0.8f, 1.6f).m_60918_(SoundType.f_56743_).m_60955_().m_60953_(s -> 5)));

    public static final RegistryObject<Block> SECURITY_CAMERA = register("security_camera",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(0.9f, 1.8f).m_60918_(SoundType.f_56743_).m_60955_().m_60953_(s -> 2)));

    public static final RegistryObject<Block> STORAGE_RACK = register("storage_rack",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.8f, 3.6f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * The one prop whose m_60913_ pair (0.4f, 1f) is not in a 1:2 ratio.
     */
    public static final RegistryObject<Block> TRAFFIC_CONE = register("traffic_cone",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283930_).m_60913_(0.4f, 1f).m_60918_(SoundType.f_56745_).m_60955_()));

    /**
     * TrashBagsBlock has its own class but shares the banner's MapColor, SoundType and 0.5f, 1f
     * values.
     */
    public static final RegistryObject<Block> TRASH_BAGS = register("trash_bags",
        () -> new com.melnevo.mod.block.TrashBagsBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283930_).m_60913_(0.5f, 1f).m_60918_(SoundType.f_56745_).m_60955_()));

    public static final RegistryObject<Block> WAREHOUSE_SHELF = register("warehouse_shelf",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(1.6f, 3.2f).m_60918_(SoundType.f_56743_).m_60955_()));

    public static final RegistryObject<Block> WARNING_SIGN = register("warning_sign",
        () -> new com.melnevo.mod.block.HorizontalDecorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(0.8f, 1.6f).m_60918_(SoundType.f_56743_).m_60955_()));

    // ===== FACTORY AUTOMATION DEVICES =====

    public static final RegistryObject<Block> MECHANICAL_ADAPTER = register("mechanical_adapter",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(3f,6f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 4 : 0),
            com.melnevo.mod.factory.DeviceKind.ADAPTER,
            () -> ModBlockEntities.MECHANICAL_ADAPTER.get()));

    /**
     * FactoryDeviceBlock follows the machine pattern, with a DeviceKind constant and a supplier
     * into ModBlockEntities. Every device lambda reads FactoryDeviceBlock.ACTIVE, and here ACTIVE
     * true gives 7 and false gives 0.
     */
    public static final RegistryObject<Block> INDUSTRIAL_POWER_PORT = register("industrial_power_port",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60913_(3f,6f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 7 : 0),
            com.melnevo.mod.factory.DeviceKind.POWER_PORT,
            () -> ModBlockEntities.INDUSTRIAL_POWER_PORT.get()));

    /**
     * ACTIVE true gives 6 and false gives 1, so the panel yields 1 even when inactive.
     */
    public static final RegistryObject<Block> FACTORY_CONTROL_PANEL = register("factory_control_panel",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2.5f,5f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 6 : 1),
            com.melnevo.mod.factory.DeviceKind.CONTROL_PANEL,
            () -> ModBlockEntities.FACTORY_CONTROL_PANEL.get()));

    /**
     * Gives 5 when active and 1 when not, with the same 2.5f, 5f as the control panel.
     */
    public static final RegistryObject<Block> POWER_MONITOR = register("power_monitor",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2.5f,5f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 5 : 1),
            com.melnevo.mod.factory.DeviceKind.POWER_MONITOR,
            () -> ModBlockEntities.POWER_MONITOR.get()));

    /**
     * The only FactoryDeviceBlock without m_60999_. ACTIVE true gives 14 and false gives 0, the
     * widest spread among the devices.
     */
    public static final RegistryObject<Block> MECHANICAL_WARNING_LIGHT = register("mechanical_warning_light",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60913_(1.5f,3f)
                .m_60918_(SoundType.f_56743_).m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 14 : 0),
            com.melnevo.mod.factory.DeviceKind.WARNING_LIGHT,
            () -> ModBlockEntities.MECHANICAL_WARNING_LIGHT.get()));

    /**
     * Has the largest device values, 4.5f and 9f, giving 9 when active and 2 when idle.
     */
    public static final RegistryObject<Block> FACTORY_CONTROLLER = register("factory_controller",
        () -> new com.melnevo.mod.block.FactoryDeviceBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_).m_60913_(4.5f,9f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                .m_60953_(s -> s.m_61143_(com.melnevo.mod.block.FactoryDeviceBlock.ACTIVE) ? 9 : 2),
            com.melnevo.mod.factory.DeviceKind.CONTROLLER,
            () -> ModBlockEntities.FACTORY_CONTROLLER.get()));

    /**
     * ItemMoverBlock takes the properties, a MoverKind constant and a block entity supplier. None
     * of its four entries calls m_60953_.
     */
    public static final RegistryObject<Block> BOTTLE_CONVEYOR = register("bottle_conveyor",
        () -> new com.melnevo.mod.block.ItemMoverBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2f,4f)
                .m_60918_(SoundType.f_56743_).m_60955_(),
            com.melnevo.mod.factory.MoverKind.CONVEYOR,
            () -> ModBlockEntities.BOTTLE_CONVEYOR.get()));

    /**
     * Same 2f, 4f as the conveyor, with a different MapColor and MoverKind.PIPE.
     */
    public static final RegistryObject<Block> RECYCLING_PIPE = register("recycling_pipe",
        () -> new com.melnevo.mod.block.ItemMoverBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2f,4f)
                .m_60918_(SoundType.f_56743_).m_60955_(),
            com.melnevo.mod.factory.MoverKind.PIPE,
            () -> ModBlockEntities.RECYCLING_PIPE.get()));

    public static final RegistryObject<Block> MATERIAL_FILTER = register("material_filter",
        () -> new com.melnevo.mod.block.ItemMoverBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(2.5f,5f)
                .m_60918_(SoundType.f_56743_).m_60955_(),
            com.melnevo.mod.factory.MoverKind.FILTER,
            () -> ModBlockEntities.MATERIAL_FILTER.get()));

    /**
     * The only mover that calls m_60999_, and it has the largest mover values, 3f and 6f.
     */
    public static final RegistryObject<Block> RECYCLING_HOPPER = register("recycling_hopper",
        () -> new com.melnevo.mod.block.ItemMoverBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60913_(3f,6f)
                .m_60918_(SoundType.f_56743_).m_60999_().m_60955_(),
            com.melnevo.mod.factory.MoverKind.HOPPER,
            () -> ModBlockEntities.RECYCLING_HOPPER.get()));

    /**
     * Unlike the machines and movers, the BottleStorageCrateBlock constructor takes only the
     * properties.
     */
    public static final RegistryObject<Block> BOTTLE_STORAGE_CRATE = register("bottle_storage_crate",
        () -> new com.melnevo.mod.block.BottleStorageCrateBlock(
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60913_(2.5f,5f)
                .m_60918_(SoundType.f_56736_).m_60955_()));

    public static final RegistryObject<Block> FACTORY_FLOOR = register("factory_floor",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2f,6f)
            .m_60918_(SoundType.f_56742_).m_60999_()));

    /**
     * Builds a vanilla GlassBlock with 3f, 24f. Each of the four lambdas passed to m_60922_,
     * m_60924_, m_60960_ and m_60971_ ignores its arguments and returns false, so the result is
     * the same for every state, level and position.
     */
    public static final RegistryObject<Block> REINFORCED_GLASS = register("reinforced_glass",
        () -> new net.minecraft.world.level.block.GlassBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60913_(3f,24f).m_60918_(SoundType.f_56744_).m_60999_().m_60955_().m_60922_((s,l,p,e)->false).m_60924_((s,l,p)->false).m_60960_((s,l,p)->false).m_60971_((s,l,p)->false)));

    /**
     * Has the largest values among the plain building blocks, 5f and 12f, which is close to the
     * larger industry machines' 6f, 12f.
     */
    public static final RegistryObject<Block> INDUSTRIAL_METAL_BLOCK = register("industrial_metal_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(5f,12f)
            .m_60918_(SoundType.f_56743_).m_60999_()));

    public static final RegistryObject<Block> RECYCLED_CONCRETE = register("recycled_concrete",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(2.2f,6.5f)
            .m_60918_(SoundType.f_56742_).m_60999_()));

    /**
     * Adds m_60956_(1.25f), the only call to it in the file.
     */
    public static final RegistryObject<Block> RECYCLED_ROAD_BLOCK = register("recycled_road_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2f,6f)
            .m_60918_(SoundType.f_56742_).m_60999_().m_60956_(1.25f)));

    /**
     * The only entry that uses MapColor.f_283861_.
     */
    public static final RegistryObject<Block> RECYCLED_PIPE_BLOCK = register("recycled_pipe_block",
        () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283861_).m_60913_(2.5f,7f)
            .m_60918_(SoundType.f_56743_).m_60999_()));

    /**
     * Registers the block and a BlockItem under the same name, so both ids are melnevo:<name>. Each
     * name is used in both registries and DeferredRegister rejects a duplicate, so names must be
     * unique within this file. They must also be valid resource-location paths (lowercase letters,
     * digits, '_', '-', '.', '/'), which every name here is.
     */
    private static <T extends Block> RegistryObject<T> register(String name, java.util.function.Supplier<T> sup) {
        // BLOCKS.register only records the name and the supplier; it does not call the supplier
        // here. No block is constructed during class initialisation, and the returned handle stays
        // empty until the registry event fills it.
        RegistryObject<T> block = BLOCKS.register(name, sup);
        // The item supplier calls block.get() only when the item registry constructs the
        // BlockItem. Forge fills blocks before items, so the handle is populated by then. Calling
        // get() here, outside the lambda, would throw because the block registry has not run yet.
        ModItems.ITEMS.register(name,
            () -> new BlockItem(block.get(), new Item.Properties()));
        // Only the block handle is returned. The item's RegistryObject from
        // ModItems.ITEMS.register is discarded, so no field here refers to the item.
        return block;
    }

    /**
     * Performs the same block registration as register but queues no BlockItem. PLACED_BOTTLE and
     * BOTTLE_TRACK_BLOCK use it, so their ids exist only in the block registry as far as this file
     * goes.
     */
    private static <T extends Block> RegistryObject<T> registerNoItem(String name, java.util.function.Supplier<T> sup) {
        return BLOCKS.register(name, sup);
    }
}
