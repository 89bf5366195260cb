// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: only what this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The client-side player. Client and server share this process, so hands and inventory are read
 * from the server player it stands for, and its position follows that player on each client tick.
 */
public class LocalPlayer extends AbstractClientPlayer {
    /** Stand-in: the server player this client player stands for. */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, GameProfile profile, ServerPlayer serverPlayer) {
        super(level, profile);
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** Stand-in: copies the position from the server player. */
    public void syncFromServer() {
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    @Override
    public Inventory m_150109_() {
        return serverPlayer.m_150109_();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return serverPlayer.m_21120_(hand);
    }

    @Override
    public ItemStack m_21205_() {
        return serverPlayer.m_21205_();
    }

    @Override
    public ItemStack m_21206_() {
        return serverPlayer.m_21206_();
    }

    /** Closes the open menu on both sides (each menu is told it was removed); back to the inventory menus. */
    public void m_6915_() {
        // The screen is left as it is here, while Minecraft's client also sets it to null;
        // AbstractContainerScreen closes the screen itself afterwards.
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu != null && menu != serverPlayer.f_36095_) {
            menu.m_6877_(serverPlayer);
            serverPlayer.f_36096_ = serverPlayer.f_36095_;
        }
        if (f_36096_ != null && f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
            f_36096_ = f_36095_;
        }
    }
}
