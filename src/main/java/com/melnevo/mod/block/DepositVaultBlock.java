/*
 * Moves half of a player's wallet into a savings counter kept in that player's own persistent
 * data, and pays the counter out when that player breaks a vault. Use and break act only on the
 * server and go through the money capability. The counter is keyed per player, not per block, so
 * all vaults share it. Savings add up over repeated uses until a break clears them.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.money.MoneyProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each use moves half the wallet into the player's vault savings. Breaking the block pays the
 * breaker's savings back.
 */
public class DepositVaultBlock extends Block {
    
    /**
     * Full-height box, one pixel in from each side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);
    // Kept in the persisted part of the player's data, so savings outlive a death.
    private static final String STORED = "melnevo_vault";

    public DepositVaultBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the wallet and saved data change once, on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Store 50% of current wallet in vault (protected)
        player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
            int current = cap.getMoney();
            if (current > 0) {
                // Integer division rounds down, so 7 cents stores 3 and leaves 4 in the wallet; a
                // single cent stores 0.
                int protected_amount = current / 2;
                cap.addMoney(-protected_amount);
                // The sub-tag read returns a fresh empty tag when none exists, so it is written
                // back below to attach the new total.
                CompoundTag saved = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
                // A missing key reads as 0, so the first deposit starts from zero.
                saved.m_128405_(STORED, saved.m_128451_(STORED) + protected_amount);
                player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, saved);
                
                player.m_5661_(Component.m_237113_("§aStored $" + String.format("%.2f", protected_amount / 100.0) + " in vault (protected from raids)."), false);
                player.m_5661_(Component.m_237113_("§7Break the vault to retrieve your money."), false);
                
                level.m_5594_(null, pos, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.7f, 1.0f);
            } else {
                player.m_5661_(Component.m_237113_("§cNo money to store!"), false);
            }
        });

        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, net.minecraft.world.item.ItemStack tool) {
        // The normal break handling runs first, then the payout.
        super.m_6240_(level, player, pos, state, be, tool);
        
        if (!level.f_46443_) {
            // Return what the breaker stored
            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                CompoundTag saved = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
                // The breaker's own savings are read, whoever placed this vault.
                int stored = saved.m_128451_(STORED);
                // The key is removed before crediting, so a second break pays nothing until more
                // is stored.
                saved.m_128473_(STORED);
                cap.addMoney(stored);
                player.m_5661_(Component.m_237113_("§aRetrieved $" + String.format("%.2f", stored / 100.0) + " from vault!"), false);
            });
        }
    }
}
