package com.melnevo.mod.worldgen.events;

import com.melnevo.mod.worldgen.structures.ModStructureTypes;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Hooks Melnevo worldgen registration into the mod event bus.
 */
public final class WorldgenEventHandler {

    private WorldgenEventHandler() { /* no instances */ }

    /**
     * This must run while the mod bus still accepts registrations. Piece types are needed as well
     * as structure types, because saved structures are rebuilt through their piece type.
     */
    public static void register(IEventBus modBus) {
        // Structure and piece types register on the mod bus.
        ModStructureTypes.STRUCTURE_TYPES.register(modBus);
        ModStructureTypes.PIECE_TYPES.register(modBus);
    }

    // ----- helpers -----

    static String modId() {
        // This is the same namespace the DeferredRegisters in ModStructureTypes use.
        return "melnevo";
    }
}
