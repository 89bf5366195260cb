// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent: only what this mod calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    /** Stand-in: overlays in drawing order, keyed by id. */
    public static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    private final String modId;

    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // The namespace comes from the constructor; Forge uses the active mod's namespace.
        ResourceLocation key = new ResourceLocation(modId, id);
        if (OVERLAYS.containsKey(key)) {
            throw new IllegalStateException("Overlay already registered: " + key);
        }
        OVERLAYS.put(key, overlay);
    }
}
