/*
 * Lists the dumpster's lid states, each pairing a serialized name with a tick duration; a positive
 * duration makes a state transient, and next() names the state that follows it.
 */
package com.melnevo.mod.block.scrapyard;

import net.minecraft.util.StringRepresentable;

public enum DumpsterState implements StringRepresentable {
    LOCKED("locked", 0),
    RATTLING("rattling", 34),
    UNLOCKING("unlocking", 40),
    OPENING("opening", 55),
    OPEN("open", 0);

    private final String name;
    private final int durationTicks;

    DumpsterState(String name, int durationTicks) {
        this.name = name;
        this.durationTicks = durationTicks;
    }

    public int durationTicks() {
        return this.durationTicks;
    }

    public boolean isTransient() {
        return this.durationTicks > 0;
    }

    /**
     * RATTLING falls back to LOCKED while LOCKED advances to UNLOCKING, and OPEN maps to itself,
     * so the chain stops there.
     */
    public DumpsterState next() {
        return switch (this) {
            case LOCKED -> UNLOCKING;
            case RATTLING -> LOCKED;
            case UNLOCKING -> OPENING;
            case OPENING -> OPEN;
            case OPEN -> OPEN;
        };
    }

    @Override
    public String m_7912_() {
        return this.name;
    }
}
