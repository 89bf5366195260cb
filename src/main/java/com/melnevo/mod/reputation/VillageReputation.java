/*
 * Keeps one level's reputation scores in memory, clamps every add and set into -100..100, and maps
 * each score to one of five ReputationLevel bands, each with a display name and a price
 * multiplier. Provider owns a single instance and exposes it only for CAPABILITY. It round-trips
 * that instance through a CompoundTag keyed by player UUID strings, so the scores survive save and
 * load.
 */
package com.melnevo.mod.reputation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
 * Capability przechowująca reputację graczy w wiosce.
 * Mapa UUID gracza → liczba punktów reputacji (zakres -100..+100).
 */
public class VillageReputation {

    /**
     * Filled in from the registration made in ReputationCapability.registerCapabilities. The
     * anonymous CapabilityToken carries the VillageReputation type.
     */
    public static final Capability<VillageReputation> CAPABILITY =
            CapabilityManager.get(new CapabilityToken<>() {});

    // UUID gracza → reputacja
    private final Map<UUID, Integer> playerReputation = new HashMap<>();

    // ── Operacje ─────────────────────────────────────────────────────────────
    public int getReputation(UUID playerUUID) {
        // A player with no entry reads as 0, which getLevel reports as NEUTRAL. Reading never adds
        // an entry.
        return playerReputation.getOrDefault(playerUUID, 0);
    }

    public void addReputation(UUID playerUUID, int amount) {
        int current = getReputation(playerUUID);
        // The clamp runs on the sum, so 95 + 10 stores 100 and -98 - 5 stores -100.
        playerReputation.put(playerUUID, Math.max(-100, Math.min(100, current + amount)));
    }

    public void setReputation(UUID playerUUID, int value) {
        // Unlike addReputation, this ignores the current value and only clamps, so 150 stores 100.
        playerReputation.put(playerUUID, Math.max(-100, Math.min(100, value)));
    }

    /** Zwraca poziom reputacji gracza */
    public ReputationLevel getLevel(UUID playerUUID) {
        // Bands are checked from the top with inclusive lower bounds: 75..100 BELOVED, 25..74
        // TRUSTED, -25..24 NEUTRAL, -75..-26 DISTRUSTED and -100..-76 HATED. So 25 is TRUSTED and
        // -26 is DISTRUSTED.
        int rep = getReputation(playerUUID);
        if (rep >= 75) return ReputationLevel.BELOVED;
        if (rep >= 25) return ReputationLevel.TRUSTED;
        if (rep >= -25) return ReputationLevel.NEUTRAL;
        if (rep >= -75) return ReputationLevel.DISTRUSTED;
        return ReputationLevel.HATED;
    }

    // ── Reputation Levels ────────────────────────────────────────────────────
    public enum ReputationLevel {
        BELOVED("Beloved",   0.80),   // -20% ceny
        TRUSTED("Trusted",   0.90),   // -10% ceny
        NEUTRAL("Neutral",   1.00),   // normalne ceny
        DISTRUSTED("Distrusted", 1.20), // +20% ceny
        HATED("Hated",       1.50);   // +50% ceny

        public final String displayName;
        public final double priceMultiplier;

        ReputationLevel(String name, double multiplier) {
            this.displayName = name;
            this.priceMultiplier = multiplier;
        }
    }

    // ── NBT ──────────────────────────────────────────────────────────────────
    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();
        // Writes one int per player under the UUID's string form, which is the form loadNBT parses
        // back.
        for (var entry : playerReputation.entrySet()) {
            tag.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        return tag;
    }

    public void loadNBT(CompoundTag tag) {
        // Clearing first makes a load replace the map instead of merging into it.
        playerReputation.clear();
        for (String key : tag.m_128431_()) {
            // A key that UUID.fromString rejects is skipped and the remaining keys still load.
            // Values are stored as read, without the -100..100 clamp.
            try {
                playerReputation.put(UUID.fromString(key), tag.m_128451_(key));
            } catch (Exception ignored) {}
        }
    }

    // ── Capability Provider ──────────────────────────────────────────────────
    public static class Provider implements ICapabilitySerializable<CompoundTag> {

        private final VillageReputation instance = new VillageReputation();
        /**
         * Wrapping the single instance means every successful getCapability call hands out the
         * same object that serializeNBT and deserializeNBT work on.
         */
        private final LazyOptional<VillageReputation> lazy = LazyOptional.of(() -> instance);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap,
                                                   @Nullable Direction side) {
            // The comparison is by reference, so any other capability gets an empty optional.
            return cap == CAPABILITY ? lazy.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return instance.saveNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            instance.loadNBT(nbt);
        }
    }
}
