// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: only what this mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /** Stand-in: every mapping registered, in order. */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public void register(KeyMapping mapping) {
        // Repeats are skipped here; Forge appends to the key array unchecked.
        if (!REGISTERED.contains(mapping)) {
            REGISTERED.add(mapping);
        }
    }
}
