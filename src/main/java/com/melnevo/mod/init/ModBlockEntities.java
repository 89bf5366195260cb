/*
 * Declares the mod's block entity types and pairs each with one block from ModBlocks, all through
 * the single shared register BLOCK_ENTITIES. Most machines get their own block entity class. The
 * quality, industry, factory device and item mover groups each share one class per group and are
 * told apart by a kind or station value plus their own type, both passed in at construction.
 * Static fields initialise in textual order, so the register must exist before any entry calls it.
 * Every builder and block lookup sits inside a supplier, so nothing is built until the registry
 * runs that entry, and each block entity looks up its own type only when it is created.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.block.entity.BottleAlchemiserBlockEntity;
import com.melnevo.mod.block.entity.BottleCompactorBlockEntity;
import com.melnevo.mod.block.entity.BottleFurnaceBlockEntity;
import com.melnevo.mod.block.entity.BottleInfusedOvenBlockEntity;
import com.melnevo.mod.block.entity.BottleStorageCrateBlockEntity;
import com.melnevo.mod.block.entity.BottleWeatherMachineBlockEntity;
import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.block.entity.EcoBeaconBlockEntity;
import com.melnevo.mod.block.entity.EcoShopBlockEntity;
import com.melnevo.mod.block.entity.ElectronicsWorkbenchBlockEntity;
import com.melnevo.mod.block.entity.FactoryDeviceBlockEntity;
import com.melnevo.mod.block.entity.IndustryMachineBlockEntity;
import com.melnevo.mod.block.entity.ItemMoverBlockEntity;
import com.melnevo.mod.block.entity.LabelForgerBlockEntity;
import com.melnevo.mod.block.entity.QualityMachineBlockEntity;
import com.melnevo.mod.block.entity.ShopBlockEntity;
import com.melnevo.mod.block.entity.TrashCanBlockEntity;
import com.melnevo.mod.factory.DeviceKind;
import com.melnevo.mod.factory.MoverKind;
import com.melnevo.mod.industry.IndustryStation;
import com.melnevo.mod.quality.MachineKind;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles and three private helpers. The first access to any field runs
 * class initialisation, which queues every entry below in declaration order.
 */
public class ModBlockEntities {
    /**
     * Entries take effect only once BLOCK_ENTITIES is registered on the mod event bus. The
     * namespace and each name form the saved id: "melnevo" and "shop" give melnevo:shop. Renaming
     * either stops already saved block entities from matching their type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "melnevo");

    /**
     * First field to call BLOCK_ENTITIES.register. It works only because BLOCK_ENTITIES is
     * declared above it: if the register moved below, it would still be null during static
     * initialisation and class loading would fail. ModBlocks.DEPOSIT_MACHINE.get() is inside the
     * supplier, so the block is read when the registry builds this type, not when this class
     * loads.
     */
    public static final RegistryObject<BlockEntityType<DepositMachineBlockEntity>> DEPOSIT_MACHINE =
            BLOCK_ENTITIES.register("deposit_machine", () ->
                    BlockEntityType.Builder.m_155273_(DepositMachineBlockEntity::new,
                            ModBlocks.DEPOSIT_MACHINE.get()).m_58966_(null));

    /**
     * Follows the same pattern as DEPOSIT_MACHINE. ShopBlockEntity::new must fit the (pos, state)
     * factory shape that the builder call receives, and only ModBlocks.SHOP's block is handed to
     * this type.
     */
    public static final RegistryObject<BlockEntityType<ShopBlockEntity>> SHOP =
            BLOCK_ENTITIES.register("shop", () ->
                    BlockEntityType.Builder.m_155273_(ShopBlockEntity::new,
                            ModBlocks.SHOP.get()).m_58966_(null));

    /**
     * Separate from SHOP, with its own class and id. Swapping the two block references would pair
     * each shop block with the other's block entity class.
     */
    public static final RegistryObject<BlockEntityType<EcoShopBlockEntity>> ECO_SHOP =
            BLOCK_ENTITIES.register("eco_shop", () ->
                    BlockEntityType.Builder.m_155273_(EcoShopBlockEntity::new,
                            ModBlocks.ECO_SHOP.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TrashCanBlockEntity>> TRASH_CAN =
            BLOCK_ENTITIES.register("trash_can", () ->
                    BlockEntityType.Builder.m_155273_(TrashCanBlockEntity::new,
                            ModBlocks.TRASH_CAN.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ElectronicsWorkbenchBlockEntity>> ELECTRONICS_WORKBENCH =
            BLOCK_ENTITIES.register("electronics_workbench", () ->
                    BlockEntityType.Builder.m_155273_(ElectronicsWorkbenchBlockEntity::new,
                            ModBlocks.ELECTRONICS_WORKBENCH.get()).m_58966_(null));

    /**
     * The id string, the block entity class and the ModBlocks field must all describe the same
     * machine. Only the id string is saved, so changing the class or block keeps old saves loading
     * but gives them different behaviour.
     */
    public static final RegistryObject<BlockEntityType<LabelForgerBlockEntity>> LABEL_FORGER =
            BLOCK_ENTITIES.register("label_forger", () ->
                    BlockEntityType.Builder.m_155273_(LabelForgerBlockEntity::new,
                            ModBlocks.LABEL_FORGER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BottleCompactorBlockEntity>> BOTTLE_COMPACTOR =
            BLOCK_ENTITIES.register("bottle_compactor", () ->
                    BlockEntityType.Builder.m_155273_(BottleCompactorBlockEntity::new,
                            ModBlocks.BOTTLE_COMPACTOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BottleFurnaceBlockEntity>> BOTTLE_FURNACE =
            BLOCK_ENTITIES.register("bottle_furnace", () ->
                    BlockEntityType.Builder.m_155273_(BottleFurnaceBlockEntity::new,
                            ModBlocks.BOTTLE_FURNACE.get()).m_58966_(null));

    /**
     * The same single-class pattern as the other standalone machines. Nothing here depends on the
     * order relative to its neighbours other than coming after BLOCK_ENTITIES.
     */
    public static final RegistryObject<BlockEntityType<EcoBeaconBlockEntity>> ECO_BEACON =
            BLOCK_ENTITIES.register("eco_beacon", () ->
                    BlockEntityType.Builder.m_155273_(EcoBeaconBlockEntity::new,
                            ModBlocks.ECO_BEACON.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BottleAlchemiserBlockEntity>> BOTTLE_ALCHEMISER =
            BLOCK_ENTITIES.register("bottle_alchemiser", () ->
                    BlockEntityType.Builder.m_155273_(BottleAlchemiserBlockEntity::new,
                            ModBlocks.BOTTLE_ALCHEMISER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BottleInfusedOvenBlockEntity>> BOTTLE_INFUSED_OVEN =
            BLOCK_ENTITIES.register("bottle_infused_oven", () ->
                    BlockEntityType.Builder.m_155273_(BottleInfusedOvenBlockEntity::new,
                            ModBlocks.BOTTLE_INFUSED_OVEN.get()).m_58966_(null));

    /**
     * The last standalone entry before the quality line. From here on, entries pass their own type
     * into the constructor instead of using a plain constructor reference.
     */
    public static final RegistryObject<BlockEntityType<BottleWeatherMachineBlockEntity>> BOTTLE_WEATHER_MACHINE =
            BLOCK_ENTITIES.register("bottle_weather_machine", () ->
                    BlockEntityType.Builder.m_155273_(BottleWeatherMachineBlockEntity::new,
                            ModBlocks.BOTTLE_WEATHER_MACHINE.get()).m_58966_(null));

    /** Linea de calidad de botellas: comparten BE con tipo de máquina derivado. */
    public static final RegistryObject<BlockEntityType<QualityMachineBlockEntity>> BOTTLE_WASHER =
            BLOCK_ENTITIES.register("bottle_washer", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) -> new QualityMachineBlockEntity(
                                    ModBlockEntities.BOTTLE_WASHER.get(), MachineKind.WASHER, pos, state),
                            ModBlocks.BOTTLE_WASHER.get()).m_58966_(null));

    /**
     * Refers to itself as ModBlockEntities.BOTTLE_DRYER. Java rejects a bare simple-name
     * self-reference inside a field's own initializer but allows the qualified form. The inner
     * lambda runs only when a dryer block entity is created, by which time the field has been
     * assigned and get() returns the registered type.
     */
    public static final RegistryObject<BlockEntityType<QualityMachineBlockEntity>> BOTTLE_DRYER =
            BLOCK_ENTITIES.register("bottle_dryer", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) -> new QualityMachineBlockEntity(
                                    ModBlockEntities.BOTTLE_DRYER.get(), MachineKind.DRYER, pos, state),
                            ModBlocks.BOTTLE_DRYER.get()).m_58966_(null));

    /**
     * The type and the MachineKind are the only things that set this entry apart from the other
     * quality entries. A block at some position becomes a QualityMachineBlockEntity built with
     * BOTTLE_INSPECTOR's type and MachineKind.INSPECTOR.
     */
    public static final RegistryObject<BlockEntityType<QualityMachineBlockEntity>> BOTTLE_INSPECTOR =
            BLOCK_ENTITIES.register("bottle_inspector", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) -> new QualityMachineBlockEntity(
                                    ModBlockEntities.BOTTLE_INSPECTOR.get(), MachineKind.INSPECTOR, pos, state),
                            ModBlocks.BOTTLE_INSPECTOR.get()).m_58966_(null));

    /**
     * The field read inside the lambda must be this same field. Copying the sorter line and
     * leaving BOTTLE_SORTER.get() here would make repair station block entities carry the sorter's
     * type while using the REPAIR_STATION kind.
     */
    public static final RegistryObject<BlockEntityType<QualityMachineBlockEntity>> BOTTLE_REPAIR_STATION =
            BLOCK_ENTITIES.register("bottle_repair_station", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) -> new QualityMachineBlockEntity(
                                    ModBlockEntities.BOTTLE_REPAIR_STATION.get(), MachineKind.REPAIR_STATION, pos, state),
                            ModBlocks.BOTTLE_REPAIR_STATION.get()).m_58966_(null));

    /**
     * The last of the five quality entries sharing QualityMachineBlockEntity. A new quality
     * machine needs a new MachineKind value, a matching ModBlocks entry and an entry in this same
     * form.
     */
    public static final RegistryObject<BlockEntityType<QualityMachineBlockEntity>> BOTTLE_SORTER =
            BLOCK_ENTITIES.register("bottle_sorter", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) -> new QualityMachineBlockEntity(
                                    ModBlockEntities.BOTTLE_SORTER.get(), MachineKind.SORTER, pos, state),
                            ModBlocks.BOTTLE_SORTER.get()).m_58966_(null));

    // --- Industria ------------------------------------------------------------------

    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> BOTTLE_CRUSHER =
            industry("bottle_crusher", IndustryStation.BOTTLE_CRUSHER,
                    () -> ModBlocks.BOTTLE_CRUSHER.get(), () -> ModBlockEntities.BOTTLE_CRUSHER.get());
    /**
     * Goes through the industry helper. The two suppliers defer both the block lookup and the
     * self-type lookup, because the field being assigned cannot be read until the helper returns.
     */
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> ADVANCED_BOTTLE_CRUSHER =
            industry("advanced_bottle_crusher", IndustryStation.ADVANCED_BOTTLE_CRUSHER,
                    () -> ModBlocks.ADVANCED_BOTTLE_CRUSHER.get(), () -> ModBlockEntities.ADVANCED_BOTTLE_CRUSHER.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> PLASTIC_SEPARATOR =
            industry("plastic_separator", IndustryStation.PLASTIC_SEPARATOR,
                    () -> ModBlocks.PLASTIC_SEPARATOR.get(), () -> ModBlockEntities.PLASTIC_SEPARATOR.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> GLASS_CLEANER =
            industry("glass_cleaner", IndustryStation.GLASS_CLEANER,
                    () -> ModBlocks.GLASS_CLEANER.get(), () -> ModBlockEntities.GLASS_CLEANER.get());
    /**
     * The station value decides which IndustryStation the shared IndustryMachineBlockEntity runs.
     * The name, station, block and self supplier must all refer to the aluminium processor.
     */
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> ALUMINIUM_PROCESSOR =
            industry("aluminium_processor", IndustryStation.ALUMINIUM_PROCESSOR,
                    () -> ModBlocks.ALUMINIUM_PROCESSOR.get(), () -> ModBlockEntities.ALUMINIUM_PROCESSOR.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> BOTTLE_PRINTER =
            industry("bottle_printer", IndustryStation.BOTTLE_PRINTER,
                    () -> ModBlocks.BOTTLE_PRINTER.get(), () -> ModBlockEntities.BOTTLE_PRINTER.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> PLASTIC_FURNACE =
            industry("plastic_furnace", IndustryStation.PLASTIC_FURNACE,
                    () -> ModBlocks.PLASTIC_FURNACE.get(), () -> ModBlockEntities.PLASTIC_FURNACE.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> RECYCLING_FACTORY =
            industry("recycling_factory", IndustryStation.RECYCLING_FACTORY,
                    () -> ModBlocks.RECYCLING_FACTORY.get(), () -> ModBlockEntities.RECYCLING_FACTORY.get());
    /**
     * As with every industry entry, each self supplier is a fresh lambda reading its own field.
     * The helper captures it and calls get() only when a block entity is constructed.
     */
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> MATERIAL_SEPARATOR =
            industry("material_separator", IndustryStation.MATERIAL_SEPARATOR,
                    () -> ModBlocks.MATERIAL_SEPARATOR.get(), () -> ModBlockEntities.MATERIAL_SEPARATOR.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> INDUSTRIAL_RECYCLER =
            industry("industrial_recycler", IndustryStation.INDUSTRIAL_RECYCLER,
                    () -> ModBlocks.INDUSTRIAL_RECYCLER.get(), () -> ModBlockEntities.INDUSTRIAL_RECYCLER.get());
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> PLASTIC_PROCESSOR =
            industry("plastic_processor", IndustryStation.PLASTIC_PROCESSOR,
                    () -> ModBlocks.PLASTIC_PROCESSOR.get(), () -> ModBlockEntities.PLASTIC_PROCESSOR.get());
    /**
     * The last industry entry. All of them share the IndustryMachineBlockEntity class, and only
     * the station and the type differ.
     */
    public static final RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> GLASS_PROCESSOR =
            industry("glass_processor", IndustryStation.GLASS_PROCESSOR,
                    () -> ModBlocks.GLASS_PROCESSOR.get(), () -> ModBlockEntities.GLASS_PROCESSOR.get());

    // --- Fábrica: devices e infraestructura --------------------------------------
    // Todos los devices comparten la misma clase FactoryDeviceBlockEntity; cada uno
    // recibe su propio tipo vía el Supplier self.

    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> MECHANICAL_ADAPTER =
            device("mechanical_adapter", DeviceKind.ADAPTER,
                    () -> ModBlocks.MECHANICAL_ADAPTER.get(), () -> ModBlockEntities.MECHANICAL_ADAPTER.get());

    /**
     * Built by the device helper. The power port differs from the other devices only by
     * DeviceKind.POWER_PORT and its own registered type.
     */
    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> INDUSTRIAL_POWER_PORT =
            device("industrial_power_port", DeviceKind.POWER_PORT,
                    () -> ModBlocks.INDUSTRIAL_POWER_PORT.get(), () -> ModBlockEntities.INDUSTRIAL_POWER_PORT.get());

    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> FACTORY_CONTROL_PANEL =
            device("factory_control_panel", DeviceKind.CONTROL_PANEL,
                    () -> ModBlocks.FACTORY_CONTROL_PANEL.get(), () -> ModBlockEntities.FACTORY_CONTROL_PANEL.get());

    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> POWER_MONITOR =
            device("power_monitor", DeviceKind.POWER_MONITOR,
                    () -> ModBlocks.POWER_MONITOR.get(), () -> ModBlockEntities.POWER_MONITOR.get());

    /**
     * The warning light's block entity gets DeviceKind.WARNING_LIGHT. Sharing the class means any
     * per-kind behaviour has to branch on that value inside FactoryDeviceBlockEntity.
     */
    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> MECHANICAL_WARNING_LIGHT =
            device("mechanical_warning_light", DeviceKind.WARNING_LIGHT,
                    () -> ModBlocks.MECHANICAL_WARNING_LIGHT.get(), () -> ModBlockEntities.MECHANICAL_WARNING_LIGHT.get());

    public static final RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> FACTORY_CONTROLLER =
            device("factory_controller", DeviceKind.CONTROLLER,
                    () -> ModBlocks.FACTORY_CONTROLLER.get(), () -> ModBlockEntities.FACTORY_CONTROLLER.get());

    /**
     * The first of the mover entries sharing ItemMoverBlockEntity. MoverKind.CONVEYOR and this
     * type are passed into each conveyor block entity at creation.
     */
    public static final RegistryObject<BlockEntityType<ItemMoverBlockEntity>> BOTTLE_CONVEYOR =
            mover("bottle_conveyor", MoverKind.CONVEYOR,
                    () -> ModBlocks.BOTTLE_CONVEYOR.get(), () -> ModBlockEntities.BOTTLE_CONVEYOR.get());

    public static final RegistryObject<BlockEntityType<ItemMoverBlockEntity>> RECYCLING_PIPE =
            mover("recycling_pipe", MoverKind.PIPE,
                    () -> ModBlocks.RECYCLING_PIPE.get(), () -> ModBlockEntities.RECYCLING_PIPE.get());

    /**
     * The filter uses the same mover helper. Its MoverKind value is the only input that separates
     * it from pipe, conveyor and hopper.
     */
    public static final RegistryObject<BlockEntityType<ItemMoverBlockEntity>> MATERIAL_FILTER =
            mover("material_filter", MoverKind.FILTER,
                    () -> ModBlocks.MATERIAL_FILTER.get(), () -> ModBlockEntities.MATERIAL_FILTER.get());

    public static final RegistryObject<BlockEntityType<ItemMoverBlockEntity>> RECYCLING_HOPPER =
            mover("recycling_hopper", MoverKind.HOPPER,
                    () -> ModBlocks.RECYCLING_HOPPER.get(), () -> ModBlockEntities.RECYCLING_HOPPER.get());

    /**
     * Registered directly with a constructor reference rather than through a helper. Its class
     * takes only (pos, state), and no kind value is passed.
     */
    public static final RegistryObject<BlockEntityType<BottleStorageCrateBlockEntity>> BOTTLE_STORAGE_CRATE =
            BLOCK_ENTITIES.register("bottle_storage_crate", () ->
                    BlockEntityType.Builder.m_155273_(BottleStorageCrateBlockEntity::new,
                            ModBlocks.BOTTLE_STORAGE_CRATE.get()).m_58966_(null));

    /**
     * Wraps the shared register call for FactoryDeviceBlockEntity. The self parameter exists
     * because a caller cannot pass its own field's value while that field is still being
     * initialised.
     */
    private static RegistryObject<BlockEntityType<FactoryDeviceBlockEntity>> device(
            String name, DeviceKind kind, Supplier<Block> block,
            Supplier<BlockEntityType<FactoryDeviceBlockEntity>> self) {
        // Nests two lambdas. The registry runs the outer one once to build the type, which is when
        // block.get() is read. The inner one runs for every placed or loaded device, calling
        // self.get() and passing the captured kind to the constructor.
        return BLOCK_ENTITIES.register(name, () ->
                BlockEntityType.Builder.m_155273_((pos, state) -> new FactoryDeviceBlockEntity(self.get(), kind, pos, state),
                        block.get()).m_58966_(null));
    }

    /**
     * The mover counterpart of device: same structure, but it builds ItemMoverBlockEntity from a
     * MoverKind.
     */
    private static RegistryObject<BlockEntityType<ItemMoverBlockEntity>> mover(
            String name, MoverKind kind, Supplier<Block> block,
            Supplier<BlockEntityType<ItemMoverBlockEntity>> self) {
        // block.get() is evaluated once, when this type is built. self.get() is called again on
        // every block entity creation, so each one reads the already assigned field.
        return BLOCK_ENTITIES.register(name, () ->
                BlockEntityType.Builder.m_155273_((pos, state) -> new ItemMoverBlockEntity(self.get(), kind, pos, state),
                        block.get()).m_58966_(null));
    }

    /** Registra una máquina industrial ligada a su {@link IndustryStation}. El Supplier se
     *  evalúa solo al crear el BE (post-registro), así que la referencia auto está segura. */
    private static RegistryObject<BlockEntityType<IndustryMachineBlockEntity>> industry(
            String name, IndustryStation station, Supplier<Block> block,
            Supplier<BlockEntityType<IndustryMachineBlockEntity>> self) {
        // The returned RegistryObject becomes the caller's field value. The self supplier inside
        // the inner lambda reads that field back later, so the field that receives this result
        // must be the one the supplier reads.
        return BLOCK_ENTITIES.register(name, () ->
                BlockEntityType.Builder.m_155273_((pos, state) -> new IndustryMachineBlockEntity(self.get(), station, pos, state),
                        block.get()).m_58966_(null));
    }
}
