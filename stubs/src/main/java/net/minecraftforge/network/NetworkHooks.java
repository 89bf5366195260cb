// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: only what this mod calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int windowId;

    /**
     * Server half: the provider makes the menu for the player, which becomes its open container.
     * Client half (same process): the extra data is read back by the menu type's factory to build the client menu,
     * and the screen registered for that menu type is opened.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null && !(player.f_36096_ instanceof InventoryMenu)) player.f_36096_.m_6877_(player);
        // One counter is shared by every player here, while Forge advances each player's own
        // container counter.
        windowId = windowId % 100 + 1;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        // Forge throws when the extra data, with its length prefix, passes 32600 bytes; this stub
        // sets no size limit.
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;

        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            openClient(menu.m_6772_(), mc, windowId, provider.m_5446_(), new FriendlyByteBuf(extraData.copy()));
        }
    }

    private static <T extends AbstractContainerMenu> void openClient(MenuType<T> type, Minecraft mc, int id, Component title,
            FriendlyByteBuf data) {
        if (type == null) return;
        MenuScreens.getScreenFactory(type, mc, id, title).ifPresent(factory -> {
            T clientMenu = type.create(id, mc.f_91074_.m_150109_(), data);
            Screen screen = factory.m_96214_(clientMenu, mc.f_91074_.m_150109_(), title);
            mc.f_91074_.f_36096_ = clientMenu;
            mc.m_91152_(screen);
        });
    }

    /** Entities are not sent over a wire in the stand-in; there is no spawn packet. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // Forge builds a spawn packet here; this stub always gives null.
        return null;
    }
}
