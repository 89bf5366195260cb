// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: only what this mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** Every config the mod registered; the values start at their defaults. */
    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Nothing is read from or written to a file, unlike Forge, which backs each registered
        // config with one.
        configs.add(new ModConfig(type, spec));
    }
}
