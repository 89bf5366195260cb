package com.melnevo.mod.client.render;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Maps {@link DepositMachineBlockEntity} to the .geo.json + .animation.json
 * Blockbench exports, located at:
 *
 * <ul>
 *   <li>{@code assets/melnevo/geo/deposit_machine.geo.json}
 *   <li>{@code assets/melnevo/textures/block/deposit_machine.png}
 *   <li>{@code assets/melnevo/animations/deposit_machine.animation.json}
 * </ul>
 */
public class DepositMachineGeoModel extends GeoModel<DepositMachineBlockEntity> {

    /**
     * All three paths are relative to the "melnevo" assets namespace. Renaming an exported file
     * needs the matching change here.
     */
    private static final ResourceLocation MODEL =
        new ResourceLocation("melnevo", "geo/deposit_machine.geo.json");

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("melnevo", "textures/block/deposit_machine.png");

    private static final ResourceLocation ANIMATION =
        new ResourceLocation("melnevo", "animations/deposit_machine.animation.json");

    /**
     * The animatable is ignored, so every machine shares one model, texture and animation.
     */
    @Override
    public ResourceLocation getModelResource(DepositMachineBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(DepositMachineBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(DepositMachineBlockEntity animatable) {
        return ANIMATION;
    }
}
