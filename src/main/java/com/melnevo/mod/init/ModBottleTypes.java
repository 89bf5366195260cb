/*
 * Registers twenty-one returnable bottle items and five machine upgrade items into an item
 * register that the caller supplies. It then answers two questions about a given item: what factor
 * scales its deposit, and whether it is one of these bottles. register must run first, because it
 * is the only place the static holders are assigned. Both lookup methods call get() on every
 * holder they reach and compare the given item by identity with each registered instance.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.item.MachineUpgradeItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.item.ReturnableBottleItem;
import com.melnevo.mod.machine.MachineUpgrade;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Special bottle item types with unique deposit values
 */
public class ModBottleTypes {
    
    // Premium/Collectible Bottles
    public static RegistryObject<Item> PREMIUM_GLASS;
    /**
     * Like every holder here, this field is not final and stays null until register assigns it. A
     * lookup before then throws a NullPointerException on the first get() it reaches.
     */
    public static RegistryObject<Item> PREMIUM_PLASTIC;
    public static RegistryObject<Item> PREMIUM_ALUMINIUM;
    public static RegistryObject<Item> IMPORTED_GLASS;
    public static RegistryObject<Item> IMPORTED_CAN;
    public static RegistryObject<Item> COLLECTIBLE_GOLD;
    public static RegistryObject<Item> COLLECTIBLE_CRYSTAL;
    public static RegistryObject<Item> COLLECTIBLE_VINTAGE;
    public static RegistryObject<Item> LUCKY_BOTTLE;
    
    // Recyclability Status
    public static RegistryObject<Item> BROKEN_GLASS;
    public static RegistryObject<Item> CRUSHED_CAN;
    public static RegistryObject<Item> CRUSHED_PLASTIC;
    public static RegistryObject<Item> REUSABLE_GLASS;
    public static RegistryObject<Item> REUSABLE_PLASTIC;
    public static RegistryObject<Item> FAKE_GLASS;
    public static RegistryObject<Item> FAKE_CAN;
    
    // Real-Life Bottle Shapes
    public static RegistryObject<Item> BEER_BOTTLE;
    public static RegistryObject<Item> CRAFT_BEER_BOTTLE;
    public static RegistryObject<Item> JUICE_CARTON;
    public static RegistryObject<Item> MILK_BOTTLE_RETURNABLE;
    public static RegistryObject<Item> GOLDEN_BOTTLE;
    
    // Machine Upgrades
    public static RegistryObject<Item> SPEED_UPGRADE;
    public static RegistryObject<Item> STORAGE_UPGRADE;
    public static RegistryObject<Item> FILTER_UPGRADE;
    public static RegistryObject<Item> EFFICIENCY_UPGRADE;
    public static RegistryObject<Item> AUTO_SORT_UPGRADE;
    
    /**
     * Each call hands the register a supplier, so the ReturnableBottleItem and MachineUpgradeItem
     * objects are built later, when the register fires, not during this method. The ids become
     * registry paths under whatever namespace the passed register was created with. After that,
     * each get() returns the single instance for its id.
     */
    public static void register(DeferredRegister<Item> items) {
        // Premium Bottles
        PREMIUM_GLASS = items.register("premium_glass_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.GLASS));
        PREMIUM_PLASTIC = items.register("premium_plastic_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.PLASTIC));
        PREMIUM_ALUMINIUM = items.register("premium_aluminium_can",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.ALUMINIUM));
        IMPORTED_GLASS = items.register("imported_glass_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.GLASS));
        IMPORTED_CAN = items.register("imported_can",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.RARE), Material.ALUMINIUM));
        // The three collectible bottles and lucky_bottle below add m_41487_(16) to their
        // properties. The premium and imported bottles above pass only Rarity.RARE.
        COLLECTIBLE_GOLD = items.register("collectible_gold_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16), Material.GLASS));
        COLLECTIBLE_CRYSTAL = items.register("collectible_crystal_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16), Material.GLASS));
        COLLECTIBLE_VINTAGE = items.register("collectible_vintage_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16), Material.GLASS));
        LUCKY_BOTTLE = items.register("lucky_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(16), Material.GLASS));
        
        // Damaged/Status Bottles
        BROKEN_GLASS = items.register("broken_glass_bottle",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.GLASS));
        CRUSHED_CAN = items.register("crushed_aluminium_can",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.ALUMINIUM));
        CRUSHED_PLASTIC = items.register("crushed_plastic_bottle",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.PLASTIC));
        REUSABLE_GLASS = items.register("reusable_glass_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), Material.GLASS));
        REUSABLE_PLASTIC = items.register("reusable_plastic_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), Material.PLASTIC));
        // The fake bottles get the same properties and materials as the broken and crushed ones.
        // Only getDepositMultiplier tells them apart, returning 0.0 instead of 0.25.
        FAKE_GLASS = items.register("fake_glass_bottle",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.GLASS));
        FAKE_CAN = items.register("fake_aluminium_can",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.ALUMINIUM));
        
        // Real-Life Shapes
        BEER_BOTTLE = items.register("beer_bottle",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.GLASS));
        CRAFT_BEER_BOTTLE = items.register("craft_beer_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), Material.GLASS));
        JUICE_CARTON = items.register("juice_carton",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.PLASTIC));
        MILK_BOTTLE_RETURNABLE = items.register("returnable_milk_bottle",
                () -> new ReturnableBottleItem(new Item.Properties(), Material.GLASS));
        // Golden Bottle - epic rarity, does not stack
        GOLDEN_BOTTLE = items.register("golden_bottle",
                () -> new ReturnableBottleItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1), Material.GLASS));
        
        // Machine Upgrades
        SPEED_UPGRADE = items.register("speed_upgrade",
                () -> new MachineUpgradeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON),
                        MachineUpgrade.SPEED));
        // The upgrades use the same item register but are absent from isSpecialBottle.
        // getDepositMultiplier handles them through its final 1.0 fallback.
        STORAGE_UPGRADE = items.register("storage_upgrade",
                () -> new MachineUpgradeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON),
                        MachineUpgrade.STORAGE));
        FILTER_UPGRADE = items.register("filter_upgrade",
                () -> new MachineUpgradeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON),
                        MachineUpgrade.FILTER));
        EFFICIENCY_UPGRADE = items.register("efficiency_upgrade",
                () -> new MachineUpgradeItem(new Item.Properties().m_41497_(Rarity.RARE),
                        MachineUpgrade.EFFICIENCY));
        AUTO_SORT_UPGRADE = items.register("auto_sort_upgrade",
                () -> new MachineUpgradeItem(new Item.Properties().m_41497_(Rarity.RARE),
                        MachineUpgrade.AUTO_SORT));
    }
    
    /**
     * Get deposit multiplier for special bottle types
     * @param item The bottle item
     * @return Multiplier to apply to deposit (1.0 = normal)
     */
    public static double getDepositMultiplier(Item item) {
        // Premium bottles - 2x value
        if (item == PREMIUM_GLASS.get() || item == PREMIUM_PLASTIC.get() || item == PREMIUM_ALUMINIUM.get()) {
            // Comparison is by reference against the registered instances. Each holder registers a
            // distinct item, so at most one branch can match, and the order of the checks does not
            // change the result.
            return 2.0;
        }
        
        // Imported bottles - 3x value
        if (item == IMPORTED_GLASS.get() || item == IMPORTED_CAN.get()) {
            return 3.0;
        }
        
        // Collectible bottles - 5x value
        if (item == COLLECTIBLE_GOLD.get() || item == COLLECTIBLE_CRYSTAL.get() || item == COLLECTIBLE_VINTAGE.get()) {
            return 5.0;
        }
        
        // Lucky bottle - random multiplier between 1x and 10x
        if (item == LUCKY_BOTTLE.get()) {
            // Math.random() yields a value in [0, 1), so the result lies in [1.0, 10.0) and never
            // reaches 10. For example, a draw of 0.5 gives 1.0 + 4.5 = 5.5. Each call draws again,
            // so two calls for the same item can return different factors.
            return 1.0 + (Math.random() * 9.0); // Random between 1.0 and 10.0
        }
        
        // Broken/crushed bottles - fixed multipliers
        if (item == BROKEN_GLASS.get() || item == CRUSHED_CAN.get() || item == CRUSHED_PLASTIC.get()) {
            return 0.25; // 25% of normal
        }
        
        // Reusable bottles - 2x value
        if (item == REUSABLE_GLASS.get() || item == REUSABLE_PLASTIC.get()) {
            return 2.0;
        }
        
        // Fake bottles - no value
        if (item == FAKE_GLASS.get() || item == FAKE_CAN.get()) {
            // A factor of 0.0 turns any deposit scaled by it into zero, even though the item is a
            // ReturnableBottleItem like the rest.
            return 0.0;
        }
        
        // Beer bottles - 1.5x value
        if (item == BEER_BOTTLE.get()) {
            return 1.5;
        }
        
        // Craft beer - 2x value
        if (item == CRAFT_BEER_BOTTLE.get()) {
            return 2.0;
        }
        
        // Juice carton and milk bottle - normal value
        if (item == JUICE_CARTON.get() || item == MILK_BOTTLE_RETURNABLE.get()) {
            // This returns the same 1.0 as the fallback below. These two items still count as
            // special in isSpecialBottle while keeping the base value.
            return 1.0;
        }
        
        // Golden Bottle - 10x value
        if (item == GOLDEN_BOTTLE.get()) {
            return 10.0;
        }
        
        // Reached for the machine upgrades, for any item not registered here, and for a null
        // argument, since null never equals a registered instance.
        return 1.0; // Normal value
    }
    
    /**
     * Check if an item is a special bottle type
     */
    public static boolean isSpecialBottle(Item item) {
        // Lists all twenty-one bottle holders and none of the upgrades. A true result therefore
        // does not imply a changed value: the juice carton and milk bottle return true here but
        // get 1.0 from getDepositMultiplier. The chain of || stops at the first match.
        return item == PREMIUM_GLASS.get() || item == PREMIUM_PLASTIC.get() || item == PREMIUM_ALUMINIUM.get()
                || item == IMPORTED_GLASS.get() || item == IMPORTED_CAN.get()
                || item == COLLECTIBLE_GOLD.get() || item == COLLECTIBLE_CRYSTAL.get() || item == COLLECTIBLE_VINTAGE.get()
                || item == LUCKY_BOTTLE.get()
                || item == BROKEN_GLASS.get() || item == CRUSHED_CAN.get() || item == CRUSHED_PLASTIC.get()
                || item == REUSABLE_GLASS.get() || item == REUSABLE_PLASTIC.get()
                || item == FAKE_GLASS.get() || item == FAKE_CAN.get()
                || item == BEER_BOTTLE.get() || item == CRAFT_BEER_BOTTLE.get()
                || item == JUICE_CARTON.get() || item == MILK_BOTTLE_RETURNABLE.get()
                || item == GOLDEN_BOTTLE.get();
    }
}
