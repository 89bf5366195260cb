/*
 * Declares the Ponder plugin that MelnevoPonderIntegration.register hands to PonderIndex, so
 * Ponder can ask it for its mod id and then for its scenes. registerScenes routes every machine
 * through the private scene helper, which builds a melnevo-namespaced id and passes it, with a
 * schematic name and a MelnevoScenes storyboard method, to the registration helper. The scenes are
 * grouped into stand-alone machines, the recycling progression and automation or logistics blocks,
 * and the helper keeps no state of its own between calls.
 */
package com.melnevo.mod.compat.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/**
 * Ponder plugin that registers one interactive walkthrough scene per Melnevo
 * contraption.
 */
public class MelnevoPonderPlugin implements PonderPlugin {

    /**
     * Returns the same literal that scene uses as the ResourceLocation namespace, so changing one
     * without the other would split the plugin's mod id from the ids of the scenes it registers.
     */
    @Override
    public String getModId() {
        return "melnevo";
    }

    /**
     * Every entry goes through scene, so one call both names the component and attaches its
     * storyboard; adding a machine means adding one more line here with a matching MelnevoScenes
     * method.
     */
    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Each line passes the same name twice. The first becomes the component id melnevo:<name>,
        // and the second is handed to addStoryBoard unchanged as the schematic name. Renaming one
        // without the other ties the scene to a different id or schematic.
        scene(helper, "deposit_machine",           "deposit_machine",           MelnevoScenes::depositMachine);
        scene(helper, "shop",                      "shop",                      MelnevoScenes::shop);
        scene(helper, "eco_shop",                  "eco_shop",                  MelnevoScenes::ecoShop);
        scene(helper, "electronics_workbench",     "electronics_workbench",     MelnevoScenes::electronicsWorkbench);
        scene(helper, "label_forger",              "label_forger",              MelnevoScenes::labelForger);
        scene(helper, "bottle_compactor",          "bottle_compactor",          MelnevoScenes::bottleCompactor);
        scene(helper, "bottle_furnace",            "bottle_furnace",            MelnevoScenes::bottleFurnace);
        scene(helper, "bottle_infused_oven",       "bottle_infused_oven",       MelnevoScenes::bottleInfusedOven);
        scene(helper, "trash_can",                 "trash_can",                 MelnevoScenes::trashCan);
        scene(helper, "eco_beacon",                "eco_beacon",                MelnevoScenes::ecoBeacon);
        scene(helper, "bottle_launcher",           "bottle_launcher",           MelnevoScenes::bottleLauncher);
        scene(helper, "bottle_rocket",             "bottle_rocket",             MelnevoScenes::bottleRocket);
        scene(helper, "guide_book",                "guide_book",                MelnevoScenes::guideBook);
        scene(helper, "bottle_alchemiser",         "bottle_alchemiser",         MelnevoScenes::bottleAlchemiser);
        scene(helper, "bottle_sensor",             "bottle_sensor",             MelnevoScenes::bottleSensor);
        scene(helper, "deposit_activator",         "deposit_activator",         MelnevoScenes::depositActivator);
        scene(helper, "trash_can_dispenser",       "trash_can_dispenser",       MelnevoScenes::trashCanDispenser);
        scene(helper, "bottle_weather_machine",    "bottle_weather_machine",    MelnevoScenes::bottleWeatherMachine);
        // The storyboard method is named bottleArena while the strings say bottle_arena_block, so
        // the scene's id is melnevo:bottle_arena_block; the method name plays no part in any id.
        scene(helper, "bottle_arena_block",        "bottle_arena_block",        MelnevoScenes::bottleArena);

        // Recycling progression.
        scene(helper, "recycling_nexus",           "recycling_nexus",           MelnevoScenes::recyclingNexus);
        // The crushing and separating steps have their own scenes apart from the recycling_nexus
        // entry above.
        scene(helper, "bottle_crusher",            "bottle_crusher",            MelnevoScenes::bottleCrusher);
        scene(helper, "plastic_separator",         "plastic_separator",         MelnevoScenes::plasticSeparator);
        scene(helper, "recycling_factory",         "recycling_factory",         MelnevoScenes::recyclingFactory);
        scene(helper, "advanced_bottle_crusher",   "advanced_bottle_crusher",   MelnevoScenes::advancedBottleCrusher);
        scene(helper, "glass_cleaner",             "glass_cleaner",             MelnevoScenes::glassCleaner);
        scene(helper, "aluminium_processor",       "aluminium_processor",       MelnevoScenes::aluminiumProcessor);
        scene(helper, "bottle_printer",            "bottle_printer",            MelnevoScenes::bottlePrinter);
        scene(helper, "plastic_furnace",           "plastic_furnace",           MelnevoScenes::plasticFurnace);
        scene(helper, "material_separator",        "material_separator",        MelnevoScenes::materialSeparator);
        scene(helper, "industrial_recycler",       "industrial_recycler",       MelnevoScenes::industrialRecycler);
        scene(helper, "plastic_processor",         "plastic_processor",         MelnevoScenes::plasticProcessor);
        scene(helper, "glass_processor",           "glass_processor",           MelnevoScenes::glassProcessor);

        // Automation / logistics.
        scene(helper, "mechanical_adapter",        "mechanical_adapter",        MelnevoScenes::mechanicalAdapter);
        // The automation entries follow the same pattern, one storyboard per block, with no shared
        // scene between related blocks.
        scene(helper, "industrial_power_port",     "industrial_power_port",     MelnevoScenes::industrialPowerPort);
        scene(helper, "factory_control_panel",     "factory_control_panel",     MelnevoScenes::factoryControlPanel);
        scene(helper, "power_monitor",             "power_monitor",             MelnevoScenes::powerMonitor);
        scene(helper, "mechanical_warning_light",  "mechanical_warning_light",  MelnevoScenes::mechanicalWarningLight);
        scene(helper, "factory_controller",        "factory_controller",        MelnevoScenes::factoryController);
        scene(helper, "bottle_conveyor",           "bottle_conveyor",           MelnevoScenes::bottleConveyor);
        scene(helper, "recycling_pipe",            "recycling_pipe",            MelnevoScenes::recyclingPipe);
        scene(helper, "material_filter",           "material_filter",           MelnevoScenes::materialFilter);
        scene(helper, "recycling_hopper",          "recycling_hopper",          MelnevoScenes::recyclingHopper);
        scene(helper, "bottle_storage_crate",      "bottle_storage_crate",      MelnevoScenes::bottleStorageCrate);
    }

    /**
     * board is given as a method reference such as MelnevoScenes::shop, which fits the
     * PonderStoryBoard functional interface, so the storyboard code only runs when Ponder builds
     * the scene.
     */
    private void scene(PonderSceneRegistrationHelper<ResourceLocation> helper,
                       String component, String schematic, PonderStoryBoard board) {
        // For example, "trash_can" gives melnevo:trash_can; a ResourceLocation path only accepts
        // lowercase letters, digits and the characters / . _ -, so an uppercase letter or a space
        // in a name would throw here while scenes are being registered.
        ResourceLocation componentId = new ResourceLocation("melnevo", component);
        // The schematic is passed as the raw string rather than a ResourceLocation, and the same
        // componentId ties the storyboard to the block the player ponders.
        helper.addStoryBoard(componentId, schematic, board);
    }
}
