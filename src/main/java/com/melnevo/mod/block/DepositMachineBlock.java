/*
 * Makes a 2×2×2 deposit machine whose eight cells all answer for one master block entity. Only the
 * master cell creates an entity and gets a ticker. A use on any cell resolves the master through
 * masterPos. If the player holds an upgrade kit, it is installed; otherwise the machine menu opens
 * with the master position. Removing the master cell, as opposed to changing its state, drops the
 * stored contents before the parent removal runs.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.item.DepositUpgradeItem;
import com.melnevo.mod.item.MachineUpgradeItem;
import com.melnevo.mod.machine.MachineUpgrade;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The 2×2×2 deposit machine. Only the master cell holds the block entity; every
 * other cell resolves to it through {@link WideMachineBlock#masterPos}. The GeckoLib
 * renderer draws the whole cabinet from the master, so the cells draw no model.
 */
public class DepositMachineBlock extends WideMachineBlock implements EntityBlock {

    public DepositMachineBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Non-master cells get null and have no entity at all, so anything that needs the
        // machine's state must go through masterPos first, as the use handler does.
        return isMaster(state) ? new DepositMachineBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The cast in each lambda relies on this type check; other entity types get no ticker.
        if (type != ModBlockEntities.DEPOSIT_MACHINE.get()) return null;
        // level.f_46443_ picks the ticker. When it is set, each tick calls the entity's instance
        // clientTick. When it is unset, the static serverTick also receives the level, position
        // and state.
        if (level.f_46443_) {
            return (lvl, pos, st, be) -> ((DepositMachineBlockEntity) be).clientTick();
        }
        return (lvl, pos, st, be) -> DepositMachineBlockEntity.serverTick(lvl, pos, st, (DepositMachineBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // With level.f_46443_ set, this returns SUCCESS at once; the install and menu work below
        // runs only when it is unset.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The clicked cell can be any of the eight; masterPos maps it to the cell that owns the
        // entity.
        BlockPos master = masterPos(state, pos);
        // PASS when the master holds no DepositMachineBlockEntity or the player is not a
        // ServerPlayer, so nothing is installed or opened.
        if (!(level.m_7702_(master) instanceof DepositMachineBlockEntity be) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        // An upgrade kit in hand is installed instead of opening the menu. A kit that adds nothing
        // new is kept.
        if (held.m_41720_() instanceof MachineUpgradeItem || held.m_41720_() instanceof DepositUpgradeItem) {
            // A MachineUpgradeItem goes to installUpgrade with the upgrade found by
            // MachineUpgrade.fromItem; any other kit here is a DepositUpgradeItem, whose tier goes
            // to installTier. Both calls report whether anything changed.
            boolean installed = held.m_41720_() instanceof MachineUpgradeItem
                    ? be.installUpgrade(MachineUpgrade.fromItem(held.m_41720_()))
                    : be.installTier(((DepositUpgradeItem) held.m_41720_()).getTier());
            if (installed) {
                // The name is taken before the count drops, so a stack emptied by the shrink still
                // names the kit in the message.
                Component name = held.m_41786_();
                // The kit is used up only when player.m_150110_().f_35937_ is unset; when it is
                // set, the stack keeps its count.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                sp.m_5661_(Component.m_237110_("msg.melnevo.upgrade_installed", name)
                        .m_130940_(ChatFormatting.GREEN), true);
            } else {
                sp.m_5661_(Component.m_237115_("msg.melnevo.upgrade_already_installed")
                        .m_130940_(ChatFormatting.GRAY), true);
            }
            // CONSUME is returned for both outcomes, so a kit in hand never opens the menu, even
            // when the install is rejected.
            return InteractionResult.CONSUME;
        }
        // The master position goes into the open request so the client menu finds the entity.
        NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(master));
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only the master holds the contents, so only its removal drops them. A state change of
        // the same block keeps them.
        if (isMaster(state) && !state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof DepositMachineBlockEntity be) {
            be.dropContents(level, pos);
        }
        // super runs after the drop, so the entity is still reachable when dropContents reads it.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
