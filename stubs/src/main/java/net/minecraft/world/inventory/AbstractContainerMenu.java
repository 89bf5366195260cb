// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: only what this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i));
    }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { this.carried = stack; }

    /** Client and server share one menu object here, so there is nothing to send. */
    public void m_38946_() {}

    public boolean m_6366_(Player player, int id) { return false; }

    /**
     * Abstract in Minecraft; here a menu without its own version moves nothing on shift-click.
     */
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    /**
     * Abstract in Minecraft; here every menu stays open for any player.
     */
    public boolean m_6875_(Player player) { return true; }

    public void m_6877_(Player player) {
        // Runs for any player here; Minecraft returns the carried stack only for server players,
        // and drops it when the player is dead or disconnected.
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    public static int m_38938_(@Nullable Container container) {
        if (container == null) return 0;
        float fullness = 0.0F;
        int used = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (!s.m_41619_()) {
                fullness += s.m_41613_() / (float) Math.min(container.m_6893_(), s.m_41741_());
                used++;
            }
        }
        fullness /= container.m_6643_();
        return (int) Math.floor(fullness * 14.0F) + (used > 0 ? 1 : 0);
    }

    /** A player's click on a slot (-999 is outside the window). */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        if (type == ClickType.THROW) {
            if (slotId < 0 || slotId >= f_38839_.size() || !carried.m_41619_()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6657_() || !slot.m_8010_(player)) return;
            ItemStack out = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
            slot.m_142406_(player, out);
            player.m_36176_(out, true);
            return;
        }
        if (type == ClickType.SWAP) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack hotbar = player.m_150109_().m_8020_(button);
            ItemStack here = slot.m_7993_();
            if (!here.m_41619_() && !slot.m_8010_(player)) return;
            // The whole hotbar stack goes in even past the slot's limit; Minecraft places only
            // what fits and keeps the rest in the hotbar.
            if (!hotbar.m_41619_() && !slot.m_5857_(hotbar)) return;
            player.m_150109_().m_6836_(button, here);
            slot.m_5852_(hotbar);
            if (!here.m_41619_()) slot.m_142406_(player, here);
            return;
        }
        // Clone, pick-up-all and drag clicks also end up in this plain pick-up handling; Minecraft
        // gives each of those types its own behaviour.
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) carried = ItemStack.f_41583_;
            }
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack here = slot.m_7993_();
        if (carried.m_41619_()) {
            if (here.m_41619_() || !slot.m_8010_(player)) return;
            int take = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
            carried = slot.m_6201_(take);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried)) {
            if (here.m_41619_() || ItemStack.m_150942_(here, carried)) {
                carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
            } else if (slot.m_8010_(player) && carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = here;
                slot.m_142406_(player, here);
            }
        } else if (ItemStack.m_150942_(here, carried) && slot.m_8010_(player)) {
            int take = Math.min(here.m_41613_(), carried.m_41741_() - carried.m_41613_());
            if (take > 0) {
                carried.m_41769_(take);
                slot.m_6201_(take);
                slot.m_142406_(player, carried);
            }
        }
        slot.m_6654_();
    }

    /** Moves the stack into slots start..end-1 (merging first, then empty slots); true if any moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.m_5866_(here);
                    int total = here.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
