/*
 * Places a truck entity where a block is clicked. It uses the clicked block if that block's
 * collision shape is empty, otherwise the neighbour on the clicked face. The truck is centred on
 * that block, and the use is refused with an action-bar message if the entity type's box would
 * collide there. On the server it creates the truck, turns it back toward the player, adds it,
 * plays the engine-start sound and removes one item outside creative mode.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.init.ModTruckEntities;
import com.melnevo.mod.init.ModTruckSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Placed variant of the specialist truck. Right-clicking a block
 * places the truck in that block if it has no collision, otherwise
 * next to the clicked face, turned to face the player.
 */
public class TruckSpawnEggItem extends Item {

    public TruckSpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clicked = context.m_8083_();
        Direction face = context.m_43719_();

        // Prefer the clicked block if it's passable, otherwise offset.
        BlockState clickedState = level.m_8055_(clicked);
        // A block without collision, such as tall grass, is used itself. Clicking the top face of
        // stone at (4,63,7) spawns the truck at (4,64,7).
        BlockPos spawnPos = clickedState.m_60812_(level, clicked).m_83281_()
                ? clicked : clicked.m_121945_(face);

        EntityType<MelnevoTruckEntity> type = ModTruckEntities.MELNEVO_TRUCK.get();
        double x = spawnPos.m_123341_() + 0.5;
        double y = spawnPos.m_123342_();
        double z = spawnPos.m_123343_() + 0.5;

        // Bounding box check — refuse if the truck wouldn't fit.
        float w = type.m_20678_();
        float h = type.m_20679_();
        // The box is the type's width centred on x and z, and its height upward from the block's
        // floor. With a width of 2 at block (4,64,7), it spans x 3.5 to 5.5, y 64 upward, and z
        // 6.5 to 8.5.
        AABB box = new AABB(
                x - w / 2, y, z - w / 2, x + w / 2, y + h, z + w / 2);
        // This check runs on both sides before the server branch, so a blocked spot fails
        // everywhere and no entity is created.
        if (!level.m_45772_(box)) {
            Player player = context.m_43723_();
            if (player != null) {
                player.m_5661_(Component.m_237115_(
                        "item.melnevo.melnevo_truck_spawn_egg.no_room"), true);
            }
            return InteractionResult.FAIL;
        }

        if (level instanceof ServerLevel serverLevel) {
            MelnevoTruckEntity truck = type.m_20615_(serverLevel);
            // If creation returns null, the use fails and the item is kept.
            if (truck == null) return InteractionResult.FAIL;
            Player player = context.m_43723_();
            // Adding 180 and wrapping turns the truck toward the player. A player yaw of 30 gives
            // 210, which wraps to -150. With no player, the yaw is 0.
            float yaw = player == null ? 0f : Mth.m_14177_(player.m_146908_() + 180f);
            truck.m_7678_(x, y, z, yaw, 0f);
            truck.m_5616_(yaw);
            serverLevel.m_7967_(truck);
            serverLevel.m_5594_(null, spawnPos,
                    ModTruckSounds.TRUCK_ENGINE_START.get(),
                    SoundSource.NEUTRAL, 0.7f, 1.0f);
            ItemStack stack = context.m_43722_();
            // Without a player, the item is always consumed.
            if (player == null || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        // Only the client reaches this line, and it just reports success; the truck is spawned on
        // the server.
        return InteractionResult.SUCCESS;
    }
}
