package com.melnevo.mod.init;

import com.melnevo.mod.block.scrapyard.MegaDumpsterBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mega dumpster block and its item.
 *
 * <p>The block goes through its own DeferredRegister; the item is added to
 * {@link ModItems#ITEMS}.</p>
 */
public final class ModScrapYardBlocks
{
    private ModScrapYardBlocks() {}

    /**
     * Blocks get their own register, which has to be added to the mod event bus by itself.
     * Otherwise MEGA_DUMPSTER never resolves.
     */
    public static final DeferredRegister<Block> SCRAP_BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "melnevo");

    /**
     * The item supplier calls get() on this only when items register, which Forge does after
     * blocks. Calling get() before the block exists throws.
     */
    public static final RegistryObject<Block> MEGA_DUMPSTER =
        SCRAP_BLOCKS.register("mega_dumpster", MegaDumpsterBlock::new);

    /** A BlockItem so the mega dumpster shows up in inventories. */
    public static final RegistryObject<Item> MEGA_DUMPSTER_ITEM =
        ModItems.ITEMS.register("mega_dumpster", () -> new BlockItem(
            MEGA_DUMPSTER.get(),
            new Item.Properties().m_41497_(Rarity.EPIC)
        ));
}
