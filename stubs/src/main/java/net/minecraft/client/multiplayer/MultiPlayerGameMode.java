// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Client actions, delivered straight to the server player in this process. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A right-click with an item in the air: the item's use on the client side, then on the server. */
    public InteractionResult useItem(InteractionHand hand) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || player.serverPlayer == null) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.serverPlayer.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        // The client use result is dropped here; Minecraft's client puts any new returned stack
        // into the hand and returns that result, not the server's.
        stack.m_41682_(minecraft.f_91073_, player, hand);
        ServerPlayer sp = player.serverPlayer;
        return sp.f_8941_.useItem(sp, sp.m_9236_(), sp.m_21120_(hand), hand);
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
