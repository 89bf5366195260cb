// Stand-in for Forge's net.minecraftforge.fml.ModList: only what this mod calls.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * This is a fixed set of ids, unlike Forge, which lists the mods actually found at load.
     */
    private final Set<String> loaded = Set.of("minecraft", "forge", "melnevo");
    /** Stand-in: mod ids a test reports as loaded too (e.g. "create"); empty in a run. */
    public final Set<String> alsoLoaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId) || alsoLoaded.contains(modId);
    }
}
