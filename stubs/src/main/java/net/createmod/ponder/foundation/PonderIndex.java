// Stand-in for Ponder's net.createmod.ponder.foundation.PonderIndex: only what this mod calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/** Keeps the plugins added and the scenes they register. */
public final class PonderIndex {
    /** Stand-in: plugins added, in order. */
    public static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    /** Stand-in: every scene registered by the plugins. */
    public static final PonderSceneRegistrationHelper<ResourceLocation> SCENES = new PonderSceneRegistrationHelper<>();

    private PonderIndex() {
    }

    /** Adds the plugin and registers its scenes at once. */
    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        // Registers the plugin's scenes at once, while Ponder's index only stores the plugin and
        // registers scenes when the index is built.
        plugin.registerScenes(SCENES);
    }
}
