/*
 * Declares four enchantments in the melnevo namespace through one deferred register. Each is built
 * from its class's no-argument constructor when the register fires, so each RegistryObject
 * constant holds nothing before registration completes.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.enchantment.BottleBarrageEnchantment;
import com.melnevo.mod.enchantment.CleanSweepEnchantment;
import com.melnevo.mod.enchantment.MagnetismEnchantment;
import com.melnevo.mod.enchantment.RefundLuckEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    
    /**
     * Entries exist only after this register is attached to the mod event bus. The namespace
     * yields ids such as "melnevo:magnetism".
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = 
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "melnevo");
    
    /**
     * The supplier is a constructor reference, so the registry creates the instance when it fires,
     * not when this class loads.
     */
    public static final RegistryObject<Enchantment> MAGNETISM = ENCHANTMENTS.register(
            "magnetism", MagnetismEnchantment::new);
    
    public static final RegistryObject<Enchantment> REFUND_LUCK = ENCHANTMENTS.register(
            "refund_luck", RefundLuckEnchantment::new);
    
    public static final RegistryObject<Enchantment> BOTTLE_BARRAGE = ENCHANTMENTS.register(
            "bottle_barrage", BottleBarrageEnchantment::new);
    
    public static final RegistryObject<Enchantment> CLEAN_SWEEP = ENCHANTMENTS.register(
            "clean_sweep", CleanSweepEnchantment::new);
}
