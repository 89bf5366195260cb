/*
 * Defines a fluid type whose client look is fixed when it is built: a still texture, a flowing
 * texture and a tint. The constructor passes the properties to FluidType and stores the other
 * three values. initializeClient then hands the consumer one extension whose getters return those
 * stored fields unchanged.
 */
package com.melnevo.mod.fluid;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;

/**
 * A fluid type drawn with its own still and flowing textures, tinted with an ARGB colour.
 */
public class MelnevoFluidType extends FluidType {

    private final int tint;
    private final ResourceLocation still;
    private final ResourceLocation flow;

    public MelnevoFluidType(FluidType.Properties props, int tint, ResourceLocation still, ResourceLocation flow) {
        super(props);
        this.tint = tint;
        this.still = still;
        this.flow = flow;
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        // The anonymous extension reads the enclosing fields directly, so it reports exactly what
        // the constructor was given; nothing is computed per call.
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return still;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return flow;
            }

            @Override
            public int getTintColor() {
                return tint;
            }
        });
    }
}
