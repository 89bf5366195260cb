/*
 * Builds the mod's item list and hands every entry to one Forge DeferredRegister under the
 * "melnevo" namespace. Each public field holds a RegistryObject that resolves to its item only
 * after the register has run. Fields are assigned top to bottom when the class first loads, but
 * each register call stores a supplier lambda, so the item constructors run later, when the
 * register fires. Three private helpers (drink, armor and siteEgg) build repeated entries, and
 * drink also records each drink in DRINKS, which a static block then completes for every DrinkType
 * without a named field. A second, private map filled in its own static block backs emptyBottle's
 * lookup by material, and the spawn eggs take entity RegistryObjects from the other registration
 * classes.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.site.SiteBossEntity;
import com.melnevo.mod.item.BlackMarketTokenItem;
import com.melnevo.mod.item.BottleArenaItem;
import com.melnevo.mod.item.BottleBackpackItem;
import com.melnevo.mod.item.BottleBagItem;
import com.melnevo.mod.item.BottleBoatItem;
import com.melnevo.mod.item.BottleCanvasItem;
import com.melnevo.mod.item.BottleCapPickaxeItem;
import com.melnevo.mod.item.BottleCompassItem;
import com.melnevo.mod.item.BottleGlowStickItem;
import com.melnevo.mod.item.BottleLauncherItem;
import com.melnevo.mod.item.BottleMapItem;
import com.melnevo.mod.item.BottleRocketItem;
import com.melnevo.mod.item.BottleTrackItem;
import com.melnevo.mod.item.BottleXylophoneItem;
import com.melnevo.mod.item.BottledPotionItem;
import com.melnevo.mod.item.CanDrumItem;
import com.melnevo.mod.item.CoffeeThermosItem;
import com.melnevo.mod.item.CoinItem;
import com.melnevo.mod.item.CreditChipDuplicatorItem;
import com.melnevo.mod.item.DepositUpgradeItem;
import com.melnevo.mod.item.DrinkItem;
import com.melnevo.mod.item.DrinkType;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.FakeInsuranceItem;
import com.melnevo.mod.item.GhostGlassItem;
import com.melnevo.mod.item.GuideBookItem;
import com.melnevo.mod.item.HackedFirmwareItem;
import com.melnevo.mod.item.InfiniteBottleItem;
import com.melnevo.mod.item.InfusedFoodItem;
import com.melnevo.mod.item.LaunchRampItem;
import com.melnevo.mod.item.MagneticBottleMagnetItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.item.MelnevoGazetteItem;
import com.melnevo.mod.item.MessageInABottleItem;
import com.melnevo.mod.item.PlasticShovelItem;
import com.melnevo.mod.item.RecycledArmorItem;
import com.melnevo.mod.item.RecycledArmorMaterials;
import com.melnevo.mod.item.RecycledPickaxeItem;
import com.melnevo.mod.item.RecyclingBadgeItem;
import com.melnevo.mod.item.RecyclingScannerItem;
import com.melnevo.mod.item.RecyclingTabletItem;
import com.melnevo.mod.item.ReputationTrophyItem;
import com.melnevo.mod.item.ReturnableBottleItem;
import com.melnevo.mod.item.ScrapYardKeyItem;
import com.melnevo.mod.item.ScrapYardMaterialItem;
import com.melnevo.mod.item.ShopTerminalOverrideItem;
import com.melnevo.mod.item.SignalJammerItem;
import com.melnevo.mod.item.SodaGrenadeItem;
import com.melnevo.mod.item.SpectreBottleItem;
import com.melnevo.mod.item.TechComponentItem;
import com.melnevo.mod.item.TruckSpawnEggItem;
import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All item registrations for the Melnevo mod. */
public class ModItems {
    /**
     * Every item in this class goes through this one register under the "melnevo" namespace, so a
     * name such as "copper_coin" becomes "melnevo:copper_coin". Names must be unique within the
     * register, and a second register call with the same name fails at registration. Saved worlds
     * store these names, so renaming an entry means existing stacks of it no longer load as this
     * item. Static fields initialise in source order, so this field must stay above the first
     * register call or that call sees null.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "melnevo");

    /* ---------- Drinks ---------- */
    /** One registered drink item per {@link DrinkType}. */
    public static final Map<DrinkType, RegistryObject<Item>> DRINKS = new EnumMap<>(DrinkType.class);

    /**
     * Each named drink field goes through drink(), so it is registered under type.id() and also
     * entered into DRINKS, and the field and DRINKS.get(DrinkType.WATER) hold the same
     * RegistryObject. DRINKS is declared above these lines, so the map already exists when drink()
     * writes to it; declared below, it would still be null here and the put would throw during
     * class initialisation.
     */
    public static final RegistryObject<Item> WATER_BOTTLE = drink(DrinkType.WATER);
    public static final RegistryObject<Item> COLA = drink(DrinkType.COLA);
    public static final RegistryObject<Item> ORANGE_SODA = drink(DrinkType.ORANGE);
    /**
     * A named field for another DrinkType belongs with these four, above the static block, so the
     * block finds it in DRINKS and skips it. Placed below the block, the field would call drink()
     * for an id that the loop has already registered, and the register would reject the duplicate
     * name.
     */
    public static final RegistryObject<Item> ENERGY_DRINK = drink(DrinkType.ENERGY);

    // Register every remaining drink type that has no named field.
    static {
        // The block runs after the four field initialisers above because static fields and static
        // blocks execute in source order. values() yields the constants in declaration order, so
        // the remaining drinks are registered in that order.
        for (DrinkType type : DrinkType.values()) {
            // The containsKey test is what keeps WATER, COLA, ORANGE and ENERGY from reaching
            // ITEMS.register a second time; without it registration would fail on their repeated
            // ids.
            if (!DRINKS.containsKey(type)) {
                // The returned RegistryObject is dropped here, so these drinks are reached only
                // through DRINKS, keyed by their DrinkType.
                drink(type);
            }
        }
    }

    /**
     * Registers one DrinkItem under the type's id() and records it in DRINKS before returning it.
     * Each call captures its own type in the lambda, so the DrinkItem is built for that type when
     * the register runs, not at this call. Two DrinkType constants sharing an id(), or an id()
     * equal to another name in this class, would make the register reject the later call.
     */
    private static RegistryObject<Item> drink(DrinkType type) {
        RegistryObject<Item> ro = ITEMS.register(type.id(), () -> new DrinkItem(new Item.Properties(), type));
        // put replaces any earlier entry for the same type, so a second drink() call for one type
        // would leave DRINKS pointing at the later RegistryObject.
        DRINKS.put(type, ro);
        return ro;
    }

    /* ---------- Empty bottles, by material ---------- */
    public static final RegistryObject<Item> EMPTY_BOTTLE = ITEMS.register("empty_bottle",
            () -> new EmptyBottleItem(new Item.Properties(), Material.GLASS));
    /**
     * The three empty bottles share EmptyBottleItem and differ only in their registry name and the
     * Material passed in; the map below links each Material back to its field.
     */
    public static final RegistryObject<Item> EMPTY_BOTTLE_ALUMINIUM = ITEMS.register("empty_bottle_aluminium",
            () -> new EmptyBottleItem(new Item.Properties(), Material.ALUMINIUM));
    public static final RegistryObject<Item> EMPTY_BOTTLE_PLASTIC = ITEMS.register("empty_bottle_plastic",
            () -> new EmptyBottleItem(new Item.Properties(), Material.PLASTIC));

    /**
     * Declared after the three bottle fields and filled in the block that follows, so each put
     * reads a field that is already assigned. If the block moved above those fields, it would
     * store nulls, and getOrDefault would then return null for those materials instead of the
     * glass fallback, because EnumMap counts a stored null as present.
     */
    private static final Map<Material, RegistryObject<Item>> EMPTY_BY_MATERIAL = new EnumMap<>(Material.class);

    static {
        // These puts run once, when the class initialises. The map is private and nothing else in
        // this class writes to it, so emptyBottle is its only reader.
        EMPTY_BY_MATERIAL.put(Material.GLASS, EMPTY_BOTTLE);
        EMPTY_BY_MATERIAL.put(Material.ALUMINIUM, EMPTY_BOTTLE_ALUMINIUM);
        EMPTY_BY_MATERIAL.put(Material.PLASTIC, EMPTY_BOTTLE_PLASTIC);
    }

    /** The empty-bottle item for the given material, falling back to the glass bottle. */
    public static RegistryObject<Item> emptyBottle(Material material) {
        // getOrDefault returns EMPTY_BOTTLE for any material with no entry. For example,
        // emptyBottle(Material.PLASTIC) returns EMPTY_BOTTLE_PLASTIC, and any Material constant
        // other than the three mapped ones gets the glass entry. A null material also falls
        // through to EMPTY_BOTTLE rather than throwing, because an EnumMap never contains a null
        // key.
        return EMPTY_BY_MATERIAL.getOrDefault(material, EMPTY_BOTTLE);
    }

    /* ---------- Bottle bags ---------- */
    public static final RegistryObject<Item> SMALL_BAG = ITEMS.register("small_bag",
            () -> new BottleBagItem(new Item.Properties(), 8));
    /**
     * The bags are separate BottleBagItem instances that differ only in their int argument: 8 for
     * small, 18 for medium, 32 for large and 16 for leather. Changing a number here affects only
     * that entry's construction.
     */
    public static final RegistryObject<Item> MEDIUM_BAG = ITEMS.register("medium_bag",
            () -> new BottleBagItem(new Item.Properties(), 18));
    /**
     * LARGE_BAG passes 32, the same int that IRON_CRATE passes below.
     */
    public static final RegistryObject<Item> LARGE_BAG = ITEMS.register("large_bag",
            () -> new BottleBagItem(new Item.Properties(), 32));
    public static final RegistryObject<Item> LEATHER_BAG = ITEMS.register("leather_bag",
            () -> new BottleBagItem(new Item.Properties(), 16));
    /** Crates with a bigger bottle capacity. */
    public static final RegistryObject<Item> IRON_CRATE = ITEMS.register("iron_crate",
            () -> new BottleBagItem(new Item.Properties(), 32));
    /**
     * The golden crate passes 64, the largest int given to any BottleBagItem in this class.
     */
    public static final RegistryObject<Item> GOLDEN_CRATE = ITEMS.register("golden_crate",
            () -> new BottleBagItem(new Item.Properties(), 64));

    /* ---------- Deposit coins ---------- */
    public static final RegistryObject<Item> COPPER_COIN = ITEMS.register("copper_coin",
            () -> new CoinItem(new Item.Properties(), 50));
    /**
     * The two coins differ only in the int handed to CoinItem: 50 for copper and 100 for silver,
     * so silver's argument is exactly twice copper's.
     */
    public static final RegistryObject<Item> SILVER_COIN = ITEMS.register("silver_coin",
            () -> new CoinItem(new Item.Properties(), 100));

    /* ---------- Recycling materials ---------- */
    public static final RegistryObject<Item> ALUMINIUM_SHEET = ITEMS.register("aluminium_sheet", () -> new Item(new Item.Properties()));
    /**
     * These entries are plain Item instances with no subclass, so they add no behaviour of their
     * own. Other code refers to them by field or by registry name.
     */
    public static final RegistryObject<Item> PLASTIC_PELLETS = ITEMS.register("plastic_pellets", () -> new Item(new Item.Properties()));
    /**
     * The three molds pass 1 to m_41487_ on their Properties, unlike the sheet and pellets, which
     * keep default Properties.
     */
    public static final RegistryObject<Item> BOTTLE_MOLD = ITEMS.register("bottle_mold", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CAN_MOLD = ITEMS.register("can_mold", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PLASTIC_BOTTLE_MOLD = ITEMS.register("plastic_bottle_mold", () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The strap and the two crate frames are plain Item instances with default Properties, like
     * the sheet and pellets above.
     */
    public static final RegistryObject<Item> LEATHER_STRAP = ITEMS.register("leather_strap", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> IRON_CRATE_FRAME = ITEMS.register("iron_crate_frame", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> GOLDEN_CRATE_FRAME = ITEMS.register("golden_crate_frame", () -> new Item(new Item.Properties()));

    /* ---------- The recycling tech chain ---------- */
    public static final RegistryObject<Item> COPPER_WIRE = ITEMS.register("copper_wire",
            () -> new TechComponentItem(new Item.Properties(), "tooltip.melnevo.copper_wire"));
    /**
     * Each tech component takes the translation key of its tooltip, following the pattern
     * "tooltip.melnevo.<registry name>". The key must exist in the language files, or the raw key
     * text is shown instead. Renaming an item does not rename its key.
     */
    public static final RegistryObject<Item> MICROCHIP = ITEMS.register("microchip",
            () -> new TechComponentItem(new Item.Properties(), "tooltip.melnevo.microchip"));
    /**
     * As with MICROCHIP, the tooltip key is written out by hand here, so it is edited separately
     * from the registry name.
     */
    public static final RegistryObject<Item> CAPACITOR = ITEMS.register("capacitor",
            () -> new TechComponentItem(new Item.Properties(), "tooltip.melnevo.capacitor"));
    public static final RegistryObject<Item> SIGNAL_ANTENNA = ITEMS.register("signal_antenna",
            () -> new TechComponentItem(new Item.Properties(), "tooltip.melnevo.signal_antenna"));
    public static final RegistryObject<Item> ENCRYPTED_DATA_CARD = ITEMS.register("encrypted_data_card",
            () -> new TechComponentItem(new Item.Properties(), "tooltip.melnevo.encrypted_data_card"));
    /**
     * Unlike the TechComponentItem entries above, HackedFirmwareItem and SignalJammerItem are
     * given only Properties, so no tooltip key is passed from this class.
     */
    public static final RegistryObject<Item> HACKED_FIRMWARE = ITEMS.register("hacked_firmware",
            () -> new HackedFirmwareItem(new Item.Properties()));
    public static final RegistryObject<Item> SIGNAL_JAMMER = ITEMS.register("signal_jammer",
            () -> new SignalJammerItem(new Item.Properties()));

    /* ---------- The return-system tech branch ---------- */
    public static final RegistryObject<Item> CREDIT_CHIP_DUPLICATOR = ITEMS.register("credit_chip_duplicator",
            () -> new CreditChipDuplicatorItem(new Item.Properties()));
    /**
     * Both return-system items are built with default Properties alone; each class receives
     * nothing else from this registration.
     */
    public static final RegistryObject<Item> SHOP_TERMINAL_OVERRIDE = ITEMS.register("shop_terminal_override",
            () -> new ShopTerminalOverrideItem(new Item.Properties()));

    /* ---------- The recycler field guide ---------- */
    public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book",
            () -> new GuideBookItem(new Item.Properties()));

    /* ---------- Tools ---------- */
    public static final RegistryObject<Item> RECYCLED_PICKAXE = ITEMS.register("recycled_pickaxe", () -> new RecycledPickaxeItem(new Item.Properties()));
    /**
     * The tools each have their own class and receive default Properties, except the rocket at the
     * end of the group.
     */
    public static final RegistryObject<Item> PLASTIC_SHOVEL = ITEMS.register("plastic_shovel", () -> new PlasticShovelItem(new Item.Properties()));
    public static final RegistryObject<Item> BOTTLE_LAUNCHER = ITEMS.register("bottle_launcher", () -> new BottleLauncherItem(new Item.Properties()));
    public static final RegistryObject<Item> RECYCLING_CHAMPION_BADGE = ITEMS.register("recycling_champion_badge", () -> new RecyclingBadgeItem(new Item.Properties()));
    /**
     * BOTTLE_ROCKET is the only entry in this group that calls m_41487_, passing 16.
     */
    public static final RegistryObject<Item> BOTTLE_ROCKET = ITEMS.register("bottle_rocket", () -> new BottleRocketItem(new Item.Properties().m_41487_(16)));

    /* ---------- Spawn eggs ---------- */
    public static final RegistryObject<Item> RECYCLER_CORGI_SPAWN_EGG = ITEMS.register("recycler_corgi_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.RECYCLER_CORGI, 0xE2A86B, 0x39B54A, new Item.Properties()));
    /**
     * ForgeSpawnEggItem takes the entity RegistryObject itself rather than a resolved EntityType
     * and reads it lazily. That lets this item be registered even though the entity comes from the
     * separate ModEntities register. The two hex ints are the egg's background and highlight
     * colours, in that order.
     */
    public static final RegistryObject<Item> RECYCLER_CAT_SPAWN_EGG = ITEMS.register("recycler_cat_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.RECYCLER_CAT, 0x7A7880, 0x4E4C56, new Item.Properties()));

    /* ---------- Recycled-material armour, one set per material. ---------- */
    public static final RegistryObject<Item> RECYCLED_GLASS_HELMET = armor("recycled_glass_helmet", RecycledArmorMaterials.GLASS, ArmorItem.Type.HELMET);
    /**
     * All twelve recycled-armour fields go through armor(), which varies only the registry name,
     * the RecycledArmorMaterials variant and the slot type. Each set lists the four slots in the
     * same order: helmet, chestplate, leggings, boots.
     */
    public static final RegistryObject<Item> RECYCLED_GLASS_CHESTPLATE = armor("recycled_glass_chestplate", RecycledArmorMaterials.GLASS, ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> RECYCLED_GLASS_LEGGINGS = armor("recycled_glass_leggings", RecycledArmorMaterials.GLASS, ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> RECYCLED_GLASS_BOOTS = armor("recycled_glass_boots", RecycledArmorMaterials.GLASS, ArmorItem.Type.BOOTS);

    /**
     * The aluminium set mirrors the glass set slot for slot. Its names must still be unique,
     * because armor() does not derive the name from the variant and slot.
     */
    public static final RegistryObject<Item> RECYCLED_ALUMINIUM_HELMET = armor("recycled_aluminium_helmet", RecycledArmorMaterials.ALUMINIUM, ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> RECYCLED_ALUMINIUM_CHESTPLATE = armor("recycled_aluminium_chestplate", RecycledArmorMaterials.ALUMINIUM, ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> RECYCLED_ALUMINIUM_LEGGINGS = armor("recycled_aluminium_leggings", RecycledArmorMaterials.ALUMINIUM, ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> RECYCLED_ALUMINIUM_BOOTS = armor("recycled_aluminium_boots", RecycledArmorMaterials.ALUMINIUM, ArmorItem.Type.BOOTS);

    /**
     * The plastic set completes the three RecycledArmorMaterials variants used here, so each
     * variant has exactly four pieces registered in this class.
     */
    public static final RegistryObject<Item> RECYCLED_PLASTIC_HELMET = armor("recycled_plastic_helmet", RecycledArmorMaterials.PLASTIC, ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> RECYCLED_PLASTIC_CHESTPLATE = armor("recycled_plastic_chestplate", RecycledArmorMaterials.PLASTIC, ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> RECYCLED_PLASTIC_LEGGINGS = armor("recycled_plastic_leggings", RecycledArmorMaterials.PLASTIC, ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> RECYCLED_PLASTIC_BOOTS = armor("recycled_plastic_boots", RecycledArmorMaterials.PLASTIC, ArmorItem.Type.BOOTS);

    /**
     * Registers one RecycledArmorItem built from the captured variant and slot when the register
     * runs. The name is passed in separately, so nothing checks that it matches them. For example,
     * armor("recycled_glass_helmet", RecycledArmorMaterials.PLASTIC, ArmorItem.Type.HELMET) would
     * register a plastic helmet under the glass name.
     */
    private static RegistryObject<Item> armor(String name, RecycledArmorMaterials variant, ArmorItem.Type type) {
        return ITEMS.register(name, () -> new RecycledArmorItem(variant, type, new Item.Properties()));
    }

    /* ---------- Bottled potion ---------- */
    public static final RegistryObject<Item> BOTTLED_POTION = ITEMS.register("bottled_potion", () -> new BottledPotionItem(new Item.Properties()));
    /**
     * MessageInABottleItem, like BottledPotionItem above, is constructed with default Properties
     * only.
     */
    public static final RegistryObject<Item> MESSAGE_IN_A_BOTTLE = ITEMS.register("message_in_a_bottle",
            () -> new MessageInABottleItem(new Item.Properties()));

    /* ---------- Deposit upgrades ---------- */
    public static final RegistryObject<Item> DEPOSIT_UPGRADE_TIER1 = ITEMS.register("deposit_upgrade_tier1", () -> new DepositUpgradeItem(new Item.Properties(), 1));
    public static final RegistryObject<Item> DEPOSIT_UPGRADE_TIER2 = ITEMS.register("deposit_upgrade_tier2", () -> new DepositUpgradeItem(new Item.Properties(), 2));
    public static final RegistryObject<Item> DEPOSIT_UPGRADE_TIER3 = ITEMS.register("deposit_upgrade_tier3", () -> new DepositUpgradeItem(new Item.Properties(), 3));
    public static final RegistryObject<Item> DEPOSIT_UPGRADE_TIER4 = ITEMS.register("deposit_upgrade_tier4", () -> new DepositUpgradeItem(new Item.Properties(), 4));

    /* ---------- Bottle technology ---------- */
    public static final RegistryObject<Item> BOTTLE_BOAT = ITEMS.register("bottle_boat", () -> new BottleBoatItem(new Item.Properties()));
    /**
     * CAN_CART is a plain Item with m_41487_(1) and no class of its own, unlike the boat and
     * canvas beside it.
     */
    public static final RegistryObject<Item> CAN_CART = ITEMS.register("can_cart", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BOTTLE_CANVAS = ITEMS.register("bottle_canvas",
            () -> new BottleCanvasItem(new Item.Properties()));

    /* ---------- Infused food ---------- */
    public static final RegistryObject<Item> CHARGED_STEAK = ITEMS.register("charged_steak",
            () -> new InfusedFoodItem(new Item.Properties(), 10, 0.8f, 1, 600, 0));
    /**
     * The infused foods share InfusedFoodItem and differ only in five numeric arguments. For
     * instance, FRUITY_TOAST passes 6, 0.6f, 22, 1200, 0, where CHARGED_STEAK passes 10, 0.8f, 1,
     * 600, 0. The last argument is 0 in all four entries.
     */
    public static final RegistryObject<Item> FRUITY_TOAST = ITEMS.register("fruity_toast",
            () -> new InfusedFoodItem(new Item.Properties(), 6, 0.6f, 22, 1200, 0));
    public static final RegistryObject<Item> FIZZY_POTATO = ITEMS.register("fizzy_potato",
            () -> new InfusedFoodItem(new Item.Properties(), 4, 0.4f, 8, 600, 0));
    /**
     * The fourth argument is either 600 or 1200 across the four foods: the steak and potato pass
     * 600, and the toast and fish pass 1200.
     */
    public static final RegistryObject<Item> CITRUS_FISH = ITEMS.register("citrus_fish",
            () -> new InfusedFoodItem(new Item.Properties(), 5, 0.5f, 13, 1200, 0));

    /* ---------- Reputation trophies ---------- */
    public static final RegistryObject<Item> REPUTATION_TROPHY_BRONZE = ITEMS.register("reputation_trophy_bronze", () -> new ReputationTrophyItem(new Item.Properties(), 1));
    public static final RegistryObject<Item> REPUTATION_TROPHY_SILVER = ITEMS.register("reputation_trophy_silver", () -> new ReputationTrophyItem(new Item.Properties(), 2));
    public static final RegistryObject<Item> REPUTATION_TROPHY_GOLD = ITEMS.register("reputation_trophy_gold", () -> new ReputationTrophyItem(new Item.Properties(), 3));
    public static final RegistryObject<Item> REPUTATION_TROPHY_DIAMOND = ITEMS.register("reputation_trophy_diamond", () -> new ReputationTrophyItem(new Item.Properties(), 4));
    public static final RegistryObject<Item> REPUTATION_TROPHY_LEGEND = ITEMS.register("reputation_trophy_legend", () -> new ReputationTrophyItem(new Item.Properties(), 5));

    /* ---------- Recycling rarities ---------- */
    public static final RegistryObject<Item> PETAL_BOTTLE = ITEMS.register("petal_bottle", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /**
     * These rarities are plain Items that differ from one another only in their registry names;
     * all four pass Rarity.RARE to m_41497_.
     */
    public static final RegistryObject<Item> MOLTEN_ALUMINIUM = ITEMS.register("molten_aluminium", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> SPICED_PLASTIC_PELLETS = ITEMS.register("spiced_plastic_pellets", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> FROZEN_BOTTLE_CORE = ITEMS.register("frozen_bottle_core", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * The four seasonal trophies pass Rarity.EPIC to m_41497_, the tier above the RARE entries
     * just before them in the vanilla Rarity order.
     */
    public static final RegistryObject<Item> SEASONAL_TROPHY_SPRING = ITEMS.register("seasonal_trophy_spring", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> SEASONAL_TROPHY_SUMMER = ITEMS.register("seasonal_trophy_summer", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> SEASONAL_TROPHY_AUTUMN = ITEMS.register("seasonal_trophy_autumn", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> SEASONAL_TROPHY_WINTER = ITEMS.register("seasonal_trophy_winter", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));

    /* ---------- Bottle arena ---------- */
    public static final RegistryObject<Item> BOTTLE_ARENA = ITEMS.register("bottle_arena",
            () -> new BottleArenaItem(new Item.Properties()));

    /* ---------- Black-market tech ---------- */
    public static final RegistryObject<Item> BLACK_MARKET_TOKEN = ITEMS.register("black_market_token",
            () -> new BlackMarketTokenItem(new Item.Properties()));
    /**
     * FAKE_INSURANCE, like BLACK_MARKET_TOKEN, is constructed with default Properties and nothing
     * else.
     */
    public static final RegistryObject<Item> FAKE_INSURANCE = ITEMS.register("fake_insurance",
            () -> new FakeInsuranceItem(new Item.Properties()));

    /* ---------- Bottle-rollercoaster kit ---------- */
    public static final RegistryObject<Item> BOTTLE_TRACK = ITEMS.register("bottle_track",
            () -> new BottleTrackItem(new Item.Properties()));
    /**
     * The track and ramp are separate item classes with default Properties; neither entry refers
     * to the other here.
     */
    public static final RegistryObject<Item> LAUNCH_RAMP = ITEMS.register("launch_ramp",
            () -> new LaunchRampItem(new Item.Properties()));

    /* ---------- The ghost dimension ---------- */
    public static final RegistryObject<Item> GHOST_GLASS = ITEMS.register("ghost_glass",
            () -> new GhostGlassItem(new Item.Properties()));
    /**
     * The ghost-dimension items are built with default Properties; only the spawn egg below names
     * an entity.
     */
    public static final RegistryObject<Item> SPECTRE_BOTTLE = ITEMS.register("spectre_bottle",
            () -> new SpectreBottleItem(new Item.Properties()));
    /** Spawn egg for the Possessed Bottle. */
    public static final RegistryObject<Item> POSSESSED_BOTTLE_SPAWN_EGG = ITEMS.register("possessed_bottle_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.POSSESSED_BOTTLE, 0x9933FF, 0xFF00FF, new Item.Properties()));

    /* ---------- Bottle gadgets and instruments ---------- */
    public static final RegistryObject<Item> BOTTLE_MAP = ITEMS.register("bottle_map",
            () -> new BottleMapItem(new Item.Properties()));
    /**
     * The gadgets in this group each have their own class and are all constructed with default
     * Properties alone.
     */
    public static final RegistryObject<Item> BOTTLE_COMPASS = ITEMS.register("bottle_compass",
            () -> new BottleCompassItem(new Item.Properties()));
    public static final RegistryObject<Item> BOTTLE_XYLOPHONE = ITEMS.register("bottle_xylophone",
            () -> new BottleXylophoneItem(new Item.Properties()));
    public static final RegistryObject<Item> CAN_DRUM = ITEMS.register("can_drum",
            () -> new CanDrumItem(new Item.Properties()));
    public static final RegistryObject<Item> MELNEVO_GAZETTE = ITEMS.register("melnevo_gazette",
            () -> new MelnevoGazetteItem(new Item.Properties()));
    /**
     * INFINITE_BOTTLE is a distinct class from EmptyBottleItem and is not entered in
     * EMPTY_BY_MATERIAL, so emptyBottle never returns it.
     */
    public static final RegistryObject<Item> INFINITE_BOTTLE = ITEMS.register("infinite_bottle",
            () -> new InfiniteBottleItem(new Item.Properties()));

    /* ======================================================================================
       Bottle cap weapons, scrap gear, gadgets, books, drinks and uniforms
       ====================================================================================== */

    /* ---------- Battle with Bottle Caps ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_PICKAXE = ITEMS.register("bottle_cap_pickaxe",
            () -> new BottleCapPickaxeItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Scrappy Warfare ---------- */
    public static final RegistryObject<Item> GLASS_SHARD_SWORD = ITEMS.register("glass_shard_sword",
            () -> new SwordItem(Tiers.IRON, 3, -2.0f, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The shields in this class are vanilla ShieldItem with no subclass. They differ only in the
     * int passed to m_41503_: 336 here, 224 for the trash can lid and 1000 for RECYCLING_AEGIS
     * further down.
     */
    public static final RegistryObject<Item> ALUMINIUM_SHIELD = ITEMS.register("aluminium_shield",
            () -> new ShieldItem(new Item.Properties().m_41503_(336).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> TRASH_CAN_LID = ITEMS.register("trash_can_lid",
            () -> new ShieldItem(new Item.Properties().m_41503_(224).m_41497_(Rarity.UNCOMMON)));
    /**
     * SODA_GRENADE passes 8 to m_41487_, a value no other entry in this class uses.
     */
    public static final RegistryObject<Item> SODA_GRENADE = ITEMS.register("soda_grenade",
            () -> new SodaGrenadeItem(new Item.Properties().m_41487_(8).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Charms and gadgets ---------- */
    public static final RegistryObject<Item> COFFEE_THERMOS = ITEMS.register("coffee_thermos",
            () -> new CoffeeThermosItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The charm is a plain Item, so nothing but its Properties distinguishes it from the other
     * bare items in this class.
     */
    public static final RegistryObject<Item> LUCKY_BOTTLE_CHARM = ITEMS.register("lucky_bottle_charm",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * ECO_WAND passes Rarity.RARE, where the charm above passes UNCOMMON.
     */
    public static final RegistryObject<Item> ECO_WAND = ITEMS.register("eco_wand",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /* ---------- Melnevo Lore & Books ---------- */
    public static final RegistryObject<Item> LORE_BOOK_1 = ITEMS.register("lore_book_1",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The five lore books are identical apart from the number in their registry names, each with
     * m_41487_(1) and Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> LORE_BOOK_2 = ITEMS.register("lore_book_2",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> LORE_BOOK_3 = ITEMS.register("lore_book_3",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> LORE_BOOK_4 = ITEMS.register("lore_book_4",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * Nothing loops over the lore books, so adding a sixth means a new field with its own unique
     * name.
     */
    public static final RegistryObject<Item> LORE_BOOK_5 = ITEMS.register("lore_book_5",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Drinks ---------- */
    public static final RegistryObject<Item> COLA_FLOAT = ITEMS.register("cola_float",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    /**
     * These drinks are plain Item instances, not DrinkItem, so drink() never sees them and they
     * are absent from DRINKS.
     */
    public static final RegistryObject<Item> SMOOTHIE_BOWL = ITEMS.register("smoothie_bowl",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    /**
     * Each entry in this drinks group passes 16 to m_41487_ and Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> BUBBLE_TEA_DELUXE = ITEMS.register("bubble_tea_deluxe",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Recycling Recruit Uniform ---------- */
    public static final RegistryObject<Item> RECYCLER_HAT = ITEMS.register("recycler_hat",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * The uniform pieces are vanilla ArmorItem on ArmorMaterials.LEATHER, one per slot, all with
     * Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> RECYCLER_SHIRT = ITEMS.register("recycler_shirt",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> RECYCLER_PANTS = ITEMS.register("recycler_pants",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> RECYCLER_BOOTS = ITEMS.register("recycler_boots",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * PARK_RANGER_HAT uses the same material, slot and Properties as RECYCLER_HAT, so the two
     * differ only in registry name.
     */
    public static final RegistryObject<Item> PARK_RANGER_HAT = ITEMS.register("park_ranger_hat",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /* ======================================================================================
       Accessories, storage, lighting and wearables
       ====================================================================================== */

    /* ---------- Accessories and tools ---------- */
    public static final RegistryObject<Item> BOTTLE_BACKPACK = ITEMS.register("bottle_backpack",
            () -> new BottleBackpackItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The backpack, magnet and scanner each have their own class but share the same Properties
     * chain: m_41487_(1) with Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> MAGNETIC_BOTTLE_MAGNET = ITEMS.register("magnetic_bottle_magnet",
            () -> new MagneticBottleMagnetItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * RECYCLING_SCANNER receives only these Properties; it takes no tooltip key or Material from
     * this class.
     */
    public static final RegistryObject<Item> RECYCLING_SCANNER = ITEMS.register("recycling_scanner",
            () -> new RecyclingScannerItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Storage & Organization ---------- */
    public static final RegistryObject<Item> BOTTLE_OF_HOLDING = ITEMS.register("bottle_of_holding",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /* ---------- Lighting ---------- */
    public static final RegistryObject<Item> BOTTLE_GLOW_STICK = ITEMS.register("bottle_glow_stick",
            () -> new BottleGlowStickItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Bottle Cap Crown ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_CROWN_COPPER = ITEMS.register("bottle_cap_crown_copper",
            () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * The crowns are all helmets on vanilla ArmorMaterials, stepping from LEATHER for copper
     * through IRON and GOLD to DIAMOND. Rarity is UNCOMMON for copper and silver, RARE for gold
     * and EPIC for diamond.
     */
    public static final RegistryObject<Item> BOTTLE_CAP_CROWN_SILVER = ITEMS.register("bottle_cap_crown_silver",
            () -> new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_CAP_CROWN_GOLD = ITEMS.register("bottle_cap_crown_gold",
            () -> new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> BOTTLE_CAP_CROWN_DIAMOND = ITEMS.register("bottle_cap_crown_diamond",
            () -> new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC)));

    /* ---------- Bottle Cap Earrings ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_EARRINGS = ITEMS.register("bottle_cap_earrings",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /* ---------- Recycling Symbol Cape ---------- */
    public static final RegistryObject<Item> RECYCLING_SYMBOL_CAPE = ITEMS.register("recycling_symbol_cape",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /* ======================================================================================
       Comedy, economy, deluxe drinks, decoration, furniture, social, seasonal drinks,
       food, wasteland materials and bottle cap tools
       ====================================================================================== */

    /* ---------- Recycling Comedy ---------- */
    public static final RegistryObject<Item> BOTTLE_COMPASS_GREED =
        ITEMS.register("bottle_compass_greed", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * SUSPICION_DETECTOR and the crate below are plain Item instances, as is BOTTLE_COMPASS_GREED
     * above, which shares nothing with BottleCompassItem despite its name.
     */
    public static final RegistryObject<Item> SUSPICION_DETECTOR =
        ITEMS.register("suspicion_detector", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> DRINK_SUBSCRIPTION_CRATE =
        ITEMS.register("drink_subscription_crate", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Economy ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_CURRENCY =
        ITEMS.register("bottle_cap_currency", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    /**
     * BOTTLE_CAP_CURRENCY above passes 64 to m_41487_. VINTAGE_BOTTLE is a plain Item, not a
     * ReturnableBottleItem or EmptyBottleItem, so it carries no Material.
     */
    public static final RegistryObject<Item> VINTAGE_BOTTLE =
        ITEMS.register("vintage_bottle", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /* ---------- Drinks Deluxe ---------- */
    public static final RegistryObject<Item> HOT_COCOA_DELUXE =
        ITEMS.register("hot_cocoa_deluxe", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> MOJITO_MOCKTAIL_DELUXE =
        ITEMS.register("mojito_mocktail_deluxe", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> ESPRESSO_DELUXE =
        ITEMS.register("espresso_deluxe", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    /**
     * ENERGY_DRINK_XL is registered as energy_drink_xl, apart from ENERGY_DRINK, which comes from
     * drink(DrinkType.ENERGY). Its name must not equal any DrinkType id, or the register would
     * reject one of the two.
     */
    public static final RegistryObject<Item> ENERGY_DRINK_XL =
        ITEMS.register("energy_drink_xl", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    /**
     * The deluxe drinks are bare Items outside DRINKS, each passing 16 to m_41487_ and
     * Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> ICED_TEA_DELUXE =
        ITEMS.register("iced_tea_deluxe", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Jewellery ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_NECKLACE =
        ITEMS.register("bottle_cap_necklace", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Decoration ---------- */
    public static final RegistryObject<Item> BOTTLE_ARMOR_TRIM =
        ITEMS.register("bottle_armor_trim", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * BOTTLE_SINGULARITY passes 1 to m_41487_, while BOTTLE_SINGULARITY_TOKEN below calls no
     * m_41487_ and sets only Rarity.RARE.
     */
    public static final RegistryObject<Item> BOTTLE_SINGULARITY =
        ITEMS.register("bottle_singularity", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BOTTLE_SINGULARITY_TOKEN =
        ITEMS.register("bottle_singularity_token", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /**
     * RECYCLING_AEGIS is the third vanilla ShieldItem in this class; its m_41503_ value of 1000 is
     * the largest of the three, paired with Rarity.EPIC.
     */
    public static final RegistryObject<Item> RECYCLING_AEGIS =
        ITEMS.register("recycling_aegis", () -> new ShieldItem(new Item.Properties().m_41503_(1000).m_41497_(Rarity.EPIC)));

    /* ---------- Furniture ---------- */
    public static final RegistryObject<Item> BOTTLE_THRONE =
        ITEMS.register("bottle_throne", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * The furniture entries are registered as plain items only; no block is created for them in
     * this class.
     */
    public static final RegistryObject<Item> BOTTLE_MUSEUM =
        ITEMS.register("bottle_museum", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * The chess set passes Rarity.UNCOMMON, below the EPIC throne and the RARE museum.
     */
    public static final RegistryObject<Item> BOTTLE_CAP_CHESS_SET =
        ITEMS.register("bottle_cap_chess_set", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Social ---------- */
    public static final RegistryObject<Item> BOTTLE_SAGE_TOKEN =
        ITEMS.register("bottle_sage_token", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * The social entries are bare Items with m_41487_(1); the token and the title pass RARE, and
     * the tracker and diploma UNCOMMON.
     */
    public static final RegistryObject<Item> CARBON_FOOTPRINT_TRACKER =
        ITEMS.register("carbon_footprint_tracker", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> OCEAN_GUARDIAN_TITLE =
        ITEMS.register("ocean_guardian_title", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> BOTTLE_DIPLOMA =
        ITEMS.register("bottle_diploma", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Building ---------- */
    public static final RegistryObject<Item> BOTTLE_KARAOKE_BLOCK =
        ITEMS.register("bottle_karaoke_block", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * BOTTLE_CATACLYSM_CORE and the karaoke block pass 1 to m_41487_, while BOTTLE_WISP_ESSENCE
     * below passes 16.
     */
    public static final RegistryObject<Item> BOTTLE_CATACLYSM_CORE =
        ITEMS.register("bottle_cataclysm_core", () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BOTTLE_WISP_ESSENCE =
        ITEMS.register("bottle_wisp_essence", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Seasonal Drinks ---------- */
    public static final RegistryObject<Item> SPRING_BLOSSOM_BOTTLE =
        ITEMS.register("spring_blossom_bottle", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    /**
     * Like the deluxe drinks, these seasonal drinks are bare Item instances outside DRINKS, each
     * passing 16 to m_41487_ and Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> SUMMER_SUN_JUICE =
        ITEMS.register("summer_sun_juice", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> AUTUMN_PUMPKIN_SMOOTHIE =
        ITEMS.register("autumn_pumpkin_smoothie", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> WINTER_FROST_DRINK =
        ITEMS.register("winter_frost_drink", () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Food ---------- */
    public static final RegistryObject<Item> BOTTLE_SHAPED_CAKE =
        ITEMS.register("bottle_shaped_cake", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    /**
     * Every entry in the food group passes 64 to m_41487_ and Rarity.UNCOMMON, so they differ only
     * in registry name.
     */
    public static final RegistryObject<Item> RECYCLED_CHOCOLATE =
        ITEMS.register("recycled_chocolate", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_JAM =
        ITEMS.register("bottle_jam", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_HONEY =
        ITEMS.register("bottle_honey", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_YOGURT =
        ITEMS.register("bottle_yogurt", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_BREAD =
        ITEMS.register("bottle_bread", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_COOKIE =
        ITEMS.register("bottle_cookie", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_PIE =
        ITEMS.register("bottle_pie", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_SOUP =
        ITEMS.register("bottle_soup", () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));

    /* ---------- Wasteland ---------- */
    public static final RegistryObject<Item> BOTTLE_GLASS_SHARD =
        ITEMS.register("bottle_glass_shard", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * None of the five wasteland materials calls m_41487_; each passes only Rarity.UNCOMMON to
     * m_41497_.
     */
    public static final RegistryObject<Item> BOTTLE_CAP_PILE =
        ITEMS.register("bottle_cap_pile", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> RECYCLED_PAPER =
        ITEMS.register("recycled_paper", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_RESIN =
        ITEMS.register("bottle_resin", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> BOTTLE_ASH =
        ITEMS.register("bottle_ash", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /* ---------- Zombie Apocalypse ---------- */
    public static final RegistryObject<Item> BOTTLE_CAP_AXE =
        ITEMS.register("bottle_cap_axe", () -> new AxeItem(Tiers.IRON, 3.0f, -3.0f, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * These are vanilla tool classes on Tiers.IRON. Their two numbers are the attack damage and
     * attack speed modifiers taken by the vanilla constructors: 3.0f and -3.0f for the axe, 1.5f
     * and -3.0f for the shovel.
     */
    public static final RegistryObject<Item> BOTTLE_CAP_SHOVEL =
        ITEMS.register("bottle_cap_shovel", () -> new ShovelItem(Tiers.IRON, 1.5f, -3.0f, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * The hoe passes 0 and 0.0f for those two modifiers, so its attack values come from Tiers.IRON
     * and the base class alone.
     */
    public static final RegistryObject<Item> BOTTLE_CAP_HOE =
        ITEMS.register("bottle_cap_hoe", () -> new HoeItem(Tiers.IRON, 0, 0.0f, new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /* ---------- The Recycling Tablet ---------- */
    public static final RegistryObject<Item> RECYCLING_TABLET = ITEMS.register("recycling_tablet",
            () -> new RecyclingTabletItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /* ---------- Spawn egg: Garbage Golem ---------- */
    public static final RegistryObject<Item> GARBAGE_GOLEM_SPAWN_EGG = ITEMS.register("garbage_golem_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.GARBAGE_GOLEM, 0x2E7D32, 0xFF6F00, new Item.Properties()));

    /* ======================================================================================
       THE SCRAP YARD — key, materials, returnable bottles, creature eggs
       ====================================================================================== */
    public static final RegistryObject<Item> SCRAP_YARD_KEY = ITEMS.register("scrap_yard_key",
            () -> new ScrapYardKeyItem(new Item.Properties()));
    /** Scrap yard materials, each with a tooltip and a flavour line. */
    public static final RegistryObject<Item> SCRAP_METAL = ITEMS.register("scrap_metal",
            () -> new ScrapYardMaterialItem(new Item.Properties(), "tooltip.melnevo.scrap_metal",
                    "tooltip.melnevo.scrap_metal_flavour", ChatFormatting.GRAY));
    /**
     * Each scrap yard material takes two translation keys, "tooltip.melnevo.<name>" and
     * "tooltip.melnevo.<name>_flavour", plus a ChatFormatting. Both keys must exist in the language
     * files, and they are not tied to the registry name automatically.
     */
    public static final RegistryObject<Item> MACHINE_PART = ITEMS.register("machine_part",
            () -> new ScrapYardMaterialItem(new Item.Properties().m_41497_(Rarity.UNCOMMON),
                    "tooltip.melnevo.machine_part", "tooltip.melnevo.machine_part_flavour", ChatFormatting.AQUA));
    /**
     * The blueprint passes ChatFormatting.BLUE, where scrap metal uses GRAY and the machine part
     * AQUA. It also adds m_41487_(1) and Rarity.RARE.
     */
    public static final RegistryObject<Item> SCRAP_YARD_BLUEPRINT = ITEMS.register("scrap_yard_blueprint",
            () -> new ScrapYardMaterialItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                    "tooltip.melnevo.scrap_yard_blueprint", "tooltip.melnevo.scrap_yard_blueprint_flavour", ChatFormatting.BLUE));
    /** A returnable glass bottle. */
    public static final RegistryObject<Item> SCRAP_YARD_BOTTLE = ITEMS.register("scrap_yard_bottle",
            () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.GLASS));
    /**
     * The legend bottle shares ReturnableBottleItem and Material.GLASS with SCRAP_YARD_BOTTLE; it
     * differs by m_41487_(1) and Rarity.EPIC in place of RARE.
     */
    public static final RegistryObject<Item> SCRAP_YARD_LEGEND_BOTTLE = ITEMS.register("scrap_yard_legend_bottle",
            () -> new ReturnableBottleItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), Material.GLASS));
    /**
     * These eggs take their entity RegistryObjects from ModScrapYardEntities rather than
     * ModEntities. As with the other ForgeSpawnEggItem entries, the first int is the background
     * colour and the second the highlight.
     */
    public static final RegistryObject<Item> SCRAP_RAT_SPAWN_EGG = ITEMS.register("scrap_rat_spawn_egg",
            () -> new ForgeSpawnEggItem(ModScrapYardEntities.SCRAP_RAT, 0x2C2826, 0xBA807E, new Item.Properties()));
    public static final RegistryObject<Item> BOTTLE_CREEPER_SPAWN_EGG = ITEMS.register("bottle_creeper_spawn_egg",
            () -> new ForgeSpawnEggItem(ModScrapYardEntities.BOTTLE_CREEPER, 0x24342C, 0xA13730, new Item.Properties()));
    public static final RegistryObject<Item> RECYCLING_MACHINE_SPAWN_EGG = ITEMS.register("recycling_machine_spawn_egg",
            () -> new ForgeSpawnEggItem(ModScrapYardEntities.RECYCLING_MACHINE, 0x36383C, 0xFFB030, new Item.Properties()));
    public static final RegistryObject<Item> SCRAP_GUARDIAN_SPAWN_EGG = ITEMS.register("scrap_guardian_spawn_egg",
            () -> new ForgeSpawnEggItem(ModScrapYardEntities.SCRAP_GUARDIAN, 0x3A3836, 0xF07828, new Item.Properties()));
    /**
     * SCRAP_GOLEM_SPAWN_EGG is the only scrap yard egg whose Properties carry a Rarity, UNCOMMON.
     */
    public static final RegistryObject<Item> SCRAP_GOLEM_SPAWN_EGG = ITEMS.register("scrap_golem_spawn_egg",
            () -> new ForgeSpawnEggItem(ModScrapYardEntities.SCRAP_GOLEM, 0x343232, 0xEE7A23, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /* ======================================================================================
       Melnevo Truck family and boss spawn eggs
       ====================================================================================== */

    /* ---------- The Melnevo Truck family ---------- */
    public static final RegistryObject<Item> MELNEVO_COLLECTOR_SPAWN_EGG = ITEMS.register("melnevo_collector_spawn_egg",
            () -> new ForgeSpawnEggItem(ModTruckEntities.MELNEVO_COLLECTOR, 0xC49876, 0xF86C00, new Item.Properties()));
    /**
     * The truck-family eggs read their entity types from ModTruckEntities. Each egg's registry
     * name is chosen by hand, so it need not share the entity field's wording.
     */
    public static final RegistryObject<Item> TRUCK_ENFORCER_SPAWN_EGG = ITEMS.register("truck_enforcer_spawn_egg",
            () -> new ForgeSpawnEggItem(ModTruckEntities.TRUCK_ENFORCER, 0x30343A, 0xFF6F00, new Item.Properties()));
    public static final RegistryObject<Item> SENIOR_RECYCLER_SPAWN_EGG = ITEMS.register("senior_recycler_spawn_egg",
            () -> new ForgeSpawnEggItem(ModTruckEntities.SENIOR_RECYCLER, 0x1E2F25, 0xC49876, new Item.Properties()));
    /**
     * The field is named TRUCK_FOREMAN_SPAWN_EGG, but its registry name carries a "melnevo_"
     * prefix. Models, language entries and saved stacks follow the string, not the field name.
     */
    public static final RegistryObject<Item> TRUCK_FOREMAN_SPAWN_EGG = ITEMS.register("melnevo_truck_foreman_spawn_egg",
            () -> new ForgeSpawnEggItem(ModTruckEntities.TRUCK_FOREMAN, 0x30343A, 0xFFB020, new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * The two boss eggs draw their entity types from ModUndergroundEntities and both pass
     * Rarity.RARE.
     */
    public static final RegistryObject<Item> RECYCLER_BOSS_SPAWN_EGG = ITEMS.register("recycler_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModUndergroundEntities.RECYCLER_BOSS, 0x302E2E, 0xFA7820, new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> CONDUCTOR_BOSS_SPAWN_EGG = ITEMS.register("conductor_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModUndergroundEntities.CONDUCTOR_BOSS, 0x4F4D4A, 0xDF9C28, new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * MELNEVO_TRUCK_SPAWN_EGG is a TruckSpawnEggItem, not a ForgeSpawnEggItem, so no entity
     * RegistryObject or colours are passed from here.
     */
    public static final RegistryObject<Item> MELNEVO_TRUCK_SPAWN_EGG = ITEMS.register("melnevo_truck_spawn_egg",
            () -> new TruckSpawnEggItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /* ---------- The site bosses, one spawn egg each ---------- */
    public static final RegistryObject<Item> WASTE_FOREMAN_SPAWN_EGG = siteEgg(SiteBoss.WASTE_FOREMAN, ModSiteBosses.WASTE_FOREMAN);
    /**
     * Each site-boss egg pairs a SiteBoss constant with the ModSiteBosses field of the same name.
     * siteEgg does not check that pairing, so a mismatched second argument would give an egg named
     * and coloured for one boss that refers to another entity.
     */
    public static final RegistryObject<Item> INDUSTRIAL_RECYCLER_SPAWN_EGG = siteEgg(SiteBoss.INDUSTRIAL_RECYCLER, ModSiteBosses.INDUSTRIAL_RECYCLER);
    public static final RegistryObject<Item> KILN_WARDEN_SPAWN_EGG = siteEgg(SiteBoss.KILN_WARDEN, ModSiteBosses.KILN_WARDEN);
    public static final RegistryObject<Item> SORTER_PRIME_SPAWN_EGG = siteEgg(SiteBoss.SORTER_PRIME, ModSiteBosses.SORTER_PRIME);
    public static final RegistryObject<Item> VAULT_KEEPER_SPAWN_EGG = siteEgg(SiteBoss.VAULT_KEEPER, ModSiteBosses.VAULT_KEEPER);

    /**
     * Builds the registry name from boss.id() with "_spawn_egg" appended; if id() returned
     * "kiln_warden", the egg would register as "kiln_warden_spawn_egg". boss.id() is read at this
     * call, but eggBackground and eggHighlight are read only when the supplier runs, and are
     * passed in the order ForgeSpawnEggItem expects. Every site egg gets Rarity.RARE. Two SiteBoss
     * constants with the same id(), or an id() that yields a name already used here, would make
     * the register reject the later call.
     */
    private static RegistryObject<Item> siteEgg(SiteBoss boss, RegistryObject<EntityType<SiteBossEntity>> type) {
        return ITEMS.register(boss.id() + "_spawn_egg",
                () -> new ForgeSpawnEggItem(type, boss.eggBackground(), boss.eggHighlight(),
                        new Item.Properties().m_41497_(Rarity.RARE)));
    }
}
