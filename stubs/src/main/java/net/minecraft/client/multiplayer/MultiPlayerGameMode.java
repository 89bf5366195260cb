// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Client actions, delivered straight to the server player in this process. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A menu button press: runs the server menu's clickMenuButton if that menu is still open. */
    public void m_105208_(int containerId, int buttonId) {
        if (minecraft.f_91074_ == null || minecraft.f_91074_.serverPlayer == null) {
            return;
        }
        ServerPlayer sp = minecraft.f_91074_.serverPlayer;
        AbstractContainerMenu menu = sp.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6875_(sp) && menu.m_6366_(sp, buttonId)) {
            menu.m_38946_();
        }
    }
}
