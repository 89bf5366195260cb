package com.melnevo.mod.reputation;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Capability provider for the player's company standing. Holds one {@link Company} and saves it through
 * its saveNBTData/loadNBTData.
 */
public class CompanyProvider implements ICapabilitySerializable<CompoundTag> {

    public static final Capability<ICompany> COMPANY = CapabilityManager.get(new CapabilityToken<>() {});

    private final ICompany instance = new Company();
    private LazyOptional<ICompany> lazy = LazyOptional.of(() -> instance);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return cap == COMPANY ? lazy.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        instance.saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        instance.loadNBTData(nbt);
    }

    /** Closes the handed-out optional; a fresh one answers once the entity's capabilities are revived. */
    public void invalidate() {
        lazy.invalidate();
        lazy = LazyOptional.of(() -> instance);
    }
}
