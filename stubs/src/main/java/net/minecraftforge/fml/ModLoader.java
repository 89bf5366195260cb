// Stand-in for Forge's net.minecraftforge.fml.ModLoader: only what this mod calls.
package net.minecraftforge.fml;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

/**
 * The host's part of mod loading, for the launcher: construct the @Mod class, join @Mod.EventBusSubscriber classes,
 * then fire the mod-bus events in Forge's order (registries, capabilities, attributes, spawn rules, common and
 * client setup). Server-side events come from MinecraftServer.start()/tick() and PlayerList.
 */
public class ModLoader {
    public static IEventBus modBus() {
        return FMLJavaModLoadingContext.get().getModEventBus();
    }

    /** Makes the mod object (its constructor joins its registers and listeners to the buses). */
    public static Object constructMod(Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " has no @Mod");
        return modClass.getDeclaredConstructor().newInstance();
    }

    /** Registers the static @SubscribeEvent methods of a @Mod.EventBusSubscriber class on the bus it names. */
    public static void registerSubscriber(Class<?> cls) {
        Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null) throw new IllegalArgumentException(cls + " has no @Mod.EventBusSubscriber");
        // Only value() and bus() are read and modid() is ignored, whereas Forge uses modid to tie
        // the subscriber to its mod.
        boolean forThisSide = false;
        for (Dist d : sub.value()) forThisSide |= d == FMLEnvironment.dist;
        if (!forThisSide) return;
        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus() : MinecraftForge.EVENT_BUS).register(cls);
    }

    /** Fires RegisterEvent once per registry (blocks before items, and so on), filling every DeferredRegister. */
    public static void fireRegistration() {
        Set<ForgeRegistry<?>> order = new LinkedHashSet<>();
        order.add((ForgeRegistry<?>) ForgeRegistries.SOUND_EVENTS);
        order.add(RegistryManager.get(ForgeRegistries.Keys.FLUID_TYPES));
        order.add((ForgeRegistry<?>) ForgeRegistries.FLUIDS);
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ENCHANTMENTS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ENTITY_TYPES);
        order.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCK_ENTITY_TYPES);
        order.add((ForgeRegistry<?>) ForgeRegistries.MENU_TYPES);
        order.add((ForgeRegistry<?>) ForgeRegistries.POI_TYPES);
        order.add((ForgeRegistry<?>) ForgeRegistries.VILLAGER_PROFESSIONS);
        order.addAll(RegistryManager.all());
        for (ForgeRegistry<?> registry : order) modBus().post(new RegisterEvent(registry));
    }

    /**
     * After the registries: capabilities, entity attributes, spawn placements, common and client setup, then the
     * client registration events (renderers, overlays, key mappings...).
     */
    public static void fireSetup() {
        IEventBus bus = modBus();
        bus.post(new RegisterCapabilitiesEvent());
        bus.post(new EntityAttributeCreationEvent(ForgeHooks.getAttributesView()));
        bus.post(new SpawnPlacementRegisterEvent());
        bus.post(new FMLCommonSetupEvent());
        bus.post(new FMLClientSetupEvent());
        Minecraft.fireClientRegistration(bus, "melnevo");
    }

    /** Posts VillagerTradesEvent for every profession; returns the trades listeners added, by profession and level 1-5. */
    public static Map<VillagerProfession, Int2ObjectMap<List<VillagerTrades.ItemListing>>> fireVillagerTrades() {
        Map<VillagerProfession, Int2ObjectMap<List<VillagerTrades.ItemListing>>> all = new LinkedHashMap<>();
        for (VillagerProfession profession : ForgeRegistries.VILLAGER_PROFESSIONS.getValues()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            // Each level starts with an empty list, unlike Forge, which fills the lists with the
            // vanilla trades for the profession before posting. So listeners here see only the
            // trades that mods add.
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            all.put(profession, trades);
        }
        return all;
    }
}
