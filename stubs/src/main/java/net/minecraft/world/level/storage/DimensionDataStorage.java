// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data of one dimension. Loaded objects live in memory; m_78151_ (save) writes every dirty one
 * as NBT into the saved map, which stands for the files on disk. reloadFromSaved forgets the loaded
 * objects, so the next computeIfAbsent reads them back from that NBT.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage() {
        this(new HashMap<>());
    }

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData d = loaded.get(name);
        if (d == null) {
            CompoundTag file = saved.get(name);
            d = file != null ? load.apply(file.m_128469_("data")) : factory.get();
            loaded.put(name, d);
        }
        return (T) d;
    }


    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : loaded.entrySet()) {
            SavedData d = e.getValue();
            if (!d.m_77764_()) continue;
            // Unlike Minecraft, no DataVersion is written beside "data", and loading runs no data
            // fixer.
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", d.m_7176_(new CompoundTag()));
            saved.put(e.getKey(), file);
            d.m_77760_(false);
        }
    }

    /** Saves, then drops every loaded object so that the next lookup loads it from the saved NBT. */
    public void reloadFromSaved() {
        m_78151_();
        loaded.clear();
    }

    /** The saved NBT by name (the "files"). */
    public Map<String, CompoundTag> savedTags() {
        return saved;
    }
}
