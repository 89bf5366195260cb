/*
 * Holds one player's suspicion score and hunt-deadline tick as plain fields, keeping the score
 * within [0, MAX] on every write path: set, add and NBT load. copyFrom and the save/load pair move
 * both fields together.
 */
package com.melnevo.mod.suspicion;

import net.minecraft.nbt.CompoundTag;

/** Simple mutable store backing {@link ISuspicion}. */
public class Suspicion implements ISuspicion {

    private int suspicion = 0;
    private long huntUntil = 0L;

    @Override
    public int getSuspicion() {
        return suspicion;
    }

    @Override
    public void setSuspicion(int value) {
        // Clamps, so 130 stores 100 and -5 stores 0.
        suspicion = Math.max(0, Math.min(ISuspicion.MAX, value));
    }

    @Override
    public int addSuspicion(int delta) {
        // Returns the clamped total: at 95, adding 20 stores and returns 100.
        setSuspicion(suspicion + delta);
        return suspicion;
    }

    @Override
    public long getHuntUntil() {
        return huntUntil;
    }

    @Override
    public void setHuntUntil(long gameTime) {
        huntUntil = gameTime;
    }

    @Override
    public void copyFrom(ISuspicion other) {
        this.suspicion = other.getSuspicion();
        this.huntUntil = other.getHuntUntil();
    }

    @Override
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("suspicion", suspicion);
        nbt.m_128356_("huntUntil", huntUntil);
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        // Clamped on load too, so a stored value outside [0, MAX] never reaches the field.
        suspicion = Math.max(0, Math.min(ISuspicion.MAX, nbt.m_128451_("suspicion")));
        huntUntil = nbt.m_128454_("huntUntil");
    }
}
