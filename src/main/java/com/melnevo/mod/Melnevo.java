/*
 * Wires the whole mod into Forge once, at construction. The constructor gets the mod event bus and
 * hands every deferred register to it. It then adds the four capability registration listeners,
 * registers the common config, and sets up networking and advancement criteria. Last, it puts the
 * gameplay handler classes and the command hook on the game-wide Forge bus. After that nothing
 * here runs again except onRegisterCommands, which adds all five command trees each time Forge
 * fires RegisterCommandsEvent.
 */
package com.melnevo.mod;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.command.CompanyCommand;
import com.melnevo.mod.command.IndustryCommand;
import com.melnevo.mod.command.MelnevoCommand;
import com.melnevo.mod.command.MoneyCommand;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.fluid.ModFluids;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModCreativeTab;
import com.melnevo.mod.init.ModEnchantments;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModLootModifiers;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.init.ModScrapYardBlockEntities;
import com.melnevo.mod.init.ModScrapYardBlocks;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModScrapYardSounds;
import com.melnevo.mod.init.ModSiteBosses;
import com.melnevo.mod.init.ModSiteSounds;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.init.ModTruckBlocks;
import com.melnevo.mod.init.ModTruckEntities;
import com.melnevo.mod.init.ModTruckItems;
import com.melnevo.mod.init.ModTruckSounds;
import com.melnevo.mod.init.ModUndergroundEntities;
import com.melnevo.mod.init.ModUndergroundSounds;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.police.PoliceManager;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.suspicion.SuspicionCapability;
import com.melnevo.mod.world.VillageStructures;
import com.melnevo.mod.worldgen.command.WorldgenDebugCommand;
import com.melnevo.mod.worldgen.events.WorldgenEventHandler;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's entry point: joins every register, config, handler and command to Forge. */
@Mod(Melnevo.MODID)
public class Melnevo {

    public static final String MODID = "melnevo";
    /**
     * One static logger shared by the whole mod, named after the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public Melnevo() {
        // The mod-specific bus: registers and setup listeners attach here, while gameplay handlers
        // go on MinecraftForge.EVENT_BUS further down.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // ModBlocks and ModScrapYardBlocks add their BlockItems to ModItems.ITEMS while they load,
        // so they go first; the special bottles join ITEMS before the item registry fires.
        ModBlocks.BLOCKS.register(modBus);
        ModScrapYardBlocks.SCRAP_BLOCKS.register(modBus);
        ModBottleTypes.register(ModItems.ITEMS);
        // ITEMS goes to the bus only after every class that adds to it has loaded above;
        // ModTruckItems keeps a separate register of its own further down.
        ModItems.ITEMS.register(modBus);
        // Each register below adds its entries when Forge fires the registry event for its own
        // type. Apart from the item rule above, the order of these calls does not set the order of
        // registration.
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModCreativeTab.TABS.register(modBus);
        ModEnchantments.ENCHANTMENTS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModLootModifiers.LOOT_MODIFIERS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModScrapYardBlockEntities.SCRAP_BLOCK_ENTITIES.register(modBus);
        ModScrapYardEntities.SCRAP_ENTITIES.register(modBus);
        ModScrapYardSounds.SCRAP_SOUNDS.register(modBus);
        ModSiteBosses.SITE_BOSSES.register(modBus);
        ModSiteSounds.SITE_SOUNDS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModTruckBlocks.TRUCK_BLOCKS.register(modBus);
        ModTruckEntities.TRUCK_ENTITIES.register(modBus);
        ModTruckItems.TRUCK_ITEMS.register(modBus);
        ModTruckSounds.TRUCK_SOUNDS.register(modBus);
        ModUndergroundEntities.UNDERGROUND_ENTITIES.register(modBus);
        ModUndergroundSounds.UNDERGROUND_SOUNDS.register(modBus);
        ModVillagers.POI_TYPES.register(modBus);
        ModVillagers.PROFESSIONS.register(modBus);
        // The four fluid registers come from one holder class, but each is a separate register and
        // each must be put on the bus.
        ModFluids.FLUID_TYPES.register(modBus);
        ModFluids.FLUIDS.register(modBus);
        ModFluids.FLUID_BLOCKS.register(modBus);
        ModFluids.FLUID_ITEMS.register(modBus);
        // Worldgen gets the bus itself, so what it attaches is decided inside WorldgenEventHandler
        // rather than here.
        WorldgenEventHandler.register(modBus);

        // Capability types are registered through method references on the mod bus. The same four
        // classes are also placed on the Forge bus below, where their static handlers run during
        // play.
        modBus.addListener(MoneyCapability::registerCapabilities);
        modBus.addListener(EcoCapability::registerCapabilities);
        modBus.addListener(SuspicionCapability::registerCapabilities);
        modBus.addListener(CompanyCapability::registerCapabilities);

        // COMMON type: one spec, MelnevoConfig.SPEC, that is loaded on both physical sides.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MelnevoConfig.SPEC);
        // Networking and advancement criteria are set up directly during construction, not in
        // response to a bus event.
        ModNetworking.register();
        MelnevoCriteria.register();

        // Passing a class subscribes its static @SubscribeEvent methods to the game-wide bus,
        // which carries gameplay events rather than mod-loading events.
        MinecraftForge.EVENT_BUS.register(MoneyCapability.class);
        MinecraftForge.EVENT_BUS.register(EcoCapability.class);
        MinecraftForge.EVENT_BUS.register(SuspicionCapability.class);
        MinecraftForge.EVENT_BUS.register(CompanyCapability.class);
        MinecraftForge.EVENT_BUS.register(PoliceManager.class);
        MinecraftForge.EVENT_BUS.register(VillageStructures.class);
        // A single method reference, so only onRegisterCommands is subscribed, not the whole
        // class.
        MinecraftForge.EVENT_BUS.addListener(Melnevo::onRegisterCommands);
    }

    /**
     * All command trees go into the one dispatcher from the event; a command that is not listed
     * here does not exist in game.
     */
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        MoneyCommand.register(dispatcher);
        CompanyCommand.register(dispatcher);
        IndustryCommand.register(dispatcher);
        MelnevoCommand.register(dispatcher);
        WorldgenDebugCommand.register(dispatcher);
    }
}
