/*
 * Builds a weather machine block whose BottleWeatherMachineBlockEntity stores a weather mode and a
 * fuel count in ticks, and does its work in a server tick. Right-clicking with an EmptyBottleItem
 * sets the mode from that bottle's material, adds a fixed amount of fuel, and reports the mode and
 * remaining seconds to the player. A click with any other item only reports the current status.
 * Redstone changes from neighbours toggle the ACTIVE state, which this class only records.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleWeatherMachineBlockEntity;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class BottleWeatherMachineBlock extends net.minecraft.world.level.block.Block implements EntityBlock {

    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61448_;

    public BottleWeatherMachineBlock(Properties props) {
        super(props);
        // The machine starts inactive until a neighbour update finds redstone power.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without its entity the click passes, so whatever the held item does on its own can still
        // happen.
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof BottleWeatherMachineBlockEntity machine)) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.m_21120_(hand);
        // Fuel is recognised by item class, so any EmptyBottleItem counts regardless of its
        // material.
        if (held.m_41720_() instanceof EmptyBottleItem fuel) {
            if (!level.f_46443_) {
                // The material index becomes the mode unchanged. A later bottle of another
                // material overwrites it, while fuel is added on every use.
                int mode = fuel.getMaterial().index();
                machine.setWeatherMode(mode);
                // Fuel accumulates, so two uses add twice FUEL_DURATION.
                machine.addFuel(BottleWeatherMachineBlockEntity.FUEL_DURATION);
                if (!player.m_7500_()) {
                    held.m_41774_(1);
                }
                // The trailing true sends the message as an overlay rather than a chat line; fuel
                // is shown in whole seconds, so 1210 ticks display as 60.
                player.m_5661_(
                        Component.m_237110_("msg.melnevo.weather_fuelled",
                                new Object[]{Component.m_237115_(modeKey(mode)),
                                machine.getFuelTicks() / 20}),
                        true);
                level.m_5594_(null, pos, SoundEvents.f_11769_, SoundSource.BLOCKS, 0.7F, 1.2F);
            }
            // Fuelling reports handled on both sides, so the client also treats the click as used.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Any item other than a bottle only queries the status, and this changes nothing in the
        // machine.
        if (!level.f_46443_) {
            player.m_5661_(
                    Component.m_237110_("msg.melnevo.weather_status",
                            new Object[]{Component.m_237115_(modeKey(machine.getWeatherMode())),
                            machine.getFuelTicks() / 20}),
                    true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Only 1 and 2 get their own keys; 0 and every other value read as clear, so a material index
     * of 5 is stored as mode 5 but reported as clear.
     */
    private static String modeKey(int mode) {
        return switch (mode) {
            case 1 -> "msg.melnevo.weather_rain";
            case 2 -> "msg.melnevo.weather_thunder";
            default -> "msg.melnevo.weather_clear";
        };
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        if (!level.f_46443_) {
            // Power is read at the machine's own position on each neighbour change, so ACTIVE
            // follows both powering and unpowering.
            boolean powered = level.m_276867_(pos);
            if (powered != state.m_61143_(ACTIVE)) {
                // The state is written with flag 3 only when the value changes, so repeated
                // neighbour updates don't rewrite it.
                level.m_7731_(pos, state.m_61124_(ACTIVE, powered), 3);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleWeatherMachineBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;
        // The type check keeps the cast in the lambda from failing; the client gets no ticker, so
        // fuel and mode only change on the server.
        return type == ModBlockEntities.BOTTLE_WEATHER_MACHINE.get()
                ? (lvl, pos, st, be) -> BottleWeatherMachineBlockEntity.serverTick(lvl, pos, st, (BottleWeatherMachineBlockEntity) be)
                : null;
    }
}
