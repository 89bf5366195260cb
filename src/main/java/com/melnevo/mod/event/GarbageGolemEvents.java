package com.melnevo.mod.event;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Iron-golem integration for the Garbage Golem.
 *
 * Two rules:
 * 1. <b>Natural spawn</b>: vanilla {@link IronGolem} entities that were not
 * built by a player have a configurable chance to join as a
 * {@link GarbageGolemEntity} instead.
 * 2. <b>Construction</b>: placing a carved pumpkin, jack o'lantern or
 * Recycling Nexus on top of a cross of trash or recycling blocks builds a
 * Garbage Golem in its place.
 */
@Mod.EventBusSubscriber(modid = "melnevo")
public final class GarbageGolemEvents {
    /** Block update flag: send the change to clients. */
    private static final int UPDATE_CLIENTS = 2;

    private GarbageGolemEvents() {
    }

    /**
     * Replaces a natural Iron Golem with a Garbage Golem by chance. The chance
     * is read from the current configuration on every spawn.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        Level level = event.getLevel();
        // Only the server side replaces golems. The instanceof test also binds server for the
        // calls below.
        if (level.f_46443_ || !(level instanceof ServerLevel server)) return;
        // Golems loaded from saved chunks are not new spawns.
        if (event.loadedFromDisk()) return;
        // Only plain Iron Golems, not subclasses.
        if (entity.getClass() != IronGolem.class) return;
        IronGolem golem = (IronGolem) entity;
        // Golems built by a player stay vanilla.
        if (golem.m_28876_()) return;
        // A chance of 0 or less stops here, before any random number is drawn.
        double chance = MelnevoConfig.COMMON.garbageGolemChance.get();
        if (chance <= 0.0) return;
        // The golem is replaced only when the draw falls below chance; with chance 0.25, draws at or
        // above 0.25 keep the Iron Golem.
        if (server.m_213780_().m_188500_() >= chance) return;
        // Keep the Iron Golem when the Garbage Golem would not fit here.
        if (!ArenaSpawner.clear(server, ModEntities.GARBAGE_GOLEM.get(),
                golem.m_20185_(), golem.m_20186_(), golem.m_20189_(), List.of())) {
            return;
        }
        // Spawn the replacement at the same location and rotation.
        GarbageGolemEntity replacement = ModEntities.GARBAGE_GOLEM.get().m_20615_(server);
        // Returning here comes before the cancel, so the Iron Golem still spawns.
        if (replacement == null) return;
        replacement.m_7678_(golem.m_20185_(), golem.m_20186_(), golem.m_20189_(),
                golem.m_146908_(), golem.m_146909_());
        // Position and rotation are copied first, so this call sees the replacement at the golem's
        // spot.
        replacement.m_6518_(server,
                server.m_6436_(golem.m_20183_()),
                MobSpawnType.NATURAL,
                null, null);
        // cancel the original spawn, add the replacement
        event.setCanceled(true);
        server.m_7967_(replacement);
    }

    /**
     * Placing a head block on top of a cross of body blocks builds a Garbage
     * Golem.
     */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        LevelAccessor levelAccessor = event.getLevel();
        if (levelAccessor.m_5776_() || !(levelAccessor instanceof ServerLevel server)) return;
        BlockState placed = event.getPlacedBlock();
        if (!isHeadBlock(placed)) return;
        // The torso sits below the head with the legs below it; the arms lie
        // either along the east-west or the north-south axis.
        BlockPos head = event.getPos();
        for (Direction arm : Direction.Plane.HORIZONTAL) {
            // Only EAST and SOUTH are tried, because each call also checks the opposite side. WEST
            // and NORTH would repeat the same two axes.
            if (arm != Direction.EAST && arm != Direction.SOUTH) continue;
            // At most one golem is built per placement, even when both axes hold a full cross.
            if (tryBuild(server, head, arm)) return; // One golem per placement.
        }
    }

    /**
     * Builds a golem when torso, legs and both arms along the given axis are
     * body blocks: the head and body blocks are removed and the golem spawns
     * at the torso.
     */
    private static boolean tryBuild(ServerLevel server, BlockPos head, Direction arm) {
        BlockPos torso = head.m_7495_();
        BlockPos legs = torso.m_7495_();
        BlockPos left = torso.m_121945_(arm);
        BlockPos right = torso.m_121945_(arm.m_122424_());
        // All four body positions are tested before anything changes, so an incomplete cross
        // leaves every block in place.
        if (!isBodyBlock(server.m_8055_(torso)) || !isBodyBlock(server.m_8055_(legs))
                || !isBodyBlock(server.m_8055_(left)) || !isBodyBlock(server.m_8055_(right))) {
            return false;
        }
        java.util.List<BlockPos> bodyBlocks = new java.util.ArrayList<>();
        // The head is cleared along with the four body positions.
        bodyBlocks.add(head);
        bodyBlocks.add(torso);
        bodyBlocks.add(legs);
        bodyBlocks.add(left);
        bodyBlocks.add(right);
        for (BlockPos b : bodyBlocks) {
            // Block break effect, then clear the block.
            server.m_46796_(2001, b, Block.m_49956_(server.m_8055_(b)));
            // Flag 2 alone is used here, and neighbours are notified in the loop after the golem
            // is added.
            server.m_7731_(b, Blocks.f_50016_.m_49966_(), UPDATE_CLIENTS);
        }
        GarbageGolemEntity golem = ModEntities.GARBAGE_GOLEM.get().m_20615_(server);
        // By this point all five blocks have already been cleared.
        if (golem == null) return false;
        // The golem appears 0.05 blocks above the bottom of the torso block.
        golem.m_7678_(torso.m_123341_() + 0.5D,
                torso.m_123342_() + 0.05D,
                torso.m_123343_() + 0.5D,
                0.0F, 0.0F);
        // Mark it as built by a player.
        golem.m_28887_(true);
        golem.m_6518_(server,
                server.m_6436_(torso),
                MobSpawnType.MOB_SUMMONED,
                null, null);
        server.m_7967_(golem);
        // A pitch of 0.6 plays the sound lower than its normal pitch of 1.0.
        server.m_5594_(null, torso, SoundEvents.f_11668_, SoundSource.BLOCKS, 1.0F, 0.6F);
        // Notify neighbours of the removed blocks.
        for (BlockPos b : bodyBlocks) {
            server.m_6289_(b, Blocks.f_50016_);
        }
        return true;
    }

    private static boolean isHeadBlock(BlockState state) {
        return state.m_60713_(Blocks.f_50143_) || state.m_60713_(Blocks.f_50144_) || state.m_60713_(ModBlocks.RECYCLING_NEXUS.get());
    }

    /** Body blocks are compressed trash, the recycling bin and the recycling containers. */
    private static boolean isBodyBlock(BlockState state) {
        return state.m_60713_(ModBlocks.COMPRESSED_TRASH_BLOCK.get()) || state.m_60713_(ModBlocks.RECYCLING_BIN.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_GREEN.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_BLUE.get())
                || state.m_60713_(ModBlocks.RECYCLING_CONTAINER_YELLOW.get());
    }
}
