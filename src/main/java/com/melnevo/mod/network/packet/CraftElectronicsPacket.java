/*
 * Carries a recipe id from client to server and crafts that recipe at an electronics workbench.
 * handle first checks that there is a sender, that the sender's open menu is an
 * ElectronicsWorkbenchMenu, that the menu reports power, and that the recipe id resolves. Only
 * then does it craft from the player's inventory. The result goes to the player, followed by a
 * sound at the workbench and a success message that names the item.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.menu.ElectronicsWorkbenchMenu;
import com.melnevo.mod.recipe.ElectronicsRecipe;
import com.melnevo.mod.recipe.ElectronicsRecipes;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class CraftElectronicsPacket {
    private final String recipeId;

    public CraftElectronicsPacket(String recipeId) {
        this.recipeId = recipeId;
    }

    public CraftElectronicsPacket(FriendlyByteBuf buf) {
        // The 64-character limit matches the one used in encode; both ends must agree on it for
        // the packet to round-trip.
        this.recipeId = buf.m_130136_(64);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(recipeId, 64);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the body to the main server thread. setPacketHandled below runs
        // straight after the work is queued, not after it finishes.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // The request only counts while the workbench menu is still open, so a packet sent
            // after closing it does nothing.
            AbstractContainerMenu openMenu = player.f_36096_;
            if (!(openMenu instanceof ElectronicsWorkbenchMenu menu)) return;

            // Check power on the server
            if (!menu.isPowered(player)) {
                player.m_5661_(Component.m_237115_("msg.melnevo.workbench_unpowered")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Look up the recipe and craft from the inventory
            ElectronicsRecipe recipe = ElectronicsRecipes.byId(recipeId);
            // An unknown recipe id ends the handler without any message.
            if (recipe == null) return;

            // recipe.craft works on the player's inventory. An empty stack back is treated as
            // missing ingredients and reported with the workbench_missing key.
            ItemStack result = recipe.craft(player.m_150109_());
            if (result.m_41619_()) {
                player.m_5661_(Component.m_237115_("msg.melnevo.workbench_missing")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Give the crafted result to the player; its name is read first, as adding empties it
            Component name = result.m_41786_();
            // When this inventory call returns false, the same stack is passed to m_36176_
            // instead.
            if (!player.m_150109_().m_36054_(result)) {
                player.m_36176_(result, false);
            }

            // Sound / feedback
            player.m_9236_().m_5594_(null, menu.getPos(),
                    SoundEvents.f_144243_, SoundSource.BLOCKS, 0.7f, 1.2f);
            player.m_5661_(Component.m_237110_("msg.melnevo.workbench_crafted",
                    name).m_130940_(ChatFormatting.GREEN), true);
        });
        // Marks the packet handled straight away, even if the queued work later returns early.
        ctx.get().setPacketHandled(true);
    }
}
