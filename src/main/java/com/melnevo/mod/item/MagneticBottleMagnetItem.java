/*
 * Moves bottle-like item entities toward the player in two ways, and both use isEmptyBottleOrDrink
 * to pick targets. On the server, m_7203_ searches a cube PULL_RADIUS on each side of the player
 * and sets each match's motion from a direction toward a point 1.0 above the player, scaled with
 * PULL_SPEED. It then plays a sound, sets a cooldown of 20 and reports how many entities it moved.
 * m_6883_ gives a weaker passive pull on every tenth m_46467_() value. It runs only while selected
 * is true, adds a 0.15-scaled nudge to the existing motion, and searches a cube 6 on each side.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MagneticBottleMagnetItem extends Item {

    public static final double PULL_RADIUS = 12.0;
    public static final double PULL_SPEED = 0.6;

    public MagneticBottleMagnetItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // On the client, the hand is swung and the result returned at once, so the search and
        // motion changes below happen only on the server side.
        if (level.f_46443_) {
            player.m_6674_(hand);
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        ServerLevel serverLevel = (ServerLevel) level;

        AABB searchBox = new AABB(
                player.m_20185_() - PULL_RADIUS, player.m_20186_() - PULL_RADIUS, player.m_20189_() - PULL_RADIUS,
                player.m_20185_() + PULL_RADIUS, player.m_20186_() + PULL_RADIUS, player.m_20189_() + PULL_RADIUS
        );

        List<ItemEntity> items = serverLevel.m_45976_(ItemEntity.class, searchBox);
        int pulled = 0;
        Vec3 playerCenter = new Vec3(player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());

        for (ItemEntity itemEntity : items) {
            ItemStack stack = itemEntity.m_32055_();
            if (isEmptyBottleOrDrink(stack)) {
                Vec3 itemPos = itemEntity.m_20182_();
                Vec3 direction = playerCenter.m_82546_(itemPos).m_82541_().m_82490_(PULL_SPEED);
                // m_20256_ replaces whatever motion the item had. The passive pull in m_6883_
                // instead adds to m_20184_().
                itemEntity.m_20256_(direction);
                itemEntity.m_32010_(0);
                // pulled counts item entities, not items, so a single entity holding a stack of 5
                // bottles adds 1 to the message.
                pulled++;
            }
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12388_,
                SoundSource.PLAYERS, 0.6F, 1.5F);

        // The cooldown, sound and message run even when pulled is 0, so an empty sweep still costs
        // the cooldown.
        player.m_36335_().m_41524_(this, 20);

        player.m_5661_(Component.m_237113_("Pulled " + pulled + " bottles"), true);
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    private boolean isEmptyBottleOrDrink(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof EmptyBottleItem) return true;
        if (item instanceof DrinkItem) return true;
        if (item == Items.f_42590_) return true;
        if (item == Items.f_42589_) return true;
        if (item instanceof BottleBagItem) return true;
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.magnetic_bottle_magnet"));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;
        if (level.m_46467_() % 10 != 0) return;
        if (!selected) return;

        AABB searchBox = new AABB(
                player.m_20185_() - 6, player.m_20186_() - 6, player.m_20189_() - 6,
                player.m_20185_() + 6, player.m_20186_() + 6, player.m_20189_() + 6
        );

        List<ItemEntity> items = level.m_45976_(ItemEntity.class, searchBox);
        Vec3 playerCenter = new Vec3(player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());

        for (ItemEntity itemEntity : items) {
            if (isEmptyBottleOrDrink(itemEntity.m_32055_())) {
                Vec3 dir = playerCenter.m_82546_(itemEntity.m_20182_()).m_82541_().m_82490_(0.15);
                // The nudge is added to m_20184_(), so it builds up across passes rather than
                // replacing the motion as m_7203_ does.
                itemEntity.m_20256_(itemEntity.m_20184_().m_82549_(dir));
            }
        }
    }
}
