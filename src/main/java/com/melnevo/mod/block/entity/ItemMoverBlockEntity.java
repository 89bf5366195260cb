/*
 * Moves items between neighbouring inventories in cycles set by the mover's kind. serverTick
 * drives everything: conveyors nudge loose item entities on every tick, then a cooldown gates each
 * cycle. In a cycle, vacuuming kinds first pull one nearby item entity into the block in front,
 * and every kind then moves one batch from the block behind to the block in front. handlerAt turns
 * either neighbour into an IItemHandler, moveOne scans the source slots, and passes applies the
 * filter that interact sets. Cooldown and filter are saved and also go into the client update tag.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.ItemMoverBlock;
import com.melnevo.mod.factory.MoverKind;
import com.melnevo.mod.init.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Shared behaviour for the item movers. A mover pulls items from the block
 * behind it (opposite its facing) and pushes them straight into the block it
 * faces, buffering nothing. The filter lives here too: a single-item copy,
 * set by right-clicking the mover itself.
 */
public class ItemMoverBlockEntity extends BlockEntity {
    /**
     * Fixed per instance; it supplies the filtered, vacuums, batch, interval and hintKey settings
     * read throughout.
     */
    private final MoverKind kind;
    /**
     * Ticks left until the next cycle; it is counted down in serverTick, reset to kind.interval,
     * and saved so a reload keeps the same phase.
     */
    private int cooldown;
    /**
     * Empty means no filter; otherwise it holds the one-item copy made in interact.
     */
    private ItemStack filter = ItemStack.f_41583_;

    public ItemMoverBlockEntity(BlockEntityType<?> type, MoverKind kind, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.kind = kind;
    }

    public MoverKind getKind() {
        return kind;
    }

    public ItemStack getFilter() {
        return filter;
    }

    /** Right-click on the mover itself — either sets the filter from what the
     *  player holds, or clears it with an empty hand. */
    public void interact(ServerPlayer player, ItemStack held) {
        // Kinds without filtering only get their hint on the action bar and return before the
        // sound and the save mark.
        if (!kind.filtered) {
            player.m_5661_(Component.m_237115_(kind.hintKey()), true);
            return;
        }
        if (held.m_41619_()) {
            filter = ItemStack.f_41583_;
            player.m_5661_(Component.m_237115_("gui.melnevo.filter_cleared"), true);
        } else {
            // Stores a one-item copy, so the stack in the player's hand is not used as the filter
            // itself.
            filter = held.m_255036_(1);
            player.m_5661_(Component.m_237110_("gui.melnevo.filter_set", filter.m_41786_()), true);
        }
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, ModSounds.SCANNER_BEEP.get(),
                    SoundSource.BLOCKS, 0.4f, 1.4f);
        }
        // Marks the block entity changed so the new filter gets saved.
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ItemMoverBlockEntity be) {
        Direction facing = state.m_61143_(ItemMoverBlock.f_52588_);
        // Dragging runs on every tick, before and regardless of the cooldown.
        if (be.kind == MoverKind.CONVEYOR) {
            be.dragEntities(level, pos, facing);
        }
        // Pre-decrement: a new block starts at 0, drops to -1 and runs at once. After a reset to
        // an interval of 8, the next seven ticks (7 down to 1) return and the eighth reaches 0 and
        // runs, so a cycle happens every interval ticks, and on every tick when interval is 1 or
        // less.
        if (--be.cooldown > 0) {
            return;
        }
        be.cooldown = be.kind.interval;
        // Both steps can run in the same cycle, with the vacuum first.
        if (be.kind.vacuums) {
            be.vacuum(level, pos, facing);
        }
        be.transfer(level, pos, facing);
    }

    /** Pushes loose item entities lying on the conveyor along its facing. */
    private void dragEntities(Level level, BlockPos pos, Direction facing) {
        // Spans the block's full width from 0.2 to 0.9 above its base, so only items inside the
        // mover's own space are caught.
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(
                pos.m_123341_(), pos.m_123342_() + 0.2, pos.m_123343_(),
                pos.m_123341_() + 1.0, pos.m_123342_() + 0.9, pos.m_123343_() + 1.0);
        for (net.minecraft.world.entity.item.ItemEntity item
                : level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, box)) {
            // Horizontal speed is replaced by 0.11 along the facing (the facing's step is -1, 0 or
            // 1 per axis) while vertical speed is kept, so items still fall.
            item.m_20334_(facing.m_122429_() * 0.11,
                    item.m_20184_().f_82480_,
                    facing.m_122431_() * 0.11);
            item.f_19812_ = true;
        }
    }

    /** The vacuum: picks up loose item entities on and just above the mover
     *  and inserts them into the block it faces, one entity per cycle. */
    private void vacuum(Level level, BlockPos pos, Direction facing) {
        // The block in front, asked from its side that faces back toward the mover; with no
        // inventory there the vacuum does nothing.
        IItemHandler target = handlerAt(level, pos.m_121945_(facing), facing.m_122424_());
        if (target == null) return;
        // The block's box widened by 0.4 on each horizontal side, then stretched 1.2 upward so it
        // reaches items lying on top.
        AABB box = new AABB(pos).m_82377_(0.4, 0, 0.4).m_82363_(0, 1.2, 0);
        for (ItemEntity item : level.m_6443_(ItemEntity.class, box,
                e -> e.m_6084_() && !e.m_32055_().m_41619_())) {
            ItemStack stack = item.m_32055_();
            // Inserts a copy, so the entity's own stack changes only once the outcome is known.
            ItemStack rest = ItemHandlerHelper.insertItem(target, stack.m_41777_(), false);
            // If nothing was accepted, the next entity is tried instead of ending the cycle.
            if (rest.m_41613_() == stack.m_41613_()) continue;
            // Fully taken entities are removed; partly taken ones keep just the remainder.
            if (rest.m_41619_()) item.m_146870_();
            else item.m_32045_(rest);
            level.m_5594_(null, pos, ModSounds.CONVEYOR_MOVE.get(),
                    SoundSource.BLOCKS, 0.25f, 1.3f);
            return; // one entity per cycle
        }
    }

    /** Moves one batch of (filter-passing) items: simulate → extract → insert,
     *  putting back what didn't fit. Anything the source won't take back is
     *  dropped above the mover. */
    private void transfer(Level level, BlockPos pos, Direction facing) {
        // The block behind, asked from its side that faces the mover; both neighbours must resolve
        // or the cycle does nothing.
        IItemHandler from = handlerAt(level, pos.m_121945_(facing.m_122424_()), facing);
        if (from == null) return;
        IItemHandler to = handlerAt(level, pos.m_121945_(facing), facing.m_122424_());
        if (to == null) return;
        if (moveOne(level, from, to)) {
            m_6596_();
            // The sound plays on about one in three successful moves.
            if (level.m_213780_().m_188503_(3) == 0) {
                level.m_5594_(null, pos, ModSounds.CONVEYOR_MOVE.get(),
                        SoundSource.BLOCKS, 0.2f, 1.0f);
            }
        }
    }

    /**
     * Scans source slots in order and stops at the first one that moves anything, so a cycle moves
     * at most one slot's worth, up to kind.batch items. Example: batch 16, a slot holds 10 and the
     * destination can take 4; the simulated extract gives 10, the simulated insert leaves 6, room
     * is 4, so 4 are extracted and inserted. It returns false when no slot could move anything.
     */
    private boolean moveOne(Level level, IItemHandler from, IItemHandler to) {
        for (int slot = 0; slot < from.getSlots(); slot++) {
            // Simulated first, so slots that get skipped are left untouched.
            ItemStack peek = from.extractItem(slot, kind.batch, true);
            if (peek.m_41619_() || !passes(peek)) continue;
            ItemStack simulated = ItemHandlerHelper.insertItem(to, peek.m_41777_(), true);
            int room = peek.m_41613_() - simulated.m_41613_();
            if (room <= 0) continue; // destination full → try another stack
            // Extracts only what the simulation said would fit, so a remainder is normally not
            // expected.
            ItemStack real = from.extractItem(slot, room, false);
            if (real.m_41619_()) continue; // nothing came out after all
            ItemStack rest = ItemHandlerHelper.insertItem(to, real, false);
            if (!rest.m_41619_()) {
                // A remainder goes back into the source through ordinary insertion, into any slot
                // that takes it, not necessarily the one it came from.
                ItemStack left = ItemHandlerHelper.insertItem(from, rest, false);
                if (!left.m_41619_()) {
                    // Whatever neither side accepts is spawned at the centre of the mover's top
                    // face, so the items are not lost.
                    Containers.m_18992_(level, f_58858_.m_123341_() + 0.5,
                            f_58858_.m_123342_() + 1.0, f_58858_.m_123343_() + 0.5, left);
                }
            }
            return true;
        }
        return false;
    }

    private boolean passes(ItemStack stack) {
        // Everything passes for unfiltered kinds or an empty filter; otherwise the stack must
        // match the filter under the library's stack comparison.
        return !kind.filtered || filter.m_41619_() || ItemStack.m_150942_(filter, stack);
    }

    /** Resolves the inventory at pos — capability first, then
     *  WorldlyContainerHolder blocks, double chests, WorldlyContainer and
     *  plain Container block entities. */
    @Nullable
    private static IItemHandler handlerAt(Level level, BlockPos pos, Direction side) {
        // Unloaded positions yield null before any state or block entity there is queried.
        if (!level.m_46749_(pos)) return null;
        BlockState state = level.m_8055_(pos);
        BlockEntity be = level.m_7702_(pos);
        if (be != null) {
            // The capability is requested for the given side, so a sided inventory can expose
            // different slots per face.
            IItemHandler cap = be.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
            if (cap != null) return cap;
        }
        // Blocks that supply their inventory from the block itself, even without a block entity,
        // are wrapped with the side respected.
        if (state.m_60734_() instanceof WorldlyContainerHolder holder) {
            return new SidedInvWrapper(holder.m_5840_(state, level, pos), side);
        }
        // A chest that gets this far is wrapped as the container ChestBlock combines for it, which
        // can span both halves of a double chest; if that is null, the chest falls through to the
        // generic cases.
        if (be instanceof ChestBlockEntity
                && state.m_60734_() instanceof ChestBlock chest) {
            Container both = ChestBlock.m_51511_(chest, state, level, pos, true);
            if (both != null) return new InvWrapper(both);
        }
        // Sided containers are checked before plain ones because a WorldlyContainer is also a
        // Container.
        if (be instanceof WorldlyContainer worldly) return new SidedInvWrapper(worldly, side);
        if (be instanceof Container container) return new InvWrapper(container);
        return null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saving the cooldown lets the countdown resume where it stopped.
        tag.m_128405_("Cooldown", cooldown);
        // An empty filter writes no key, and load reads that back as no filter.
        if (!filter.m_41619_()) tag.m_128365_("Filter", filter.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        cooldown = tag.m_128451_("Cooldown");
        filter = tag.m_128441_("Filter") ? ItemStack.m_41712_(tag.m_128469_("Filter")) : ItemStack.f_41583_;
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag reuses the save method, so it carries the cooldown and filter too.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }
}
