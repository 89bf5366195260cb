package com.melnevo.mod.client;

import com.melnevo.mod.Melnevo;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Render-type assignments for melnevo blocks (client). Cutout is for blocks with hard-edged
 *  transparent pixels; translucent is for see-through blocks with semi-transparent textures.
 *  Blocks not listed stay on the default solid layer. Listed names with no registered block
 *  are logged as a warning. */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModRenderLayers {

    /**
     * Entries are block paths under the melnevo namespace. A path in both sets ends up translucent,
     * because apply checks TRANSLUCENT first.
     */
    private static final java.util.Set<String> CUTOUT = java.util.Set.of(
            // real alpha cutouts
            "bottle_cage", "bottle_cap_floor", "bottle_chandelier", "bottle_pallet",
            "bottle_track_block", "bottle_tree_decoration", "bottle_wind_chime", "cleaning_equipment",
            "delivery_pallet", "employee_locker", "factory_banner", "forklift_parking", "industrial_light",
            "industrial_pipe", "mechanical_warning_light", "mega_dumpster", "placed_bottle",
            "plastic_crate_blue", "plastic_crate_green", "plastic_crate_red",
            "recycling_container_blue", "recycling_container_green", "recycling_container_yellow",
            "return_point_sign", "security_camera", "shop", "storage_rack", "traffic_cone",
            "trash_can_planter", "village_melnevo_bottle", "warehouse_shelf", "warning_sign");

    private static final java.util.Set<String> TRANSLUCENT = java.util.Set.of(
            "bottle_brick", "bottle_brick_black", "bottle_brick_blue", "bottle_brick_dark",
            "bottle_brick_green", "bottle_brick_red", "bottle_brick_stained", "bottle_brick_white",
            "bottle_brick_yellow", "deposit_machine", "recycled_glass_block", "recycled_glass_pane",
            "reinforced_glass");

    private ModRenderLayers() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // setRenderLayer writes to a shared map, so it runs on the main thread and not during
        // parallel setup.
        event.enqueueWork(ModRenderLayers::apply);
    }

    private static void apply() {
        // Starts with every listed path and removes each one a registered block matches; whatever
        // is left gets logged.
        java.util.Set<String> missing = new java.util.HashSet<>(CUTOUT);
        missing.addAll(TRANSLUCENT);

        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
            // Blocks from other namespaces are skipped, even when their path matches a listed
            // name.
            if (!"melnevo".equals(id.m_135827_())) continue;
            String path = id.m_135815_();
            // Translucent wins over cutout, and unlisted blocks keep the solid default.
            RenderType type = TRANSLUCENT.contains(path) ? RenderType.m_110466_()
                    : CUTOUT.contains(path) ? RenderType.m_110463_() : null;
            if (type == null) continue;
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (block != null) {
                ItemBlockRenderTypes.setRenderLayer(block, type);
                missing.remove(path);
            }
        }

        if (!missing.isEmpty()) {
            // This is only a warning: blocks that did match still got their layers, and setup goes
            // on.
            Melnevo.LOGGER.warn("Melnevo render layers: no such block for {}", missing);
        }
    }
}
