package com.melnevo.mod.block;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Corgi Arena. Right-click it to start a spar between two tamed adult
 * recycler corgis in the ring. A scheduled tick decides the fight — the corgi
 * with the highest battle power wins — and pays its owner. Everything is
 * server-side and driven by the block's scheduled tick.
 */
public class BottleArenaBlock extends Block {
    /**
     * ACTIVE reuses BlockStateProperties.f_61448_, the same property the machines call POWERED.
     * Here it marks a round in progress.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61448_;

    /** Ticks a round runs (100 = 5 seconds) before the winner is settled. */
    private static final int ROUND_TICKS = 100;
    /** Radius around the arena used to gather pets. */
    private static final double RING = 8.0;
    /** Cents paid to the owner of the winning corgi. */
    private static final int PRIZE_CENTS = 250;

    public BottleArenaBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(new Property[]{ACTIVE});
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client does nothing and reports SUCCESS. All arena logic, messages and payouts
        // happen server-side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Only one round runs at a time, and only the scheduled tick clears ACTIVE again.
        if (state.m_61143_(ACTIVE)) {
            player.m_5661_(Component.m_237115_("msg.melnevo.arena_busy").m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.CONSUME;
        }

        // Pick two adult recycler corgis from the ring — prefer ones you own.
        List<RecyclerCorgiEntity> entrants = findEntrants(level, pos, player);
        // Fewer than two eligible corgis leaves the arena untouched, with no state change and no
        // tick scheduled.
        if (entrants.size() < 2) {
            player.m_5661_(Component.m_237115_("msg.melnevo.arena_needs_pets").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }

        // entrants is already sorted, so these are the best two: the player's own corgis first,
        // then the nearest.
        RecyclerCorgiEntity left = entrants.get(0);
        RecyclerCorgiEntity right = entrants.get(1);
        // Both corgis get each other and the same ROUND_TICKS duration as the scheduled settle
        // tick.
        left.startSpar(right, ROUND_TICKS);
        right.startSpar(left, ROUND_TICKS);
        level.m_7731_(pos, state.m_61124_(ACTIVE, true), 3);
        // Settles ROUND_TICKS (100) later. This scheduled tick is the only thing that sets ACTIVE
        // back to false.
        level.m_186460_(pos, this, ROUND_TICKS);
        level.m_5594_(null, pos, SoundEvents.f_12210_.get(),
            SoundSource.BLOCKS, 0.8F, 1.2F);

        player.m_5661_(Component.m_237110_("msg.melnevo.arena_start", left.m_5446_(), right.m_5446_())
            .m_130940_(ChatFormatting.AQUA), false);
        if (player instanceof ServerPlayer host) {
            // Fired when a round starts, not when it is won, and the host need not own either
            // corgi.
            MelnevoCriteria.fire(host, "pet_battle");
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The round is over — find whoever is still sparring and settle it.
        List<RecyclerCorgiEntity> ring = new ArrayList<>();
        for (RecyclerCorgiEntity dog : level.m_45976_(RecyclerCorgiEntity.class, new AABB(pos).m_82400_(RING))) {
            if (dog.isSparring()) ring.add(dog);
        }
        // Always reopen the arena.
        level.m_7731_(pos, state.m_61124_(ACTIVE, false), 3);
        // ACTIVE is cleared above before this early return, so a round that broke up never leaves
        // the arena locked.
        if (ring.size() < 2) {
            // Fight broke up (a pet despawned/moved) — just release whoever remains.
            ring.forEach(RecyclerCorgiEntity::stopSpar);
            return;
        }
        // Decide by battle power; the higher score takes it (a tie favours the first).
        ring.sort(Comparator.comparingInt(RecyclerCorgiEntity::battlePower).reversed());
        RecyclerCorgiEntity winner = ring.get(0);
        // Every participant, the winner included, is released before the effects and payout.
        ring.forEach(RecyclerCorgiEntity::stopSpar);

        level.m_8767_(ParticleTypes.f_123748_, winner.m_20185_(), winner.m_20186_() + 0.8, winner.m_20189_(),
            18, 0.4, 0.4, 0.4, 0.0);
        level.m_5594_(null, pos, SoundEvents.f_12275_, SoundSource.BLOCKS, 0.7F, 1.5F);
        winner.bark(RecyclerCorgiEntity.BarkKind.EXCITED);

        // Pay the winning corgi's owner.
        if (winner.m_269323_() instanceof ServerPlayer owner) {
            owner.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                cap.addMoney(PRIZE_CENTS);
                // The sync runs after the add, so it carries the balance that includes the
                // 250-cent prize.
                MoneyCapability.sync(owner);
            });
            owner.m_5661_(Component.m_237110_("msg.melnevo.arena_won", winner.m_5446_())
                .m_130940_(ChatFormatting.GOLD), false);
        }
    }

    /** Finds eligible corgis in the ring: owned-by-player first, then nearest. */
    private List<RecyclerCorgiEntity> findEntrants(Level level, BlockPos pos, Player player) {
        List<RecyclerCorgiEntity> found = new ArrayList<>();
        for (RecyclerCorgiEntity dog : level.m_45976_(RecyclerCorgiEntity.class, new AABB(pos).m_82400_(RING))) {
            // The !isSparring check keeps a corgi that is already in a round from being entered
            // twice.
            if (dog.m_21824_() && dog.m_6084_() && !dog.m_6162_() && !dog.isSparring()) found.add(dog);
        }
        // Owned-by-this-player pets sort first, then nearest.
        found.sort(Comparator
            .comparing((RecyclerCorgiEntity d) -> !player.equals(d.m_269323_()))
            .thenComparingDouble(d -> d.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)));
        return found;
    }
}
