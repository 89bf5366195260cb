/*
 * An item that, when used on a block on the server, spawns a Trash Titan two blocks above that
 * block and plays a sound and particles. It also announces the summon to every player and uses up
 * one item unless the player has instant build. On the client the use only reports success, and
 * use in the air just swings the arm.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.entity.TrashTitanEntity;
import com.melnevo.mod.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class CataclysmSummonerItem extends Item {

    public CataclysmSummonerItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();

        // The client returns right away, so all spawning and item use happen in the server branch.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level instanceof ServerLevel serverLevel) {
            // Spawn Trash Titan above the clicked block
            BlockPos spawnPos = pos.m_6630_(2);
            TrashTitanEntity titan = ModEntities.TRASH_TITAN.get()
                    .m_20615_(serverLevel);
            // If m_20615_ returns null, nothing spawns and the stack is kept, but the call still
            // returns CONSUME.
            if (titan != null) {
                // The 0.5 offsets center the Titan on the block in the first and third
                // coordinates. The fourth argument is a random angle in [0, 360).
                titan.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                              spawnPos.m_123343_() + 0.5, level.m_213780_().m_188501_() * 360.0f, 0.0f);
                // m_6518_ runs before m_7967_, so the Titan is prepared before it joins the level.
                titan.m_6518_(serverLevel, level.m_6436_(spawnPos), MobSpawnType.MOB_SUMMONED, null, null);
                serverLevel.m_7967_(titan);

                // Sound and effects
                level.m_5594_(null, spawnPos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0f, 0.5f);
                serverLevel.m_8767_(ParticleTypes.f_123813_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                                    spawnPos.m_123343_() + 0.5, 10, 1.0, 1.0, 1.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123792_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1,
                                    spawnPos.m_123343_() + 0.5, 20, 2.0, 2.0, 2.0, 0.0);

                // Broadcast summon message to all players
                serverLevel.m_7654_().m_6846_().m_240416_(
                    Component.m_237113_("\u00A74\u00A7lThe Trash Titan has been summoned!"), false);

                // Consume item unless the player has instant build
                ItemStack stack = context.m_43722_();
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
            return InteractionResult.CONSUME;
        }
        // Reached only on a non-client level that is not a ServerLevel; it returns the same result
        // without spawning anything.
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Swing the arm when used in the air
        player.m_6674_(hand);
        // The stack in that hand is returned unchanged, so using the item in the air consumes
        // nothing.
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
