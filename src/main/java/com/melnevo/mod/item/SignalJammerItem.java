/*
 * Implements a three-use tool that turns on a deposit machine's fraud shield for the configured
 * seconds and then rolls for detection. Using it on a deposit block resolves the wide machine to
 * its master position. There it activates the shield, fires the hack_machine criterion, plays
 * effects and shows the shield time on the action bar. If police are within the configured radius
 * and a random roll falls under the configured chance, the player pays the configured fine, gains
 * 25 suspicion and loses the item. Otherwise one durability point is spent. The shield stays
 * active either way.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.block.DepositMachineBlock;
import com.melnevo.mod.block.WideMachineBlock;
import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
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
 * Jammer — durable tool (3 uses) that activates a deposit machine's
 * fraud shield for the configured number of seconds.
 *
 * The risk: if police are within the configured radius, each use has
 * a configured chance to be detected. Get caught = a fine, +25
 * suspicion, and the jammer is consumed.
 */
public class SignalJammerItem extends Item implements IllegalItem {

    public SignalJammerItem(Properties props) {
        // A single stack with a maximum damage of 3, so three ordinary uses break it. Rarity is
        // rare.
        super(props.m_41487_(1).m_41503_(3).m_41497_(Rarity.RARE));
    }

    /** Always rendered with the enchantment glint. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /** Cannot be enchanted. */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof DepositMachineBlock)) return InteractionResult.PASS;

        // The block entity sits only at the master position, so a click on any part of the wide
        // machine is redirected there first.
        BlockPos masterPos = WideMachineBlock.masterPos(state, pos);

        // The client returns SUCCESS without the checks below. Only the server activates the
        // shield or rolls.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        Player player = ctx.m_43723_();
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        BlockEntity be = level.m_7702_(masterPos);
        if (!(be instanceof DepositMachineBlockEntity machine)) return InteractionResult.PASS;

        int secs = MelnevoConfig.COMMON.jammerWindowSeconds.get();
        // The shield is activated before the detection roll, so a caught player still leaves the
        // shield running.
        machine.activateFraudShield(secs);
        MelnevoCriteria.fire(sp, "hack_machine");

        ServerLevel server = (ServerLevel) level;
        server.m_8767_(ParticleTypes.f_175830_,
                masterPos.m_123341_() + 0.5, masterPos.m_123342_() + 1.2, masterPos.m_123343_() + 0.5,
                30, 0.4, 0.6, 0.4, 0.05);
        level.m_5594_(null, masterPos, SoundEvents.f_11739_, SoundSource.BLOCKS, 0.7f, 2.0f);

        // The seconds value fills the translation's argument. The true flag sends the message to
        // the action bar instead of chat.
        sp.m_5661_(Component.m_237110_("msg.melnevo.jammer_active", secs)
                        .m_130940_(ChatFormatting.GREEN),
                /* overlay */ true);

        // Roll for patrol detection. If police are within the
        // configured radius and the roll passes, we're caught.
        double radius = MelnevoConfig.COMMON.jammerDetectRadius.get();
        double chance  = MelnevoConfig.COMMON.jammerDetectChance.get();
        // Both conditions must hold; with no police in range the roll is skipped. The roll is a
        // random double in [0, 1), so a chance of 0.25 catches about one use in four, 0 never
        // catches and 1 always does.
        if (PoliceManager.policeNearby(level, masterPos, radius)
                && level.f_46441_.m_188500_() < chance) {
            int fine = MelnevoConfig.COMMON.jammerFineCents.get();
            // The fine is in cents and is charged only if the player has the money capability. The
            // sync call after it runs either way.
            sp.getCapability(MoneyProvider.MONEY).ifPresent(m -> m.spend(fine));
            MoneyCapability.sync(sp);
            SuspicionCapability.add(sp, 25);
            // Stack size is one, so shrinking by one removes the jammer however much durability it
            // had left.
            ItemStack stack = ctx.m_43722_();
            stack.m_41774_(1);  // consumed on bust
            level.m_5594_(null, masterPos, SoundEvents.f_12507_,
                    SoundSource.NEUTRAL, 1f, 1f);
            sp.m_5661_(Component.m_237115_("msg.melnevo.jammer_caught")
                            .m_130940_(ChatFormatting.RED),
                    /* overlay */ false);
            return InteractionResult.CONSUME;
        }

        // Not caught — still burn one durability point.
        ItemStack stack = ctx.m_43722_();
        // Damages by one with an empty break callback. A jammer that is never caught breaks on its
        // third activation, and creative players lose no durability.
        stack.m_41622_(1, sp, p -> {});
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.jammer").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.jammer_risk").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.illegal").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
    }
}
