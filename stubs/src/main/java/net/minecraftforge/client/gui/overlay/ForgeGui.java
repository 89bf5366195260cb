// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui: only what this mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;

/** The HUD: draws every registered overlay in registration order. */
public class ForgeGui {
    /** Stand-in: renders all overlays into g at the given gui-scaled size. */
    public void renderOverlays(GuiGraphics g, float partialTick, int width, int height) {
        // Only registered overlays draw here; Forge also draws the vanilla HUD parts.
        for (IGuiOverlay overlay : RegisterGuiOverlaysEvent.OVERLAYS.values()) {
            overlay.render(this, g, partialTick, width, height);
        }
    }
}
