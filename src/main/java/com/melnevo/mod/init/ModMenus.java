/*
 * Registers twelve menu types in the melnevo namespace through one deferred register. Each is
 * created by IForgeMenuType.create from its menu class's constructor reference. That factory form
 * also passes a network buffer on the client, so every menu class here must offer a constructor
 * taking a window id, the player inventory and that buffer. The client uses that constructor to
 * rebuild the menu from the data the server sends.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.menu.BottleAlchemiserMenu;
import com.melnevo.mod.menu.BottleBagMenu;
import com.melnevo.mod.menu.BottleCompactorMenu;
import com.melnevo.mod.menu.BottleInfusedOvenMenu;
import com.melnevo.mod.menu.DepositMachineMenu;
import com.melnevo.mod.menu.EcoShopMenu;
import com.melnevo.mod.menu.ElectronicsWorkbenchMenu;
import com.melnevo.mod.menu.IndustryMachineMenu;
import com.melnevo.mod.menu.LabelForgerMenu;
import com.melnevo.mod.menu.QualityMachineMenu;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.menu.TrashCanMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    /**
     * Nothing here is built until this register fires on the mod bus. Calling get() on any
     * constant before then fails, because the RegistryObject has no value yet.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "melnevo");

    /**
     * The ids resolve as "melnevo:deposit_machine" and so on. The client finds a menu's screen
     * through this type, so each entry needs a matching screen registered on the client side.
     */
    public static final RegistryObject<MenuType<DepositMachineMenu>> DEPOSIT_MACHINE =
            MENUS.register("deposit_machine", () -> IForgeMenuType.create(DepositMachineMenu::new));
    
    /**
     * SHOP and ECO_SHOP are separate types backed by separate menu classes, so each needs its own
     * screen binding on the client.
     */
    public static final RegistryObject<MenuType<ShopMenu>> SHOP =
            MENUS.register("shop", () -> IForgeMenuType.create(ShopMenu::new));
    
    public static final RegistryObject<MenuType<EcoShopMenu>> ECO_SHOP =
            MENUS.register("eco_shop", () -> IForgeMenuType.create(EcoShopMenu::new));
    
    public static final RegistryObject<MenuType<BottleBagMenu>> BOTTLE_BAG =
            MENUS.register("bottle_bag", () -> IForgeMenuType.create(BottleBagMenu::new));
    
    /**
     * Each supplier runs once, when the registry fires. It produces the single MenuType instance
     * that get() returns from then on.
     */
    public static final RegistryObject<MenuType<TrashCanMenu>> TRASH_CAN =
            MENUS.register("trash_can", () -> IForgeMenuType.create(TrashCanMenu::new));
    
    // Crafting GUIs
    public static final RegistryObject<MenuType<ElectronicsWorkbenchMenu>> ELECTRONICS_WORKBENCH =
            MENUS.register("electronics_workbench", () -> IForgeMenuType.create(ElectronicsWorkbenchMenu::new));
    
    public static final RegistryObject<MenuType<LabelForgerMenu>> LABEL_FORGER =
            MENUS.register("label_forger", () -> IForgeMenuType.create(LabelForgerMenu::new));
    
    public static final RegistryObject<MenuType<BottleCompactorMenu>> BOTTLE_COMPACTOR =
            MENUS.register("bottle_compactor", () -> IForgeMenuType.create(BottleCompactorMenu::new));
    
    public static final RegistryObject<MenuType<BottleAlchemiserMenu>> BOTTLE_ALCHEMISER =
            MENUS.register("bottle_alchemiser", () -> IForgeMenuType.create(BottleAlchemiserMenu::new));
    
    public static final RegistryObject<MenuType<BottleInfusedOvenMenu>> BOTTLE_INFUSED_OVEN =
            MENUS.register("bottle_infused_oven", () -> IForgeMenuType.create(BottleInfusedOvenMenu::new));
    
    public static final RegistryObject<MenuType<QualityMachineMenu>> QUALITY_MACHINE =
            MENUS.register("quality_machine", () -> IForgeMenuType.create(QualityMachineMenu::new));
    
    public static final RegistryObject<MenuType<IndustryMachineMenu>> INDUSTRY_MACHINE =
            MENUS.register("industry_machine", () -> IForgeMenuType.create(IndustryMachineMenu::new));
}
