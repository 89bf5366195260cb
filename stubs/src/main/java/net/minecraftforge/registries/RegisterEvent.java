// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Fired on the mod bus once per registry; DeferredRegisters fill their entries when theirs comes. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    public ForgeRegistry<?> getForgeRegistry() {
        // Never null in this stub; Forge gives null for a registry that it does not wrap.
        return registry;
    }
}
