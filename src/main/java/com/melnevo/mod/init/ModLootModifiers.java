package com.melnevo.mod.init;

import com.melnevo.mod.loot.AddBottleModifier;
import com.melnevo.mod.loot.AddItemModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {
    /**
     * Loot modifier JSON files select these codecs by their "type" value, for example
     * "melnevo:add_bottle", so renaming an id breaks the data files that use it.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "melnevo");
    
    public static final RegistryObject<Codec<AddBottleModifier>> ADD_BOTTLE =
            LOOT_MODIFIERS.register("add_bottle", () -> AddBottleModifier.CODEC);
    
    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM =
            LOOT_MODIFIERS.register("add_item", () -> AddItemModifier.CODEC);
}
