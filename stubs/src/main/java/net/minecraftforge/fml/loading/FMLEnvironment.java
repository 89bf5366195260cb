// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: only what this mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in is a single-player host: the client side is always present. */
    public static final Dist dist = Dist.CLIENT;
}
