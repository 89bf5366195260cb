/*
 * Plays a short run of notes at random pitches, then a chime, when a player uses the block on the
 * server. Five sound tasks are handed to the server executor, each checking the block position and
 * drawing its own pitch. One fixed-pitch chime and a chat message follow.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BottleMusicBoxBlock extends Block {
    
    /**
     * Low box, one pixel in from each side and ten pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 10, 15);

    public BottleMusicBoxBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client use only reports success; sounds played with a null player on the server
        // reach everyone nearby, including the user.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Play a pleasant sound sequence with random pitches
        
        for (int i = 0; i < 5; i++) {
            final int delay = i * 6;
            level.m_7654_().execute(() -> { // Run on the server executor
                if (level.m_46805_(pos)) {
                    // Play a sound with a random pitch
                    float pitch = 0.5f + level.m_213780_().m_188501_() * 1.5f;
                    level.m_5594_(null, pos, SoundEvents.f_11987_, SoundSource.RECORDS, 0.8f, pitch);
                }
            });
        }
        
        // Play a completion chime
        level.m_5594_(null, pos, SoundEvents.f_12214_.m_203334_(), SoundSource.RECORDS, 0.8f, 1.0f);
        
        player.m_5661_(Component.m_237113_("§a♪ Playing bottle melody... ♪"), false);
        return InteractionResult.CONSUME;
    }
}
