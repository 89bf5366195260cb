package com.melnevo.mod.init;

import com.melnevo.mod.item.TruckKeysItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Предметы, нужные только для эвента с грузовиком (например, ключи). */
public final class ModTruckItems {

    private ModTruckItems() {}

    /**
     * Builds TruckKeysItem inside the supplier, so the item only exists once Forge fires item
     * registration. Its id is melnevo:truck_keys.
     */
    public static final DeferredRegister<Item> TRUCK_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "melnevo");

    // Ключи от грузовика
    public static final RegistryObject<Item> TRUCK_KEYS =
            TRUCK_ITEMS.register("truck_keys", () ->
                    new TruckKeysItem(
                            new Item.Properties()));
}
