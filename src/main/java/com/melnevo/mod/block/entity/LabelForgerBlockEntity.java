/*
 * Turns one clean bottle plus one paper, one ink and one iron into a dirty bottle of the same
 * material, on demand through forge. The five slots live in one ItemStackHandler that checks what
 * is inserted, is exposed as the item capability, and is handed to LabelForgerMenu together with a
 * one-value ContainerData carrying progress. A successful forge consumes one of each input, adds
 * to the output, raises the player's suspicion and sets progress, which serverTick then counts
 * down. Slots and progress are saved.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.LabelForgerMenu;
import com.melnevo.mod.suspicion.SuspicionCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One clean bottle + paper + ink + iron → a <b>dirty bottle</b> of the same
 * material. Each forged bottle raises the player's suspicion.
 */
public class LabelForgerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Length of the countdown started after each forge; serverTick lowers it by one per tick, so
     * it lasts 20 ticks.
     */
    public static final int MAX_PROGRESS = 20; // ticks
    /**
     * Slot indices shared by the validity check and forge; the output is the last slot.
     */
    public static final int SLOT_BOTTLE = 0;
    public static final int SLOT_PAPER = 1;
    public static final int SLOT_INK = 2;
    public static final int SLOT_IRON = 3;
    public static final int SLOT_OUTPUT = 4;
    /** Suspicion added on every forged bottle. */
    public static final int SUSPICION_PER_FORGE = 8;

    /**
     * Five slots, one for each index constant above.
     */
    private final ItemStackHandler items = new ItemStackHandler(5) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                // Only clean bottles are accepted, so a forged bottle cannot be fed back in.
                case SLOT_BOTTLE -> stack.m_41720_() instanceof EmptyBottleItem && !EmptyBottleItem.isDirty(stack);
                case SLOT_PAPER -> stack.m_150930_(Items.f_42516_);
                // Ink accepts either of two items.
                case SLOT_INK -> stack.m_150930_(Items.f_42532_) || stack.m_150930_(Items.f_42498_);
                case SLOT_IRON -> stack.m_150930_(Items.f_42416_);
                // This check only limits insertion; items can still be taken out of the output
                // slot.
                default -> false; // output is take-only
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change marks the block entity changed so the contents get saved.
            m_6596_();
        }
    };
    /**
     * One lazy wrapper around the same handler, handed out for every side.
     */
    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    private int progress = 0;
    /**
     * Exposes progress to the menu as index 0; other indices read 0 and writes to them are
     * ignored.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return index == 0 ? progress : 0;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) {
                progress = value;
            }
        }

        @Override
        public int m_6499_() {
            return 1;
        }
    };

    public LabelForgerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LABEL_FORGER.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    /** Server-side: attempt to forge with whatever is currently in the slots. */
    public void forge(ServerPlayer player) {
        // Client worlds and a block entity without a level do nothing.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        ItemStack bottle = items.getStackInSlot(SLOT_BOTTLE);
        ItemStack paper = items.getStackInSlot(SLOT_PAPER);
        ItemStack ink = items.getStackInSlot(SLOT_INK);
        ItemStack iron = items.getStackInSlot(SLOT_IRON);
        // Requires a clean bottle and non-empty paper, ink and iron; what those three slots hold
        // is only enforced on insertion by isItemValid.
        if (!(bottle.m_41720_() instanceof EmptyBottleItem bottleItem)
                || EmptyBottleItem.isDirty(bottle)
                || paper.m_41619_() || ink.m_41619_() || iron.m_41619_()) {
            player.m_5661_(Component.m_237115_("msg.melnevo.forger_missing"), true);
            return;
        }
        Material material = bottleItem.getMaterial();
        ItemStack result = EmptyBottleItem.dirty(material);
        // The output is settled before any input is consumed, so a full output aborts with nothing
        // used up.
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) {
            // setStackInSlot does not run isItemValid, which is how the take-only output slot gets
            // filled.
            items.setStackInSlot(SLOT_OUTPUT, result);
        } else if (ItemStack.m_150942_(out, result) && out.m_41613_() < out.m_41741_()) {
            out.m_41769_(1);
            items.setStackInSlot(SLOT_OUTPUT, out);
        } else {
            player.m_5661_(Component.m_237115_("msg.melnevo.forger_full"), true);
            return;
        }
        // Shrinks the stacks held in the slots by one each; the sets below store them back and
        // fire the handler's change callback.
        bottle.m_41774_(1);
        paper.m_41774_(1);
        ink.m_41774_(1);
        iron.m_41774_(1);
        // Emptied stacks go back as ItemStack.EMPTY.
        items.setStackInSlot(SLOT_BOTTLE, bottle.m_41619_() ? ItemStack.f_41583_ : bottle);
        items.setStackInSlot(SLOT_PAPER, paper.m_41619_() ? ItemStack.f_41583_ : paper);
        items.setStackInSlot(SLOT_INK, ink.m_41619_() ? ItemStack.f_41583_ : ink);
        items.setStackInSlot(SLOT_IRON, iron.m_41619_() ? ItemStack.f_41583_ : iron);
        // Every successful forge adds 8 suspicion and fires the advancement trigger.
        SuspicionCapability.add(player, SUSPICION_PER_FORGE);
        MelnevoCriteria.fire(player, "forge_dirty");
        progress = MAX_PROGRESS;
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.6f, 1.3f);
        if (f_58857_ instanceof ServerLevel level) {
            // Eight particles above the block's top centre, spread 0.2 on each axis.
            level.m_8767_(ParticleTypes.f_123762_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.0,
                    f_58858_.m_123343_() + 0.5, 8, 0.2, 0.2, 0.2, 0.01);
        }
        player.m_5661_(Component.m_237115_("msg.melnevo.forger_done"), true);
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LabelForgerBlockEntity be) {
        // Counts down to 0 one tick at a time and marks the block entity changed on each step so
        // the saved value follows.
        if (be.progress > 0) {
            be.progress--;
            be.m_6596_();
        }
    }

    /** Spills the contents of all slots at the given position. */
    public void dropContents(Level level, BlockPos pos) {
        // Puts each slot's stack into a temporary container of the same size so the vanilla spill
        // helper can drop them all.
        SimpleContainer c = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            c.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, c);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned whatever side is asked, so automation can reach every slot,
        // the output included.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemsCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates the shared optional so anything holding it stops using the handler.
        itemsCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Slots and progress are both saved.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without Items leaves the current slots as they are; a missing Progress reads as 0.
        if (tag.m_128441_("Items")) {
            items.deserializeNBT(tag.m_128469_("Items"));
        }
        progress = tag.m_128451_("Progress");
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.melnevo.label_forger");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Each opened menu is built around this block entity.
        return new LabelForgerMenu(id, inv, this);
    }
}
