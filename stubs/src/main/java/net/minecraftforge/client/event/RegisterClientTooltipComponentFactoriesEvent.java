// Stand-in for Forge's net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent: only what this mod calls.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterClientTooltipComponentFactoriesEvent extends Event implements IModBusEvent {
    /** Stand-in: tooltip data class to client component factory. */
    public static final Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends TooltipComponent> void register(Class<T> type,
            Function<? super T, ? extends ClientTooltipComponent> factory) {
        if (FACTORIES.containsKey(type)) {
            throw new IllegalStateException("Tooltip factory already registered: " + type.getName());
        }
        FACTORIES.put(type, data -> factory.apply((T) data));
    }

    /** Stand-in: builds the client component for a tooltip data object. */
    public static ClientTooltipComponent create(TooltipComponent data) {
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(data.getClass());
        if (factory == null) {
            throw new IllegalArgumentException("Unknown TooltipComponent " + data.getClass().getName());
        }
        return factory.apply(data);
    }
}
