/*
 * Registers one block entity type, mega_dumpster, whose builder pairs the MegaDumpsterBlockEntity
 * constructor with the block held by ModScrapYardBlocks.MEGA_DUMPSTER.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModScrapYardBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> SCRAP_BLOCK_ENTITIES = DeferredRegister
            .create(ForgeRegistries.BLOCK_ENTITY_TYPES, "melnevo");

    /**
     * ModScrapYardBlocks.MEGA_DUMPSTER.get() runs inside the supplier, so it is evaluated only
     * when this register fires and needs the block register filled by then.
     */
    public static final RegistryObject<BlockEntityType<MegaDumpsterBlockEntity>> MEGA_DUMPSTER = SCRAP_BLOCK_ENTITIES
            .register("mega_dumpster", () -> BlockEntityType.Builder
                    .m_155273_(MegaDumpsterBlockEntity::new, ModScrapYardBlocks.MEGA_DUMPSTER.get())
                    .m_58966_(null));

    private ModScrapYardBlockEntities() {
    }
}
