/*
 * A single-use item that arms a deposit machine when used on it. A click on any block of the
 * machine is redirected to the master position, where the block entity is armed for a window read
 * from config. Particles and a sound mark the machine. If the machine is not fraud-shielded at the
 * current game time, the player gains Suspicion, and a resulting total above 50 starts a police
 * hunt. One item is then consumed.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.block.DepositMachineBlock;
import com.melnevo.mod.block.WideMachineBlock;
import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.config.MelnevoConfig;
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
 * Counterfeit credit-chip duplicator. Right-clicking a deposit machine arms it
 * for a configurable number of seconds and uses up the item. Unless the machine
 * is fraud-shielded, arming adds Suspicion and may start a police hunt.
 */
public class CreditChipDuplicatorItem extends Item implements IllegalItem {

    public CreditChipDuplicatorItem(Item.Properties props) {
        super(props.m_41487_(1).m_41497_(Rarity.RARE));
    }

    /**
     * Always shows the enchantment glint.
     */
    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();
        BlockState state = level.m_8055_(clicked);
        // Clicks on any other block pass, so normal block interaction goes on.
        if (!(state.m_60734_() instanceof DepositMachineBlock)) return InteractionResult.PASS;
        // The machine spans several blocks, so the click is mapped to the master position that
        // holds the block entity and receives the particles and sound.
        BlockPos lower = WideMachineBlock.masterPos(state, clicked);
        // The client only reports success; arming, consuming and Suspicion all happen on the
        // server.
        if (level.f_46443_) return InteractionResult.m_19078_(true);

        Player player = ctx.m_43723_();
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        BlockEntity be = level.m_7702_(lower);
        // Every early PASS return leaves the item unconsumed.
        if (!(be instanceof DepositMachineBlockEntity m)) return InteractionResult.PASS;

        // The window length is in seconds as read from the common config and is handed straight to
        // `armDuplicator`.
        int windowSeconds = MelnevoConfig.COMMON.duplicatorWindowSeconds.get();
        m.armDuplicator(windowSeconds);

        ServerLevel serverLevel = (ServerLevel) level;
        // Spawns 20 particles centred half a block in on x and z and 1.2 above the master block.
        serverLevel.m_8767_(ParticleTypes.f_123748_,
                lower.m_123341_() + 0.5, lower.m_123342_() + 1.2, lower.m_123343_() + 0.5, 20, 0.4, 0.6, 0.4, 0.0);
        level.m_5594_(null, lower, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8f, 1.5f);

        // A shielded machine is the branch that adds no Suspicion.
        boolean shielded = m.isFraudShielded(serverLevel.m_46467_());
        if (shielded) {
            sp.m_5661_(Component.m_237110_("msg.melnevo.duplicator_armed_safe", windowSeconds)
                    .m_130940_(ChatFormatting.GREEN), true);
        } else {
            int suspicionGain = MelnevoConfig.COMMON.duplicatorSuspicion.get();
            int suspicionTotal = SuspicionCapability.add(sp, suspicionGain);
            // The check uses the total after the gain: a total of 45 plus a gain of 10 gives 55
            // and starts the hunt, while exactly 50 does not.
            if (suspicionTotal > 50) {
                int huntSeconds = MelnevoConfig.COMMON.duplicatorHuntSeconds.get();
                SuspicionCapability.startHunt(sp, huntSeconds);
                // This warning goes to chat rather than the action bar, so it stays visible after
                // the armed message.
                sp.m_5661_(Component.m_237115_("msg.melnevo.police_hunting")
                        .m_130940_(ChatFormatting.RED), false);
            }
            sp.m_5661_(Component.m_237110_("msg.melnevo.duplicator_armed_hot", windowSeconds)
                    .m_130940_(ChatFormatting.GOLD), true);
        }

        // One item is consumed on both branches, but only once arming has been reached.
        ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.duplicator").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.duplicator_risk").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.single_use").m_130940_(ChatFormatting.DARK_GRAY));
        // Red and bold, to mark the item as illegal.
        tip.add(Component.m_237115_("tooltip.melnevo.illegal").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
    }
}
