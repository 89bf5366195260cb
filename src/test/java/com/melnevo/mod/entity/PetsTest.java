/*
 * Walks a tamable corgi and cat through their player interactions one step after another. Each
 * step builds on the state the one before left, so the order matters. The corgi is fed bottles
 * until tamed, is made to sit and stand with an empty hand, has its collar dyed, is healed and
 * then set to breed by food, and must fetch a bottle within five minutes. The cat is fed fish
 * until tamed, must not be tamed before the third fish, sits and stands only for its crouching
 * owner, and is healed by fish.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class PetsTest {

    @Test
    void corgiTamesOnFiveBottlesSitsDyesHealsBreedsAndFetchesBottles() {
        ServerPlayer p = player("CorgiOwner", 40100, 0);
        floor(40100, 2, 3);
        RecyclerCorgiEntity corgi = ModEntities.RECYCLER_CORGI.get().m_20615_(LEVEL);
        corgi.m_6034_(40101.5, 64, 2.5);
        LEVEL.m_7967_(corgi);
        hold(p, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 5));
        // Four uses of the five-bottle stack must not tame it.
        for (int i = 0; i < 4; i++) p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertFalse(corgi.m_21824_(), "four bottles are not enough");
        p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertTrue(corgi.m_21830_(p), "tamed to the feeder");
        // The fifth bottle used the stack up, so the hand is empty for the sit and stand toggles
        // below.
        assertTrue(p.m_21205_().m_41619_());

        p.m_36157_(corgi, InteractionHand.MAIN_HAND); // empty hand
        assertTrue(corgi.m_21827_(), "sits");
        p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertFalse(corgi.m_21827_(), "stands");

        // Using this item on the tamed corgi must set its collar to black.
        hold(p, new ItemStack(Items.f_42498_));
        p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertEquals(DyeColor.BLACK, corgi.getCollarColor());

        // Deals 6 damage, then one use of the food must heal 4, capped at max. With a max of 20,
        // for example, that is 20 to 14 to 18.
        corgi.m_6469_(corgi.m_269291_().m_269264_(), 6.0F);
        float hurt = corgi.m_21223_();
        hold(p, new ItemStack(Items.f_42579_, 2));
        p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertEquals(Math.min(corgi.m_21233_(), hurt + 4), corgi.m_21223_());
        // Back at full health, the same food must start breeding instead of healing.
        corgi.m_21153_(corgi.m_21233_());
        p.m_36157_(corgi, InteractionHand.MAIN_HAND);
        assertTrue(corgi.m_27593_(), "full health: food starts breeding");

        // The bound of 6001 ticks is five minutes at 20 ticks a second, plus one. The loop stops
        // as soon as any item lies within 3 of the corgi.
        for (int t = 0; t < 6001 && near(ItemEntity.class, corgi.m_20183_(), 3).isEmpty(); t++) GAME.tick(1);
        assertTrue(near(ItemEntity.class, corgi.m_20183_(), 3).stream()
                .anyMatch(e -> e.m_32055_().m_41720_() instanceof EmptyBottleItem), "fetched a bottle within 5 minutes");
        clear(corgi.m_20183_(), 4);
    }

    @Test
    void catTamesOnFishSitsForItsCrouchingOwnerAndFishHealsIt() {
        ServerPlayer p = player("CatOwner", 40120, 0);
        RecyclerCatEntity cat = ModEntities.RECYCLER_CAT.get().m_20615_(LEVEL);
        cat.m_6034_(40121.5, 64, 2.5);
        LEVEL.m_7967_(cat);
        hold(p, new ItemStack(Items.f_42526_, 64));
        int fed = 0;
        // Feeds one fish at a time, counting uses until it is tamed, at most the 64 held.
        while (!cat.m_21824_() && fed < 64) {
            p.m_36157_(cat, InteractionHand.MAIN_HAND);
            fed++;
        }
        // The tame must go to this player, and not before the third fish.
        assertTrue(cat.m_21830_(p) && fed >= 3, "tamed by fish, not before the third");

        hold(p, ItemStack.f_41583_);
        // Crouching with an empty hand toggles sitting. The crouch is turned off again before the
        // healing step.
        p.setShiftKeyDown(true);
        p.m_36157_(cat, InteractionHand.MAIN_HAND);
        assertTrue(cat.m_21827_(), "sits");
        p.m_36157_(cat, InteractionHand.MAIN_HAND);
        assertFalse(cat.m_21827_(), "stands");
        p.setShiftKeyDown(false);

        cat.m_6469_(cat.m_269291_().m_269264_(), 5.0F);
        float hurt = cat.m_21223_();
        hold(p, new ItemStack(Items.f_42527_));
        p.m_36157_(cat, InteractionHand.MAIN_HAND);
        // Five damage taken off full health leaves room, so the 4 points of healing show in full.
        assertEquals(hurt + 4, cat.m_21223_());
        cat.m_146870_();
    }
}
