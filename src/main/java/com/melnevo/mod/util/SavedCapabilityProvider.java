/*
 * Wraps one capability instance so an entity can expose and persist it. getCapability compares the
 * requested capability by identity and returns the shared optional cast to that type, or an empty
 * one. serializeNBT and deserializeNBT hand the same instance and a tag to the callbacks the
 * subclass supplied. invalidate closes the current optional and builds a new one over the same
 * instance, so the stored data is kept.
 */
package com.melnevo.mod.util;

import java.util.function.BiConsumer;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Capability provider shared by the player stores (money, eco, company, suspicion). Holds one instance, answers only
 * for its capability, and saves the instance through the store's own save and load.
 */
public class SavedCapabilityProvider<C> implements ICapabilitySerializable<CompoundTag> {

    private final Capability<C> capability;
    private final C instance;
    private final BiConsumer<C, CompoundTag> save;
    private final BiConsumer<C, CompoundTag> load;
    /**
     * This field is not final because invalidate replaces it; anyone still holding the old
     * optional then sees it as invalid.
     */
    private LazyOptional<C> lazy;

    protected SavedCapabilityProvider(Capability<C> capability, C instance,
                                      BiConsumer<C, CompoundTag> save, BiConsumer<C, CompoundTag> load) {
        this.capability = capability;
        this.instance = instance;
        this.save = save;
        this.load = load;
        this.lazy = LazyOptional.of(() -> instance);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return cap == capability ? lazy.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // The save callback fills a new, empty tag, so the result holds only what save writes into
        // it.
        save.accept(instance, tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        load.accept(instance, nbt);
    }

    /** Closes the handed-out optional; a fresh one answers once the entity's capabilities are revived. */
    public void invalidate() {
        lazy.invalidate();
        lazy = LazyOptional.of(() -> instance);
    }
}
