/*
 * Wires the mod's client-only pieces into Forge's mod-bus registration events: menu screens, item
 * model properties, entity and block-entity renderers, model layers, key mappings, HUD overlays, a
 * tooltip component factory and a spawn egg tint. Forge calls each listener when its event fires,
 * and the class keeps no state of its own. Screen and item-property registration is deferred
 * through enqueueWork, while the Ponder hook runs directly in client setup. Entity and
 * block-entity renderers are split across two listeners of the same RegisterRenderers event. The
 * layer definitions registered here are what the corgi, golem, rat and creeper renderers look up
 * when they are built.
 */
package com.melnevo.mod.client;

import com.melnevo.mod.client.entity.GarbageGolemModel;
import com.melnevo.mod.client.entity.GarbageGolemRenderer;
import com.melnevo.mod.client.entity.PossessedBottleRenderer;
import com.melnevo.mod.client.entity.RecyclerCatRenderer;
import com.melnevo.mod.client.entity.RecyclerCorgiModel;
import com.melnevo.mod.client.entity.RecyclerCorgiRenderer;
import com.melnevo.mod.client.scrapyard.BottleCreeperModel;
import com.melnevo.mod.client.scrapyard.BottleCreeperRenderer;
import com.melnevo.mod.client.scrapyard.MegaDumpsterRenderer;
import com.melnevo.mod.client.scrapyard.RecyclingMachineRenderer;
import com.melnevo.mod.client.scrapyard.ScrapRatModel;
import com.melnevo.mod.client.scrapyard.ScrapRatRenderer;
import com.melnevo.mod.client.screen.BottleAlchemiserScreen;
import com.melnevo.mod.client.screen.BottleBagScreen;
import com.melnevo.mod.client.screen.BottleCompactorScreen;
import com.melnevo.mod.client.screen.BottleInfusedOvenScreen;
import com.melnevo.mod.client.screen.DepositMachineScreen;
import com.melnevo.mod.client.screen.EcoShopScreen;
import com.melnevo.mod.client.screen.ElectronicsWorkbenchScreen;
import com.melnevo.mod.client.screen.IndustryMachineScreen;
import com.melnevo.mod.client.screen.LabelForgerScreen;
import com.melnevo.mod.client.screen.QualityMachineScreen;
import com.melnevo.mod.client.screen.ShopScreen;
import com.melnevo.mod.client.screen.TrashCanScreen;
import com.melnevo.mod.client.site.SiteBossRenderer;
import com.melnevo.mod.client.tooltip.ClientBottlePaintTooltip;
import com.melnevo.mod.client.truck.MelnevoTruckRenderer;
import com.melnevo.mod.client.truck.TruckCrewRenderer;
import com.melnevo.mod.client.truck.TruckForemanRenderer;
import com.melnevo.mod.client.underground.ConductorBossRenderer;
import com.melnevo.mod.client.underground.RecyclerBossRenderer;
import com.melnevo.mod.compat.ponder.MelnevoPonderIntegration;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.item.BottleLauncherItem;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Bound to the mod event bus and to the physical client only, so the client classes these
 * listeners reference are not loaded through this class on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * The Ponder check runs immediately on the setup thread, while everything inside the lambda
     * waits for enqueueWork.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Ponder's classes are touched only when Create (which ships Ponder) is loaded.
        if (ModList.get().isLoaded("create")) {
            MelnevoPonderIntegration.register();
        }
        // enqueueWork runs the lambda later on the main thread rather than on the parallel
        // mod-loading threads, so these vanilla registrations are made from the main thread.
        event.enqueueWork(() -> {
            // Each menu type is bound to a factory that builds its screen from the menu, the
            // player inventory and the title when that menu is opened; a menu type with no entry
            // here has no screen bound to it by this class.
            MenuScreens.m_96206_(ModMenus.DEPOSIT_MACHINE.get(), (menu, inv, title) -> new DepositMachineScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.SHOP.get(), (menu, inv, title) -> new ShopScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.ECO_SHOP.get(), (menu, inv, title) -> new EcoShopScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.BOTTLE_BAG.get(), (menu, inv, title) -> new BottleBagScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.TRASH_CAN.get(), (menu, inv, title) -> new TrashCanScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.ELECTRONICS_WORKBENCH.get(), (menu, inv, title) -> new ElectronicsWorkbenchScreen(menu, inv, title));

            // The machine menus follow the same menu-to-screen pattern, and get() is called inside
            // the deferred work, after the menu registry has been filled.
            MenuScreens.m_96206_(ModMenus.LABEL_FORGER.get(), (menu, inv, title) -> new LabelForgerScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.BOTTLE_COMPACTOR.get(), (menu, inv, title) -> new BottleCompactorScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.BOTTLE_ALCHEMISER.get(), (menu, inv, title) -> new BottleAlchemiserScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.BOTTLE_INFUSED_OVEN.get(), (menu, inv, title) -> new BottleInfusedOvenScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.QUALITY_MACHINE.get(), (menu, inv, title) -> new QualityMachineScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.INDUSTRY_MACHINE.get(), (menu, inv, title) -> new IndustryMachineScreen(menu, inv, title));

            // One property id shared by the three empty-bottle items: 1.0 when dirty, 0.0 when
            // clean, so their model overrides must all test melnevo:dirty.
            ResourceLocation dirty = new ResourceLocation("melnevo", "dirty");
            // The same lambda is repeated because a property is registered per item; the value
            // comes only from EmptyBottleItem.isDirty, and the level, holder entity and seed
            // arguments are ignored.
            ItemProperties.register(ModItems.EMPTY_BOTTLE.get(), dirty,
                    (stack, level, entity, seed) -> EmptyBottleItem.isDirty(stack) ? 1.0F : 0.0F);
            ItemProperties.register(ModItems.EMPTY_BOTTLE_ALUMINIUM.get(), dirty,
                    (stack, level, entity, seed) -> EmptyBottleItem.isDirty(stack) ? 1.0F : 0.0F);
            ItemProperties.register(ModItems.EMPTY_BOTTLE_PLASTIC.get(), dirty,
                    (stack, level, entity, seed) -> EmptyBottleItem.isDirty(stack) ? 1.0F : 0.0F);

            // Reports 1.0 while the launcher is loaded and 0.0 otherwise, for model overrides
            // keyed on melnevo:loaded.
            ItemProperties.register(ModItems.BOTTLE_LAUNCHER.get(), new ResourceLocation("melnevo", "loaded"),
                    (stack, level, entity, seed) -> BottleLauncherItem.isLoaded(stack) ? 1.0F : 0.0F);
        });
    }

    /**
     * Binds renderer factories rather than renderer objects; Forge builds each renderer later with
     * its context, and an entity type missing from this list has no renderer bound by it.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Thrown bottles reuse the vanilla thrown-item renderer, which draws the projectile as its
        // item.
        event.registerEntityRenderer(ModEntities.THROWN_BOTTLE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.RECYCLER_CORGI.get(), RecyclerCorgiRenderer::new);
        event.registerEntityRenderer(ModEntities.RECYCLER_CAT.get(), RecyclerCatRenderer::new);
        event.registerEntityRenderer(ModEntities.POSSESSED_BOTTLE.get(), PossessedBottleRenderer::new);
        event.registerEntityRenderer(ModEntities.GARBAGE_GOLEM.get(), GarbageGolemRenderer::new);
        // The titan has no art of its own; it is drawn as the zombie it extends.
        event.registerEntityRenderer(ModEntities.TRASH_TITAN.get(), ZombieRenderer::new);
        // NoopRenderer draws nothing, so the bench seat entity is never visible.
        event.registerEntityRenderer(com.melnevo.mod.init.ModEntities.BENCH_SEAT.get(), net.minecraft.client.renderer.entity.NoopRenderer::new);
        event.registerEntityRenderer(ModScrapYardEntities.SCRAP_RAT.get(), ScrapRatRenderer::new);
        event.registerEntityRenderer(ModScrapYardEntities.BOTTLE_CREEPER.get(), BottleCreeperRenderer::new);
        event.registerEntityRenderer(ModScrapYardEntities.RECYCLING_MACHINE.get(), RecyclingMachineRenderer::new);
        event.registerEntityRenderer(ModScrapYardEntities.SCRAP_GUARDIAN.get(), com.melnevo.mod.client.scrapyard.ScrapGuardianRenderer::new);
        event.registerEntityRenderer(ModScrapYardEntities.SCRAP_GOLEM.get(), com.melnevo.mod.client.scrapyard.ScrapGolemRenderer::new);
        // The truck and its crew come from a separate entity registry holder, written here with
        // fully qualified names.
        event.registerEntityRenderer(com.melnevo.mod.init.ModTruckEntities.MELNEVO_TRUCK.get(), MelnevoTruckRenderer::new);
        // The three truck crewmen share one biped renderer.
        event.registerEntityRenderer(com.melnevo.mod.init.ModTruckEntities.MELNEVO_COLLECTOR.get(), ctx -> new TruckCrewRenderer<>(ctx, "melnevo_collector", 0.32f));
        // Only the name string and the float differ between the three crew entries; each lambda
        // builds a fresh TruckCrewRenderer from the context.
        event.registerEntityRenderer(com.melnevo.mod.init.ModTruckEntities.TRUCK_ENFORCER.get(), ctx -> new TruckCrewRenderer<>(ctx, "truck_enforcer", 0.45f));
        event.registerEntityRenderer(com.melnevo.mod.init.ModTruckEntities.SENIOR_RECYCLER.get(), ctx -> new TruckCrewRenderer<>(ctx, "senior_recycler", 0.36f));
        event.registerEntityRenderer(com.melnevo.mod.init.ModTruckEntities.TRUCK_FOREMAN.get(), TruckForemanRenderer::new);
        // Bosses.
        event.registerEntityRenderer(com.melnevo.mod.init.ModUndergroundEntities.RECYCLER_BOSS.get(), RecyclerBossRenderer::new);
        event.registerEntityRenderer(com.melnevo.mod.init.ModUndergroundEntities.CONDUCTOR_BOSS.get(), ConductorBossRenderer::new);
        // One SiteBossRenderer class serves all five site bosses; each entry hands it a different
        // SiteBoss constant as its per-boss input.
        event.registerEntityRenderer(com.melnevo.mod.init.ModSiteBosses.WASTE_FOREMAN.get(), ctx -> new SiteBossRenderer(ctx, com.melnevo.mod.worldgen.structures.SiteBoss.WASTE_FOREMAN));
        event.registerEntityRenderer(com.melnevo.mod.init.ModSiteBosses.KILN_WARDEN.get(), ctx -> new SiteBossRenderer(ctx, com.melnevo.mod.worldgen.structures.SiteBoss.KILN_WARDEN));
        event.registerEntityRenderer(com.melnevo.mod.init.ModSiteBosses.SORTER_PRIME.get(), ctx -> new SiteBossRenderer(ctx, com.melnevo.mod.worldgen.structures.SiteBoss.SORTER_PRIME));
        event.registerEntityRenderer(com.melnevo.mod.init.ModSiteBosses.VAULT_KEEPER.get(), ctx -> new SiteBossRenderer(ctx, com.melnevo.mod.worldgen.structures.SiteBoss.VAULT_KEEPER));
        event.registerEntityRenderer(com.melnevo.mod.init.ModSiteBosses.INDUSTRIAL_RECYCLER.get(), ctx -> new SiteBossRenderer(ctx, com.melnevo.mod.worldgen.structures.SiteBoss.INDUSTRIAL_RECYCLER));
    }

    /**
     * Registers the baked-model layer for each LAYER key; a renderer that asks for one of these
     * layers needs its definition registered here, since the layer event fires before renderers
     * are built.
     */
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // createBodyLayer is passed as a supplier, so the model's mesh is built only when Forge
        // requests it.
        event.registerLayerDefinition(RecyclerCorgiRenderer.LAYER, RecyclerCorgiModel::createBodyLayer);
        event.registerLayerDefinition(GarbageGolemRenderer.LAYER, GarbageGolemModel::createBodyLayer);
        event.registerLayerDefinition(ScrapRatRenderer.LAYER, ScrapRatModel::createBodyLayer);
        event.registerLayerDefinition(BottleCreeperRenderer.LAYER, BottleCreeperModel::createBodyLayer);
    }

    /**
     * Registering is what makes the two mappings show in the controls screen and receive key
     * presses; the mappings themselves are static fields created when MelnevoKeyMappings is first
     * loaded.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(MelnevoKeyMappings.TOGGLE_HUD);
        event.register(MelnevoKeyMappings.PLACE_BOTTLE);
    }

    @SubscribeEvent
    public static void registerOverlays(net.minecraftforge.client.event.RegisterGuiOverlaysEvent event) {
        // Each HUD is added through its shared INSTANCE above all vanilla overlays, under an id
        // that must be unique within the mod.
        event.registerAboveAll("melnevo_money", com.melnevo.mod.client.hud.MoneyHud.INSTANCE);
        event.registerAboveAll("melnevo_eco", com.melnevo.mod.client.hud.EcoHud.INSTANCE);
        event.registerAboveAll("melnevo_suspicion", com.melnevo.mod.client.hud.SuspicionHud.INSTANCE);
    }

    /**
     * A second listener on the same RegisterRenderers event as registerRenderers; it binds only
     * block-entity renderers, so it and registerRenderers bind different kinds of renderer.
     */
    @SubscribeEvent
    public static void registerBlockRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderers are bound per block-entity type; only the deposit machine and the mega
        // dumpster get one here.
        event.registerBlockEntityRenderer(ModBlockEntities.DEPOSIT_MACHINE.get(),
                com.melnevo.mod.client.render.DepositMachineRenderer::new);
        event.registerBlockEntityRenderer(com.melnevo.mod.init.ModScrapYardBlockEntities.MEGA_DUMPSTER.get(),
                MegaDumpsterRenderer::new);
    }

    @SubscribeEvent
    public static void registerTooltipComponents(
            net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent event) {
        // Maps the BottlePaintTooltip data class to a client component built by
        // ClientBottlePaintTooltip's constructor, so a tooltip carrying that data is drawn by it.
        event.register(com.melnevo.mod.item.BottlePaintTooltip.class, ClientBottlePaintTooltip::new);
    }

    /**
     * The tint depends only on the layer index: 0 gives 0x1B4E20, and any other layer gives
     * 0xF7A51C, so a stack's data never changes it.
     */
    @SubscribeEvent
    public static void registerItemColors(net.minecraftforge.client.event.RegisterColorHandlersEvent.Item event) {
        // Spawn egg: tint layer 0 = body, layer 1 = spots.
        event.register((stack, layer) -> layer == 0 ? 0x1B4E20 : 0xF7A51C,
                com.melnevo.mod.init.ModItems.MELNEVO_TRUCK_SPAWN_EGG.get());
    }
}
