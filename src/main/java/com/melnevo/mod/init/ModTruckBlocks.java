/*
 * Registers one block under melnevo:village_melnevo_bottle through its own block register; no item
 * for it is registered here.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.block.truck.VillageMelnevoBottleBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Truck blocks: registers {@link VillageMelnevoBottleBlock} through its own
 * DeferredRegister.
 */
public final class ModTruckBlocks {
    /**
     * Only static members are used.
     */
    private ModTruckBlocks() {}

    /**
     * Must be attached to the mod event bus, and sits above the field that registers on it, for
     * VILLAGE_MELNEVO_BOTTLE to resolve.
     */
    public static final DeferredRegister<Block> TRUCK_BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "melnevo");

    public static final RegistryObject<Block> VILLAGE_MELNEVO_BOTTLE =
        TRUCK_BLOCKS.register("village_melnevo_bottle", VillageMelnevoBottleBlock::new);
}
