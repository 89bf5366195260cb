/*
 * Defines a bag item that opens a menu for its contents when used and reports how many bottles it
 * holds. On the server branch it builds a MenuProvider that creates a BottleBagMenu for the hand
 * and capacity. It opens that menu through NetworkHooks, writing the same two values into the
 * extra data so the other side can rebuild the menu. The tooltip reads the "BagInventory" tag that
 * BagItemStackHandler writes back into the stack. It sums the stack counts of every stored slot.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.menu.BottleBagMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Right-click in the world to open the bag's inventory menu.
 */
public class BottleBagItem extends Item {

    /**
     * Slot count handed to BottleBagMenu and written into the screen data; it is also the
     * denominator shown in the tooltip.
     */
    private final int capacity;

    public BottleBagItem(Properties props, int capacity) {
        super(props.m_41487_(1));
        this.capacity = capacity;
    }

    public int getCapacity() { return capacity; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only this branch opens the menu, and the pattern variable sp is needed because
        // NetworkHooks.openScreen takes a ServerPlayer.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            MenuProvider provider = new MenuProvider() {
                @Override public Component m_5446_() { return stack.m_41786_(); }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    // The menu gets the hand rather than the stack, so it is the menu that must
                    // find the bag in the player's inventory.
                    return new BottleBagMenu(id, inv, hand, capacity);
                }
            };
            // Extra data carries (isMainHand, capacity)
            NetworkHooks.openScreen(sp, provider, buf -> {
                // The boolean is written before the capacity, and whatever reads this buffer must
                // read the values in the same order.
                buf.writeBoolean(hand == InteractionHand.MAIN_HAND);
                buf.m_130130_(capacity);
            });
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Total bottle count stored inside the bag (for tooltip display). */
    public int countBottles(ItemStack bag) {
        // The key must stay equal to BagItemStackHandler's KEY, or every bag reports 0.
        CompoundTag tag = bag.m_41783_();
        if (tag == null || !tag.m_128441_("BagInventory")) return 0;
        // deserializeNBT takes the slot count from the stored tag, so this default-sized handler
        // ends up with the saved size.
        ItemStackHandler h = new ItemStackHandler();
        h.deserializeNBT(tag.m_128469_("BagInventory"));
        int n = 0;
        // Adds up counts, not occupied slots. Slots holding 3 and 5 bottles give 8.
        for (int i = 0; i < h.getSlots(); i++) n += h.getStackInSlot(i).m_41613_();
        return n;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Fills the translation's two arguments in order: the current total, then the capacity.
        tip.add(Component.m_237110_("tooltip.melnevo.bag_capacity", countBottles(stack), capacity)
            .m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.bag_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
