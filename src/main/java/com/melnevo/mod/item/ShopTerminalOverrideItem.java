/*
 * Implements a single-use item that opens a timed hack window on a shop machine and then punishes
 * the user. Using it on a shop block resolves the tall machine to its lower half and finds the
 * shop block entity there. It then opens the window for the configured seconds, plays particles
 * and a sound, and sets the player's suspicion to 75. Next it starts a hunt with the configured
 * arrest time, sends police to the machine and shows a red alarm message. The client stops after
 * the block check and only reports success, so every state change happens on the server.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.block.ShopBlock;
import com.melnevo.mod.block.TallMachineBlock;
import com.melnevo.mod.block.entity.ShopBlockEntity;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.police.PoliceManager;
import com.melnevo.mod.suspicion.SuspicionCapability;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shop-terminal override tool. Consumed on one use; opens a hack
 * window on the shop machine it's used on for the configured time,
 * but sets the user's suspicion high, starts a hunt and sends a
 * police swarm to the shop.
 */
public class ShopTerminalOverrideItem extends Item implements IllegalItem {

    public ShopTerminalOverrideItem(Properties props) {
        // Stack size is forced to one and rarity to epic, whatever the caller passed.
        super(props.m_41487_(1).m_41497_(Rarity.EPIC));
    }

    /** Always rendered with the enchantment glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = level.m_8055_(pos);
        // Any other block gets PASS, so normal block interaction still runs.
        if (!(state.m_60734_() instanceof ShopBlock)) return InteractionResult.PASS;

        // Tall machine — resolve to the LOWER half so we find the entity.
        BlockPos masterPos = TallMachineBlock.lowerPos(state, pos);

        // The client returns SUCCESS before it can see the block entity, so it reports success
        // even when the server later finds no shop and passes.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        Player player = ctx.m_43723_();
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        BlockEntity be = level.m_7702_(masterPos);
        // The entity lives only at the lower half. If it is missing or of another type, nothing is
        // opened, no penalty applies and the item is kept.
        if (!(be instanceof ShopBlockEntity shop)) return InteractionResult.PASS;

        int secs = MelnevoConfig.COMMON.overrideWindowSeconds.get();
        shop.openHackWindow(secs);

        ServerLevel server = (ServerLevel) level;
        // Particles are centred on the block column, 1.3 blocks above the lower half's base: 25 of
        // them, spread 0.4, 0.6 and 0.4, with speed 0.01.
        server.m_8767_(ParticleTypes.f_235898_,
                masterPos.m_123341_() + 0.5, masterPos.m_123342_() + 1.3, masterPos.m_123343_() + 0.5,
                25, 0.4, 0.6, 0.4, 0.01);
        level.m_5594_(null, masterPos, SoundEvents.f_215750_, SoundSource.BLOCKS, 0.9f, 1.4f);

        // Override is illegal — crank suspicion before the swarm lands.
        SuspicionCapability.set(sp, 75);
        // The hunt length comes from the arrest-seconds setting, separate from the window seconds
        // read above, so the two timers can differ.
        SuspicionCapability.startHunt(
                sp, MelnevoConfig.COMMON.overrideArrestSeconds.get());
        PoliceManager.swarm(sp, masterPos);

        // Raid alarm.
        sp.m_5661_(Component.m_237115_("msg.melnevo.override_alarm")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                /* overlay */ false);

        // One-shot — consume.
        ctx.m_43722_().m_41774_(1);
        // The stack shrinks by one even in creative mode. CONSUME reports the use as handled on
        // the server.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Four lines in fixed order: green description, red risk, grey single-use note, bold red
        // illegal tag.
        tip.add(Component.m_237115_("tooltip.melnevo.override").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.override_risk").m_130940_(ChatFormatting.RED));
        tip.add(Component.m_237115_("tooltip.melnevo.single_use").m_130940_(ChatFormatting.DARK_GRAY));
        tip.add(Component.m_237115_("tooltip.melnevo.illegal").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
    }
}
