/*
 * Defines one creative-mode tab and fills it with the mod's content. A DeferredRegister holds the
 * tab. The tab's builder is given a title key, an icon and a display lambda that passes entries
 * one at a time to the output it receives. Entries are read from several static holders (ModItems,
 * ModBlocks, ModBottleTypes, ModFluids, ModScrapYardBlocks, ModTruckItems), so their entries must
 * already be registered whenever the icon or display lambda runs. TABS must itself be registered
 * on the mod event bus before the tab exists at all.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.fluid.ModFluids;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The class has only static fields and no methods, so the whole tab is defined while the class
 * initialises. Java runs static initialisers in text order, which is why TABS comes before
 * MELNEVO_TAB. MELNEVO_TAB calls TABS.register while it initialises. If the two were swapped, TABS
 * would still be null at that moment, the call would throw a NullPointerException and the class
 * would fail to load.
 */
public class ModCreativeTab {
    
    /**
     * Deferred register for creative tabs in the "melnevo" namespace. Entries added to it exist
     * only after TABS itself has been registered with the mod event bus. Until then MELNEVO_TAB
     * holds no value, and calling its get() throws instead of returning null.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(
                    Registries.f_279569_,
                    "melnevo"
            );
    
    /**
     * Registered under the path "melnevo" in the "melnevo" namespace, so the tab id is
     * melnevo:melnevo, and a second entry with that name on TABS would clash. The builder supplier
     * runs once, when the tab registry is filled, not when this field is initialised. The tab is
     * placed after the vanilla tab CreativeModeTabs.f_256797_. The string "itemGroup.melnevo" is
     * passed as a key, so renaming it means changing every place that keys on it. The icon lambda
     * creates a new COLA stack on every call, and COLA must be registered by the time it is first
     * called.
     */
    public static final RegistryObject<CreativeModeTab> MELNEVO_TAB =
            TABS.register(
                    "melnevo",
                    () -> CreativeModeTab.builder()
                            .withTabsBefore(
                                    CreativeModeTabs
                                            .f_256797_
                            )
                            .m_257941_(Component.m_237115_(
                                    "itemGroup.melnevo"))
                            .m_257737_(() -> new ItemStack(
                                    ModItems.COLA.get()))
                            .m_257501_((params, output) -> {
                                
                                // ── Puste butelki ────────────────────────
                                output.m_246326_(ModItems.EMPTY_BOTTLE.get());
                                // Entries reach output in the order the calls are written, so the
                                // three empty bottles are passed before any drink. Moving a line
                                // changes only where its entry falls in that sequence. Nothing
                                // else in the lambda depends on position.
                                output.m_246326_(ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
                                output.m_246326_(ModItems.EMPTY_BOTTLE_PLASTIC.get());
                                
                                // ── Napoje ───────────────────────────────
                                ModItems.DRINKS.values().forEach(drink ->
                                        output.m_246326_(drink.get()));
                                // The forEach above passes every value of ModItems.DRINKS in the
                                // order that map's values() iterates, which depends on the map
                                // type behind DRINKS. An empty map adds nothing. RECYCLING_TABLET
                                // is added only after the whole map has been walked, so it comes
                                // after the last drink.
                                output.m_246326_(ModItems.RECYCLING_TABLET.get());
                                
                                // ── Bloki ────────────────────────────────
                                output.m_246326_(ModBlocks.BOTTLE_CAGE.get());
                                // From here ModBlocks values go through the same m_246326_ as
                                // ModItems values, so that method's parameter has a type that both
                                // kinds of value fit.
                                output.m_246326_(ModBlocks.BOTTLE_PALLET.get());
                                output.m_246326_(ModBlocks.CARDBOARD_BOXES.get());
                                output.m_246326_(ModBlocks.CLEANING_EQUIPMENT.get());
                                output.m_246326_(ModBlocks.DELIVERY_PALLET.get());
                                output.m_246326_(ModBlocks.EMPLOYEE_LOCKER.get());
                                output.m_246326_(ModBlocks.FACTORY_BANNER.get());
                                output.m_246326_(ModBlocks.FORKLIFT_PARKING.get());
                                output.m_246326_(ModBlocks.INDUSTRIAL_LIGHT.get());
                                output.m_246326_(ModBlocks.INDUSTRIAL_PIPE.get());
                                output.m_246326_(ModBlocks.PLASTIC_CRATE_BLUE.get());
                                output.m_246326_(ModBlocks.PLASTIC_CRATE_GREEN.get());
                                output.m_246326_(ModBlocks.PLASTIC_CRATE_RED.get());
                                // The crate colours run blue, green, red and the container colours
                                // blue, green, yellow. Each colour is its own field and no loop
                                // produces them, so a new colour needs its own line placed next to
                                // its siblings.
                                output.m_246326_(ModBlocks.RECYCLING_CONTAINER_BLUE.get());
                                output.m_246326_(ModBlocks.RECYCLING_CONTAINER_GREEN.get());
                                output.m_246326_(ModBlocks.RECYCLING_CONTAINER_YELLOW.get());
                                output.m_246326_(ModBlocks.RETURN_POINT_SIGN.get());
                                output.m_246326_(ModBlocks.SECURITY_CAMERA.get());
                                output.m_246326_(ModBlocks.STORAGE_RACK.get());
                                output.m_246326_(ModBlocks.TRAFFIC_CONE.get());
                                output.m_246326_(ModBlocks.TRASH_BAGS.get());
                                output.m_246326_(ModBlocks.WAREHOUSE_SHELF.get());
                                output.m_246326_(ModBlocks.WARNING_SIGN.get());
                                // The bottle machines continue the same block run with no new
                                // heading. Section comments group lines for the reader only and
                                // have no effect on what output receives.
                                output.m_246326_(ModBlocks.BOTTLE_WASHER.get());
                                output.m_246326_(ModBlocks.BOTTLE_DRYER.get());
                                output.m_246326_(ModBlocks.BOTTLE_INSPECTOR.get());
                                output.m_246326_(ModBlocks.BOTTLE_REPAIR_STATION.get());
                                output.m_246326_(ModBlocks.BOTTLE_SORTER.get());
                                
                                // ── Kosze ────────────────────────────────
                                output.m_246326_(ModItems.SMALL_BAG.get());
                                // Each .get() resolves a registry holder at the moment the lambda
                                // runs. If any one of them is not registered, get() throws and the
                                // lambda stops at that line. None of the entries below it are then
                                // passed to output, so one missing registration cuts off
                                // everything listed after it.
                                output.m_246326_(ModItems.MEDIUM_BAG.get());
                                output.m_246326_(ModItems.LARGE_BAG.get());
                                output.m_246326_(ModItems.LEATHER_BAG.get());
                                output.m_246326_(ModItems.IRON_CRATE.get());
                                output.m_246326_(ModItems.GOLDEN_CRATE.get());
                                
                                // ── Automaty ─────────────────────────────
                                output.m_246326_(ModBlocks.DEPOSIT_MACHINE.get());
                                // DEPOSIT_MACHINE, SHOP and TRASH_CAN come from ModBlocks like the
                                // decoration blocks above but sit in their own section. Their
                                // place is set only by where these lines stand.
                                output.m_246326_(ModBlocks.SHOP.get());
                                output.m_246326_(ModBlocks.TRASH_CAN.get());
                                
                                // ── Monety ───────────────────────────────
                                output.m_246326_(ModItems.COPPER_COIN.get());
                                // Only two coin entries are listed. Nothing in this lambda scans
                                // ModItems, so a new coin item is passed to output only once a
                                // line for it is added here.
                                output.m_246326_(ModItems.SILVER_COIN.get());
                                
                                // ── Materialy recyclingowe ───────────────
                                output.m_246326_(ModItems.ALUMINIUM_SHEET.get());
                                output.m_246326_(ModItems.PLASTIC_PELLETS.get());
                                output.m_246326_(ModItems.BOTTLE_MOLD.get());
                                output.m_246326_(ModItems.CAN_MOLD.get());
                                // The three mold entries are separate fields. Removing one from
                                // ModItems means deleting its line here as well, or the class will
                                // not compile.
                                output.m_246326_(ModItems.PLASTIC_BOTTLE_MOLD.get());
                                output.m_246326_(ModItems.LEATHER_STRAP.get());
                                output.m_246326_(ModItems.IRON_CRATE_FRAME.get());
                                output.m_246326_(ModItems.GOLDEN_CRATE_FRAME.get());
                                
                                // ── Stanowiska i komponenty ──────────────
                                output.m_246326_(ModBlocks.ELECTRONICS_WORKBENCH.get());
                                // Sections mix holders freely: two ModBlocks entries open this one
                                // and a ModBlocks entry closes it, with ModItems entries in
                                // between. output sees only one flat sequence, whatever holder
                                // each entry comes from.
                                output.m_246326_(ModBlocks.LABEL_FORGER.get());
                                output.m_246326_(ModItems.COPPER_WIRE.get());
                                output.m_246326_(ModItems.MICROCHIP.get());
                                output.m_246326_(ModItems.CAPACITOR.get());
                                output.m_246326_(ModItems.SIGNAL_ANTENNA.get());
                                output.m_246326_(ModItems.ENCRYPTED_DATA_CARD.get());
                                output.m_246326_(ModItems.HACKED_FIRMWARE.get());
                                output.m_246326_(ModItems.SIGNAL_JAMMER.get());
                                output.m_246326_(ModItems.CREDIT_CHIP_DUPLICATOR.get());
                                output.m_246326_(ModItems.SHOP_TERMINAL_OVERRIDE.get());
                                output.m_246326_(ModItems.GUIDE_BOOK.get());
                                // ECO_SHOP and the SHOP added in the Automaty section are separate
                                // ModBlocks fields, so each is passed once and both are listed.
                                output.m_246326_(ModBlocks.ECO_SHOP.get());
                                
                                // ── Narzędzia ────────────────────────────
                                output.m_246326_(ModItems.RECYCLED_PICKAXE.get());
                                output.m_246326_(ModItems.PLASTIC_SHOVEL.get());
                                output.m_246326_(ModItems.BOTTLE_LAUNCHER.get());
                                output.m_246326_(ModItems.RECYCLING_CHAMPION_BADGE.get());
                                
                                // ── Blocki przetworzone ──────────────────
                                output.m_246326_(ModBlocks.COMPRESSED_BOTTLE_CUBE.get());
                                // ALUMINIUM_BLOCK and PLASTIC_BLOCK are ModBlocks fields, distinct
                                // from the ALUMINIUM_SHEET and PLASTIC_PELLETS items in the
                                // materials section, and each is passed once.
                                output.m_246326_(ModBlocks.ALUMINIUM_BLOCK.get());
                                output.m_246326_(ModBlocks.PLASTIC_BLOCK.get());
                                
                                // ── Bottle Rocket ────────────────────────
                                output.m_246326_(ModItems.BOTTLE_ROCKET.get());
                                // Under the Bottle Rocket heading only the first entry is the
                                // rocket item. The two compressed cubes, the compactor and the
                                // furnace after it are ModBlocks fields, separate from
                                // COMPRESSED_BOTTLE_CUBE, ALUMINIUM_BLOCK and PLASTIC_BLOCK in the
                                // section above.
                                output.m_246326_(ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get());
                                output.m_246326_(ModBlocks.PLASTIC_COMPRESSED_CUBE.get());
                                output.m_246326_(ModBlocks.BOTTLE_COMPACTOR.get());
                                output.m_246326_(ModBlocks.BOTTLE_FURNACE.get());
                                
                                // ── Zbroje ──────────────────────────────────
                                output.m_246326_(ModItems.RECYCLED_GLASS_HELMET.get());
                                // The armour list has twelve entries: three materials times four
                                // pieces, each in helmet, chestplate, leggings, boots order. A
                                // fourth material would add four more lines, which keep the same
                                // piece order if the pattern is to hold.
                                output.m_246326_(ModItems.RECYCLED_GLASS_CHESTPLATE.get());
                                output.m_246326_(ModItems.RECYCLED_GLASS_LEGGINGS.get());
                                output.m_246326_(ModItems.RECYCLED_GLASS_BOOTS.get());
                                output.m_246326_(ModItems.RECYCLED_ALUMINIUM_HELMET.get());
                                output.m_246326_(ModItems.RECYCLED_ALUMINIUM_CHESTPLATE.get());
                                output.m_246326_(ModItems.RECYCLED_ALUMINIUM_LEGGINGS.get());
                                output.m_246326_(ModItems.RECYCLED_ALUMINIUM_BOOTS.get());
                                output.m_246326_(ModItems.RECYCLED_PLASTIC_HELMET.get());
                                output.m_246326_(ModItems.RECYCLED_PLASTIC_CHESTPLATE.get());
                                output.m_246326_(ModItems.RECYCLED_PLASTIC_LEGGINGS.get());
                                output.m_246326_(ModItems.RECYCLED_PLASTIC_BOOTS.get());
                                
                                // ── Dodatkowe bloki i przedmioty ──
                                output.m_246326_(ModBlocks.ECO_BEACON.get());
                                // This is the last headed section before the Garden comment.
                                // Entries from both holders are mixed here without grouping, so
                                // the written order is the only order they have.
                                output.m_246326_(ModItems.RECYCLER_CORGI_SPAWN_EGG.get());
                                output.m_246326_(ModItems.RECYCLER_CAT_SPAWN_EGG.get());
                                output.m_246326_(ModBlocks.BOTTLE_ALCHEMISER.get());
                                output.m_246326_(ModItems.BOTTLED_POTION.get());
                                output.m_246326_(ModItems.MESSAGE_IN_A_BOTTLE.get());
                                // The four deposit upgrade tiers, TIER1 to TIER4, are each listed
                                // by hand. A fifth tier field in ModItems would not be passed here
                                // until a line for it is added after TIER4.
                                output.m_246326_(ModItems.DEPOSIT_UPGRADE_TIER1.get());
                                output.m_246326_(ModItems.DEPOSIT_UPGRADE_TIER2.get());
                                output.m_246326_(ModItems.DEPOSIT_UPGRADE_TIER3.get());
                                output.m_246326_(ModItems.DEPOSIT_UPGRADE_TIER4.get());
                                output.m_246326_(ModItems.BOTTLE_BOAT.get());
                                output.m_246326_(ModItems.CAN_CART.get());
                                output.m_246326_(ModItems.BOTTLE_CANVAS.get());
                                output.m_246326_(ModBlocks.BOTTLE_INFUSED_OVEN.get());
                                output.m_246326_(ModItems.CHARGED_STEAK.get());
                                output.m_246326_(ModItems.FRUITY_TOAST.get());
                                output.m_246326_(ModItems.FIZZY_POTATO.get());
                                output.m_246326_(ModItems.CITRUS_FISH.get());
                                output.m_246326_(ModBlocks.BOTTLE_SENSOR.get());
                                output.m_246326_(ModBlocks.DEPOSIT_ACTIVATOR.get());
                                output.m_246326_(ModBlocks.TRASH_CAN_DISPENSER.get());
                                // The five reputation trophies run from BRONZE to LEGEND in fixed
                                // written order. Each is a separate field, so renaming any of them
                                // in ModItems has to be matched here or compilation fails.
                                output.m_246326_(ModItems.REPUTATION_TROPHY_BRONZE.get());
                                output.m_246326_(ModItems.REPUTATION_TROPHY_SILVER.get());
                                output.m_246326_(ModItems.REPUTATION_TROPHY_GOLD.get());
                                output.m_246326_(ModItems.REPUTATION_TROPHY_DIAMOND.get());
                                output.m_246326_(ModItems.REPUTATION_TROPHY_LEGEND.get());
                                output.m_246326_(ModItems.PETAL_BOTTLE.get());
                                // MOLTEN_ALUMINIUM is a ModItems field, separate from the
                                // ModFluids buckets near the end. Only the buckets depend on
                                // ModFluids being registered.
                                output.m_246326_(ModItems.MOLTEN_ALUMINIUM.get());
                                output.m_246326_(ModItems.SPICED_PLASTIC_PELLETS.get());
                                output.m_246326_(ModItems.FROZEN_BOTTLE_CORE.get());
                                // The lambda has no conditions, so these four seasonal trophies,
                                // like every other entry, are passed each time the lambda runs.
                                output.m_246326_(ModItems.SEASONAL_TROPHY_SPRING.get());
                                output.m_246326_(ModItems.SEASONAL_TROPHY_SUMMER.get());
                                output.m_246326_(ModItems.SEASONAL_TROPHY_AUTUMN.get());
                                output.m_246326_(ModItems.SEASONAL_TROPHY_WINTER.get());
                                // BOTTLE_ARENA_BLOCK is a ModBlocks field. ModItems.BOTTLE_ARENA,
                                // added much further down, is a different field, so each appears
                                // once in its own place.
                                output.m_246326_(ModBlocks.BOTTLE_ARENA_BLOCK.get());
                                output.m_246326_(ModItems.BLACK_MARKET_TOKEN.get());
                                output.m_246326_(ModItems.FAKE_INSURANCE.get());
                                output.m_246326_(ModItems.BOTTLE_TRACK.get());
                                output.m_246326_(ModItems.LAUNCH_RAMP.get());
                                output.m_246326_(ModItems.GHOST_GLASS.get());
                                // This spawn egg sits among ordinary items, not in the spawn-egg
                                // sections at the end. Eggs are spread across several places,
                                // including the RECYCLER_CORGI and RECYCLER_CAT entries above, so
                                // finding all of them means searching the whole lambda.
                                output.m_246326_(ModItems.SPECTRE_BOTTLE.get());
                                output.m_246326_(ModItems.POSSESSED_BOTTLE_SPAWN_EGG.get());
                                output.m_246326_(ModItems.BOTTLE_MAP.get());
                                output.m_246326_(ModItems.BOTTLE_COMPASS.get());
                                output.m_246326_(ModItems.BOTTLE_XYLOPHONE.get());
                                output.m_246326_(ModItems.CAN_DRUM.get());
                                output.m_246326_(ModItems.MELNEVO_GAZETTE.get());
                                // BOTTLE_WEATHER_MACHINE and RECYCLING_NEXUS are ModBlocks fields
                                // placed between ModItems entries. Switching holders inside a run
                                // needs nothing extra, because each call stands on its own.
                                output.m_246326_(ModBlocks.BOTTLE_WEATHER_MACHINE.get());
                                output.m_246326_(ModBlocks.RECYCLING_NEXUS.get());
                                output.m_246326_(ModItems.INFINITE_BOTTLE.get());
                                // BOTTLE_BRICK is the first brick entry, but its colour variants
                                // come later in two separate runs: STAINED, BLUE and RED first,
                                // then DARK, GREEN, YELLOW, WHITE and BLACK. Grouping them would
                                // mean moving those lines next to this one.
                                output.m_246326_(ModBlocks.BOTTLE_BRICK.get());
                                output.m_246326_(ModBlocks.BOTTLE_CAP_FLOOR.get());
                                output.m_246326_(ModBlocks.RECYCLED_GLASS_BLOCK.get());
                                output.m_246326_(ModBlocks.COMPRESSED_TRASH_BLOCK.get());
                                output.m_246326_(ModBlocks.BOTTLE_CAP_MOSAIC.get());
                                output.m_246326_(ModBlocks.BOTTLE_CHANDELIER.get());
                                output.m_246326_(ModBlocks.BOTTLE_WIND_CHIME.get());
                                output.m_246326_(ModBlocks.RECYCLED_GLASS_PANE.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_PICKAXE.get());
                                output.m_246326_(ModItems.GLASS_SHARD_SWORD.get());
                                output.m_246326_(ModItems.ALUMINIUM_SHIELD.get());
                                output.m_246326_(ModItems.TRASH_CAN_LID.get());
                                output.m_246326_(ModItems.SODA_GRENADE.get());
                                output.m_246326_(ModItems.COFFEE_THERMOS.get());
                                output.m_246326_(ModItems.LUCKY_BOTTLE_CHARM.get());
                                output.m_246326_(ModItems.ECO_WAND.get());
                                // The five lore books, LORE_BOOK_1 to LORE_BOOK_5, are written out
                                // one by one with no loop over a count, so changing how many there
                                // are means adding or removing lines.
                                output.m_246326_(ModItems.LORE_BOOK_1.get());
                                output.m_246326_(ModItems.LORE_BOOK_2.get());
                                output.m_246326_(ModItems.LORE_BOOK_3.get());
                                output.m_246326_(ModItems.LORE_BOOK_4.get());
                                output.m_246326_(ModItems.LORE_BOOK_5.get());
                                // The five clothing entries, the four RECYCLER pieces and
                                // PARK_RANGER_HAT, are ModItems fields like the armour but sit in
                                // a different part of the list.
                                output.m_246326_(ModItems.RECYCLER_HAT.get());
                                output.m_246326_(ModItems.RECYCLER_SHIRT.get());
                                output.m_246326_(ModItems.RECYCLER_PANTS.get());
                                output.m_246326_(ModItems.RECYCLER_BOOTS.get());
                                output.m_246326_(ModItems.PARK_RANGER_HAT.get());
                                output.m_246326_(ModItems.COLA_FLOAT.get());
                                output.m_246326_(ModItems.SMOOTHIE_BOWL.get());
                                output.m_246326_(ModItems.BUBBLE_TEA_DELUXE.get());
                                // Garden
                                output.m_246326_(ModBlocks.COMPOST_PILE.get());
                                // The Garden run is five ModBlocks entries. After them ModItems
                                // entries resume with no new heading, starting at BOTTLE_BACKPACK.
                                output.m_246326_(ModBlocks.BOTTLE_TREE_DECORATION.get());
                                output.m_246326_(ModBlocks.TRASH_CAN_PLANTER.get());
                                output.m_246326_(ModBlocks.BOTTLE_CAP_PATH.get());
                                output.m_246326_(ModBlocks.FERTILE_SOIL.get());
                                output.m_246326_(ModItems.BOTTLE_BACKPACK.get());
                                output.m_246326_(ModItems.MAGNETIC_BOTTLE_MAGNET.get());
                                output.m_246326_(ModItems.RECYCLING_SCANNER.get());
                                output.m_246326_(ModItems.BOTTLE_OF_HOLDING.get());
                                output.m_246326_(ModItems.BOTTLE_GLOW_STICK.get());
                                // The crowns come in four tiers, COPPER, SILVER, GOLD and DIAMOND,
                                // each a separate field passed in that written order.
                                output.m_246326_(ModItems.BOTTLE_CAP_CROWN_COPPER.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_CROWN_SILVER.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_CROWN_GOLD.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_CROWN_DIAMOND.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_EARRINGS.get());
                                output.m_246326_(ModItems.RECYCLING_SYMBOL_CAPE.get());
                                output.m_246326_(ModItems.BOTTLE_COMPASS_GREED.get());
                                output.m_246326_(ModItems.SUSPICION_DETECTOR.get());
                                output.m_246326_(ModItems.DRINK_SUBSCRIPTION_CRATE.get());
                                // BOTTLE_CAP_CURRENCY is a ModItems field separate from
                                // COPPER_COIN and SILVER_COIN in the Monety section, and each is
                                // listed once.
                                output.m_246326_(ModItems.BOTTLE_CAP_CURRENCY.get());
                                output.m_246326_(ModItems.VINTAGE_BOTTLE.get());
                                output.m_246326_(ModItems.HOT_COCOA_DELUXE.get());
                                output.m_246326_(ModItems.MOJITO_MOCKTAIL_DELUXE.get());
                                output.m_246326_(ModItems.ESPRESSO_DELUXE.get());
                                output.m_246326_(ModItems.ENERGY_DRINK_XL.get());
                                output.m_246326_(ModItems.ICED_TEA_DELUXE.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_STAINED.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_BLUE.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_RED.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_NECKLACE.get());
                                output.m_246326_(ModItems.BOTTLE_ARMOR_TRIM.get());
                                output.m_246326_(ModItems.BOTTLE_SINGULARITY.get());
                                output.m_246326_(ModItems.BOTTLE_SINGULARITY_TOKEN.get());
                                output.m_246326_(ModItems.RECYCLING_AEGIS.get());
                                // BOTTLE_THRONE and BOTTLE_MUSEUM, like BOTTLE_KARAOKE_BLOCK
                                // below, are read from ModItems, not ModBlocks. The holder written
                                // in each line must be the one that declares the field, or the
                                // code does not compile.
                                output.m_246326_(ModItems.BOTTLE_THRONE.get());
                                output.m_246326_(ModItems.BOTTLE_MUSEUM.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_CHESS_SET.get());
                                output.m_246326_(ModItems.BOTTLE_SAGE_TOKEN.get());
                                output.m_246326_(ModItems.CARBON_FOOTPRINT_TRACKER.get());
                                output.m_246326_(ModItems.OCEAN_GUARDIAN_TITLE.get());
                                output.m_246326_(ModItems.BOTTLE_DIPLOMA.get());
                                output.m_246326_(ModItems.BOTTLE_KARAOKE_BLOCK.get());
                                output.m_246326_(ModItems.BOTTLE_CATACLYSM_CORE.get());
                                output.m_246326_(ModItems.BOTTLE_WISP_ESSENCE.get());
                                // This second run of brick colours belongs with STAINED, BLUE and
                                // RED added earlier. All of them are ModBlocks fields, and
                                // splitting them only affects where each lands in the sequence.
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_DARK.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_GREEN.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_YELLOW.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_WHITE.get());
                                output.m_246326_(ModBlocks.BOTTLE_BRICK_BLACK.get());
                                output.m_246326_(ModItems.SPRING_BLOSSOM_BOTTLE.get());
                                output.m_246326_(ModItems.SUMMER_SUN_JUICE.get());
                                output.m_246326_(ModItems.AUTUMN_PUMPKIN_SMOOTHIE.get());
                                output.m_246326_(ModItems.WINTER_FROST_DRINK.get());
                                // Nine food entries, BOTTLE_SHAPED_CAKE through BOTTLE_SOUP,
                                // follow the four seasonal drinks. Both groups are ModItems fields
                                // passed in written order.
                                output.m_246326_(ModItems.BOTTLE_SHAPED_CAKE.get());
                                output.m_246326_(ModItems.RECYCLED_CHOCOLATE.get());
                                output.m_246326_(ModItems.BOTTLE_JAM.get());
                                output.m_246326_(ModItems.BOTTLE_HONEY.get());
                                output.m_246326_(ModItems.BOTTLE_YOGURT.get());
                                output.m_246326_(ModItems.BOTTLE_BREAD.get());
                                output.m_246326_(ModItems.BOTTLE_COOKIE.get());
                                output.m_246326_(ModItems.BOTTLE_PIE.get());
                                output.m_246326_(ModItems.BOTTLE_SOUP.get());
                                output.m_246326_(ModItems.BOTTLE_GLASS_SHARD.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_PILE.get());
                                output.m_246326_(ModItems.RECYCLED_PAPER.get());
                                output.m_246326_(ModItems.BOTTLE_RESIN.get());
                                output.m_246326_(ModItems.BOTTLE_ASH.get());
                                // These three BOTTLE_CAP tools join BOTTLE_CAP_PICKAXE, which was
                                // added earlier, so the set of four is split across two places in
                                // the sequence.
                                output.m_246326_(ModItems.BOTTLE_CAP_AXE.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_SHOVEL.get());
                                output.m_246326_(ModItems.BOTTLE_CAP_HOE.get());
                                // Bottle Types
                                output.m_246326_(ModBottleTypes.PREMIUM_GLASS.get());
                                // ModBottleTypes is used without an import, so it sits in this
                                // same package. Its twenty-one bottle entries, PREMIUM_GLASS to
                                // GOLDEN_BOTTLE, must be registered before this lambda runs, just
                                // like ModItems entries.
                                output.m_246326_(ModBottleTypes.PREMIUM_PLASTIC.get());
                                output.m_246326_(ModBottleTypes.PREMIUM_ALUMINIUM.get());
                                output.m_246326_(ModBottleTypes.IMPORTED_GLASS.get());
                                output.m_246326_(ModBottleTypes.IMPORTED_CAN.get());
                                output.m_246326_(ModBottleTypes.COLLECTIBLE_GOLD.get());
                                output.m_246326_(ModBottleTypes.COLLECTIBLE_CRYSTAL.get());
                                output.m_246326_(ModBottleTypes.COLLECTIBLE_VINTAGE.get());
                                output.m_246326_(ModBottleTypes.LUCKY_BOTTLE.get());
                                output.m_246326_(ModBottleTypes.BROKEN_GLASS.get());
                                output.m_246326_(ModBottleTypes.CRUSHED_CAN.get());
                                output.m_246326_(ModBottleTypes.CRUSHED_PLASTIC.get());
                                output.m_246326_(ModBottleTypes.REUSABLE_GLASS.get());
                                output.m_246326_(ModBottleTypes.REUSABLE_PLASTIC.get());
                                // FAKE_GLASS and FAKE_CAN are passed the same way as every other
                                // bottle type. This lambda does nothing to tell them apart.
                                output.m_246326_(ModBottleTypes.FAKE_GLASS.get());
                                output.m_246326_(ModBottleTypes.FAKE_CAN.get());
                                output.m_246326_(ModBottleTypes.BEER_BOTTLE.get());
                                output.m_246326_(ModBottleTypes.CRAFT_BEER_BOTTLE.get());
                                output.m_246326_(ModBottleTypes.JUICE_CARTON.get());
                                output.m_246326_(ModBottleTypes.MILK_BOTTLE_RETURNABLE.get());
                                output.m_246326_(ModBottleTypes.GOLDEN_BOTTLE.get());
                                // Deposit Upgrades
                                output.m_246326_(ModBottleTypes.SPEED_UPGRADE.get());
                                // These five upgrades are read from ModBottleTypes, not ModItems.
                                // They are distinct from the four DEPOSIT_UPGRADE_TIER entries
                                // added earlier from ModItems, and both sets are passed.
                                output.m_246326_(ModBottleTypes.STORAGE_UPGRADE.get());
                                output.m_246326_(ModBottleTypes.FILTER_UPGRADE.get());
                                output.m_246326_(ModBottleTypes.EFFICIENCY_UPGRADE.get());
                                output.m_246326_(ModBottleTypes.AUTO_SORT_UPGRADE.get());
                                // Advanced Industrial
                                output.m_246326_(ModBlocks.BOTTLE_CRUSHER.get());
                                // BOTTLE_CRUSHER and the ADVANCED_BOTTLE_CRUSHER in the next
                                // section are separate ModBlocks fields, as are PLASTIC_SEPARATOR,
                                // PLASTIC_FURNACE and PLASTIC_PROCESSOR, so none of these entries
                                // repeats another.
                                output.m_246326_(ModBlocks.PLASTIC_SEPARATOR.get());
                                output.m_246326_(ModBlocks.GLASS_CLEANER.get());
                                output.m_246326_(ModBlocks.ALUMINIUM_PROCESSOR.get());
                                output.m_246326_(ModBlocks.BOTTLE_PRINTER.get());
                                output.m_246326_(ModBlocks.PLASTIC_FURNACE.get());
                                // RECYCLING_FACTORY closes this seven-entry run. A new machine for
                                // this group goes on its own line here.
                                output.m_246326_(ModBlocks.RECYCLING_FACTORY.get());
                                // Advanced Recycling Chain
                                output.m_246326_(ModBlocks.ADVANCED_BOTTLE_CRUSHER.get());
                                // This second chain of five machines, ADVANCED_BOTTLE_CRUSHER to
                                // GLASS_PROCESSOR, differs from the seven above only by its
                                // heading. output receives all twelve as one continuous stretch.
                                output.m_246326_(ModBlocks.MATERIAL_SEPARATOR.get());
                                output.m_246326_(ModBlocks.INDUSTRIAL_RECYCLER.get());
                                output.m_246326_(ModBlocks.PLASTIC_PROCESSOR.get());
                                output.m_246326_(ModBlocks.GLASS_PROCESSOR.get());
                                // Fluid buckets
                                output.m_246326_(ModFluids.MOLTEN_GLASS_BUCKET.get());
                                // Buckets come from ModFluids, the only holder here imported from
                                // another package (com.melnevo.mod.fluid). Its bucket entries must
                                // be registered before this lambda runs, the same as those in
                                // ModItems.
                                output.m_246326_(ModFluids.COLA_SYRUP_BUCKET.get());
                                // Eleven buckets are listed in all: MOLTEN_GLASS_BUCKET above and
                                // these ten. The lambda does not walk the fluid holder, so each
                                // ModFluids bucket needs its own line.
                                output.m_246326_(ModFluids.ORANGE_JUICE_BUCKET.get());
                                output.m_246326_(ModFluids.LEMONADE_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.ICED_TEA_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.ENERGY_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.APPLE_JUICE_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.GRAPE_JUICE_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.BERRY_SMOOTHIE_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.HOT_CHOCOLATE_BASE_BUCKET.get());
                                output.m_246326_(ModFluids.SPARKLING_WATER_BASE_BUCKET.get());
                                // Industrial blocks
                                output.m_246326_(ModBlocks.MECHANICAL_ADAPTER.get());
                                // This run has twenty-two ModBlocks entries, MECHANICAL_ADAPTER to
                                // COLLECTION_POINT, and ends with a single ModItems entry.
                                output.m_246326_(ModBlocks.INDUSTRIAL_POWER_PORT.get());
                                output.m_246326_(ModBlocks.FACTORY_CONTROL_PANEL.get());
                                output.m_246326_(ModBlocks.POWER_MONITOR.get());
                                output.m_246326_(ModBlocks.MECHANICAL_WARNING_LIGHT.get());
                                output.m_246326_(ModBlocks.FACTORY_CONTROLLER.get());
                                output.m_246326_(ModBlocks.BOTTLE_CONVEYOR.get());
                                output.m_246326_(ModBlocks.RECYCLING_PIPE.get());
                                output.m_246326_(ModBlocks.MATERIAL_FILTER.get());
                                output.m_246326_(ModBlocks.RECYCLING_HOPPER.get());
                                // BOTTLE_STORAGE_CRATE and the BOTTLE_CRATE further on are
                                // separate ModBlocks fields, each passed once.
                                output.m_246326_(ModBlocks.BOTTLE_STORAGE_CRATE.get());
                                output.m_246326_(ModBlocks.FACTORY_FLOOR.get());
                                output.m_246326_(ModBlocks.REINFORCED_GLASS.get());
                                output.m_246326_(ModBlocks.INDUSTRIAL_METAL_BLOCK.get());
                                output.m_246326_(ModBlocks.RECYCLED_CONCRETE.get());
                                output.m_246326_(ModBlocks.RECYCLED_ROAD_BLOCK.get());
                                output.m_246326_(ModBlocks.RECYCLED_PIPE_BLOCK.get());
                                output.m_246326_(ModBlocks.BOTTLE_CRATE.get());
                                output.m_246326_(ModBlocks.RECYCLING_BIN.get());
                                output.m_246326_(ModBlocks.FACTORY_SHELF.get());
                                output.m_246326_(ModBlocks.BOTTLE_RACK.get());
                                output.m_246326_(ModBlocks.COLLECTION_POINT.get());
                                // Nothing in the lambda checks for a repeated entry. Keeping each
                                // one unique, as with this ModItems.BOTTLE_ARENA and the earlier
                                // ModBlocks.BOTTLE_ARENA_BLOCK, holds only as long as no field is
                                // written twice.
                                output.m_246326_(ModItems.BOTTLE_ARENA.get());
                                
                                // ── GarbageGolem ──
                                output.m_246326_(
                                        ModItems.GARBAGE_GOLEM_SPAWN_EGG.get()
                                );
                                
                                // ── Scrap Yard ────────────────────────────
                                output.m_246326_(ModScrapYardBlocks.MEGA_DUMPSTER.get());
                                // ModScrapYardBlocks is another same-package holder, used here
                                // only for MEGA_DUMPSTER. It must be registered before this lambda
                                // runs; otherwise MEGA_DUMPSTER.get() throws, and none of the
                                // Scrap Yard items, truck keys or spawn eggs below are passed.
                                output.m_246326_(ModItems.SCRAP_YARD_KEY.get());
                                output.m_246326_(ModItems.SCRAP_METAL.get());
                                output.m_246326_(ModItems.MACHINE_PART.get());
                                output.m_246326_(ModItems.SCRAP_YARD_BLUEPRINT.get());
                                output.m_246326_(ModItems.SCRAP_YARD_BOTTLE.get());
                                // These two scrap-yard bottles come from ModItems, not
                                // ModBottleTypes, which held the other bottle variants. The holder
                                // named in each line must be the one that declares the field.
                                output.m_246326_(ModItems.SCRAP_YARD_LEGEND_BOTTLE.get());
                                
                                // ── Ciężarówki ────────────────────────────
                                output.m_246326_(ModTruckItems.TRUCK_KEYS.get());
                                
                                // ── Scrap Kingdom moby spawn eggi ─────────
                                output.m_246326_(ModItems.SCRAP_RAT_SPAWN_EGG.get());
                                // TRUCK_KEYS above comes from ModTruckItems, one more holder with
                                // a single entry here. The spawn-egg calls from here on are split
                                // over two lines only for layout; each is still one call passing
                                // one entry to output.
                                output.m_246326_(
                                        ModItems.BOTTLE_CREEPER_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.RECYCLING_MACHINE_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.SCRAP_GUARDIAN_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.SCRAP_GOLEM_SPAWN_EGG.get());

                                // ── Truck mobs spawn eggs ──────────────────
                                output.m_246326_(
                                        ModItems.MELNEVO_TRUCK_SPAWN_EGG.get());
                                // The truck section lists twelve spawn eggs, MELNEVO_TRUCK through
                                // INDUSTRIAL_RECYCLER. The GarbageGolem egg and the five Scrap
                                // Kingdom eggs come just before it.
                                output.m_246326_(
                                        ModItems.MELNEVO_COLLECTOR_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.SENIOR_RECYCLER_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.TRUCK_ENFORCER_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.TRUCK_FOREMAN_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.RECYCLER_BOSS_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.CONDUCTOR_BOSS_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.WASTE_FOREMAN_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.SORTER_PRIME_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.KILN_WARDEN_SPAWN_EGG.get());
                                output.m_246326_(
                                        ModItems.VAULT_KEEPER_SPAWN_EGG.get());
                                // INDUSTRIAL_RECYCLER_SPAWN_EGG is the last entry, so new entries
                                // go before the lambda's closing brace. The m_257652_ call chained
                                // after the lambda is what the supplier returns, and its result is
                                // the CreativeModeTab that MELNEVO_TAB holds.
                                output.m_246326_(
                                        ModItems.INDUSTRIAL_RECYCLER_SPAWN_EGG.get());
                            })
                            .m_257652_()
            );
}
