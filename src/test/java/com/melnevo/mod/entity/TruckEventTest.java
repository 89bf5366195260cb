/*
 * Covers the village truck event. One test checks that, with the world cooldown off, a second
 * village bottle in another chunk of the same village, sharing one bell, calls no truck while the
 * village cooldown runs. The other lets the event leave a bottle near a bell, calls the truck with
 * it, and waits for it to drive in and reach combat. It then kills all five crew mobs, opens the
 * truck from behind with the dropped keys, takes one cargo stack per click, and waits for the
 * truck to leave. Both tests change config values and restore them in finally.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.entity.truck.TruckMob;
import com.melnevo.mod.event.truck.TruckEvent;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModTruckBlocks;
import com.melnevo.mod.init.ModTruckItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TruckEventTest {

    @Test
    void aSecondVillageBottleInAnotherChunkOfTheSameVillageIsRefusedWhileTheCooldownRuns() {
        ServerPlayer p = player("CooldownTrucker", 41000, 96);
        // Stone floor of 81 × 81 at y 63, centred on the bell.
        for (int x = 40960; x <= 41040; x++) for (int z = 60; z <= 140; z++) LEVEL.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        BlockPos bell = new BlockPos(41000, 64, 100);
        LEVEL.m_7731_(bell, Blocks.f_50680_.m_49966_(), 3);
        // Chunks are 16 blocks wide. 41012 / 16 gives chunk 2563, the bell's 41000 gives 2562, and
        // 40985 gives 2561, so the two bottles flank the bell's chunk.
        BlockPos first = new BlockPos(41012, 64, 100);  // chunk east of the bell's
        BlockPos second = new BlockPos(40985, 64, 100); // chunk west of the bell's
        LEVEL.m_7731_(first, ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get().m_49966_(), 3);
        LEVEL.m_7731_(second, ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get().m_49966_(), 3);
        int worldCooldown = MelnevoConfig.COMMON.truckWorldCooldownMinutes.get();
        // With the world cooldown at 0, only the village cooldown can refuse the second bottle.
        MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(0);
        try {
            hold(p, ItemStack.f_41583_);
            use(p, first);
            assertEquals(1, near(MelnevoTruckEntity.class, bell, 90).size(), "the first bottle calls the truck");
            // The first truck is removed and a tick passes, so the count below can only see a
            // truck called by the second bottle.
            near(MelnevoTruckEntity.class, bell, 90).forEach(t -> t.m_146870_());
            GAME.tick(1);
            use(p, second);
            GAME.tick(1);
            assertEquals(0, near(MelnevoTruckEntity.class, bell, 90).size(), "the village is cooling down");
        } finally {
            MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(worldCooldown);
        }
    }

    private static BlockPos bottleNear(BlockPos bell) {
        // Scans a 53 × 13 × 53 box around the bell. It returns the position of the first village
        // bottle found, or null when there is none.
        for (BlockPos b : BlockPos.m_121940_(bell.m_7918_(-26, -6, -26), bell.m_7918_(26, 6, 26))) {
            if (LEVEL.m_8055_(b).m_60713_(ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get())) return b.m_7949_();
        }
        return null;
    }

    @Test
    void aVillageBottleCallsTheTruckWhoseCrewGuardsTheCargoUntilTheForemansKeysOpenIt() {
        BlockPos bell = new BlockPos(44400, 64, 150);
        // Stone floor of 201 × 201 at y 63, with the bell in the middle.
        for (int x = 44300; x <= 44500; x++) for (int z = 50; z <= 250; z++) LEVEL.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        LEVEL.m_7731_(bell, Blocks.f_50680_.m_49966_(), 3);
        // A trash can two blocks along x from the bell.
        LEVEL.m_7731_(bell.m_7918_(2, 0, 0), ModBlocks.TRASH_CAN.get().m_49966_(), 3);
        ServerPlayer p = player("Trucker", 44400, 154);
        int rarity = MelnevoConfig.COMMON.truckBottleRarity.get();
        int worldCooldown = MelnevoConfig.COMMON.truckWorldCooldownMinutes.get();
        // Rarity 1 and a world cooldown of 0 let a bottle appear within the 214-tick wait and the
        // truck be called. Both values are restored in finally.
        MelnevoConfig.COMMON.truckBottleRarity.set(1);
        MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(0);
        try {
            BlockPos bottle = null;
            for (int t = 0; t < 214 && bottle == null; t++) {
                GAME.tick(1);
                bottle = bottleNear(bell);
            }
            assertNotNull(bottle, "a bottle was left near the bell");
            hold(p, ItemStack.f_41583_);
            use(p, bottle);
            // The first truck within 96 of the bell. get(0) throws if using the bottle called
            // none.
            MelnevoTruckEntity truck = near(MelnevoTruckEntity.class, bell, 96).get(0);
            // Straight-line distance from the truck to the bottle block's centre at the moment it
            // was called.
            double startDistance = Math.sqrt(truck.m_20182_().m_82557_(Vec3.m_82512_(bottle)));

            for (int t = 0; t < 1200 && truck.phase() != TruckEvent.Phase.COMBAT; t++) GAME.tick(1);
            assertEquals(TruckEvent.Phase.COMBAT, truck.phase());
            // Parking must bring it more than 20 blocks closer than where it started.
            assertTrue(Math.sqrt(truck.m_20182_().m_82557_(Vec3.m_82512_(bottle))) < startDistance - 20, "it drove in and parked");
            // Exactly five truck mobs must be within 20 blocks of the parked truck.
            assertEquals(5, near(Mob.class, truck.m_20183_(), 20).stream().filter(m -> m instanceof TruckMob).count(), "crew deployed");

            // Up to 400 ticks while in combat. Each tick heals the player and kills every living
            // truck mob within 40 with 10000 damage.
            for (int t = 0; t < 400 && truck.phase() == TruckEvent.Phase.COMBAT; t++) {
                GAME.tick(1);
                p.m_21153_(p.m_21233_());
                for (Mob m : near(Mob.class, truck.m_20183_(), 40)) {
                    if (m instanceof TruckMob && m.m_6084_()) m.m_6469_(m.m_269291_().m_269075_(p), 10000F);
                }
            }
            assertEquals(TruckEvent.Phase.DEFEATED, truck.phase());
            // The crew's keys must lie within 40 of the truck, otherwise orElseThrow fails the
            // test.
            ItemEntity keys = near(ItemEntity.class, truck.m_20183_(), 40).stream()
                    .filter(i -> i.m_32055_().m_150930_(ModTruckItems.TRUCK_KEYS.get())).findFirst().orElseThrow();
            hold(p, keys.m_32055_().m_41777_());
            keys.m_146870_();

            // A point five blocks behind the truck, opposite its forward direction. The player
            // opens the cargo from there.
            Vec3 rear = truck.m_20182_().m_82549_(truck.forward().m_82490_(-5));
            p.m_6034_(rear.f_82479_, rear.f_82480_, rear.f_82481_);
            p.m_36157_(truck, InteractionHand.MAIN_HAND);
            // Within 35 ticks the opening must reach OPEN.
            GAME.tick(35);
            assertEquals(TruckEvent.Phase.OPEN, truck.phase());
            int cargo = truck.getCargoRemaining();
            assertTrue(cargo > 0);
            // Each click with a cleared inventory must take exactly one cargo stack and put
            // something in the inventory.
            for (int i = 1; i <= cargo; i++) {
                p.m_150109_().m_6211_();
                p.m_36157_(truck, InteractionHand.MAIN_HAND);
                assertEquals(cargo - i, truck.getCargoRemaining());
                assertTrue(!p.m_150109_().m_7983_(), "the click gave a stack");
            }
            // After 360 more ticks the emptied truck must have been removed.
            GAME.tick(360);
            assertTrue(truck.m_213877_(), "the truck left");
        } finally {
            MelnevoConfig.COMMON.truckBottleRarity.set(rarity);
            MelnevoConfig.COMMON.truckWorldCooldownMinutes.set(worldCooldown);
        }
    }
}
