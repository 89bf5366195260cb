/*
 * Handles villager right-clicks on the server: when the villager's profession is the clerk
 * profession and the held stack is the one accepted item, it takes one item unless the player's
 * ability flag is set, hands over a new guide book, plays a sound, swings the hand and shows an
 * action-bar message. The event is then cancelled with a SUCCESS result, so this interaction ends
 * here.
 */
package com.melnevo.mod.event;

import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Right-clicking the Bottle Clerk villager with a plain book trades the book
 * for a guide book. Creative players keep their book.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClerkBookGive {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Returns early when the level flag is set, so the book is handed out by only one side.
        if (event.getLevel().f_46443_) return;
        Entity target = event.getTarget();
        if (!(target instanceof Villager villager)) return;
        if (villager.m_7141_().m_35571_() != ModVillagers.CLERK.get()) return;

        ItemStack held = event.getItemStack();
        if (!held.m_150930_(Items.f_42517_)) return;

        Player player = event.getEntity();

        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        ItemStack guide = new ItemStack(ModItems.GUIDE_BOOK.get());
        // If the guide book can't be added to the inventory, it is dropped as an item entity at
        // the player instead of being lost.
        if (!player.m_150109_().m_36054_(guide)) {
            player.m_36176_(guide, false);
        }

        villager.m_9236_().m_5594_(null, villager.m_20183_(),
                SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        player.m_21011_(event.getHand(), true);
        player.m_5661_(
                Component.m_237115_("msg.melnevo.clerk_gave_manual"), true);

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
