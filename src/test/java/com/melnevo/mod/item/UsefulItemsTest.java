/*
 * The tests use each item through the Play helpers and check its result, or its refusal, in the
 * world and in the chat messages collected by game.newMessages. A call to newMessages returns only
 * what arrived since the last call, so the tests call it once beforehand to clear old messages.
 * The gazette test and the refund test depend on timing and chance, so the gazette test pins the
 * game clock and the refund test compares two players working in step. Spawned entities, changed
 * config values and the game clock are put back in finally blocks or straight after use.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEnchantments;
import com.melnevo.mod.init.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class UsefulItemsTest {

    @Test
    void theRocketFliesTheGrenadeSlowsAroundItsHitAndTheTruckEggPlacesATruckWhereItFits() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("RocketThrower");
        // This discards any messages so far, so later calls see only messages produced by this
        // test.
        game.newMessages(p);
        BlockPos ground = new BlockPos(32000, 63, 0);
        game.overworld.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        p.m_6034_(32000.5, 64, 0.5);
        AABB around = new AABB(ground).m_82400_(6);

        // Each use throws one rocket, so the stack of 16 drops to 15.
        Play.hold(p, new ItemStack(ModItems.BOTTLE_ROCKET.get(), 16));
        Play.use(p);
        assertEquals(1, game.overworld.m_6443_(FireworkRocketEntity.class, around, e -> true).size());
        assertEquals(15, Play.held(p).m_41613_());

        Villager bystander = new Villager(EntityType.f_20492_, game.overworld);
        bystander.m_6034_(32002.5, 64, 0.5);
        game.overworld.m_7967_(bystander);
        // A pitch of 90 points straight down, so the grenade lands at the player's feet, within
        // reach of the bystander 2 blocks away.
        p.m_146926_(90);
        Play.hold(p, new ItemStack(ModItems.SODA_GRENADE.get(), 3));
        Play.use(p);
        assertEquals(2, Play.held(p).m_41613_());
        game.tick(3);
        bystander.m_146870_();
        // The bystander is removed first, then both the thrower and the bystander must have the
        // effect at amplifier 1.
        assertEquals(1, p.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, bystander.m_21124_(MobEffects.f_19597_).m_19564_());

        BlockPos floor = new BlockPos(32020, 63, 0);
        game.overworld.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        p.m_6034_(32020.5, 64, 6.5);
        // The player faces yaw 90, standing 6 blocks from the floor on z.
        p.m_146922_(90);
        Play.hold(p, new ItemStack(ModItems.MELNEVO_TRUCK_SPAWN_EGG.get(), 2));
        // This block, at +1 on x and +2 on y above the floor, fills the space the truck needs, so
        // the egg is refused with the no_room message and the stack keeps both eggs.
        game.overworld.m_7731_(floor.m_7918_(1, 2, 0), Blocks.f_50069_.m_49966_(), 3);
        Play.use(p, floor);
        assertTrue(game.newMessages(p).contains("item.melnevo.melnevo_truck_spawn_egg.no_room"));
        assertEquals(2, Play.held(p).m_41613_());

        // Replacing that block frees the space, and the second use places exactly one truck.
        game.overworld.m_7731_(floor.m_7918_(1, 2, 0), Blocks.f_50016_.m_49966_(), 3);
        Play.use(p, floor);
        List<MelnevoTruckEntity> trucks = game.overworld.m_6443_(MelnevoTruckEntity.class, new AABB(floor).m_82400_(3), e -> true);
        assertEquals(1, trucks.size());
        trucks.get(0).m_146870_();
        // The truck's yaw is -90 against the player's 90, and it stands at y 64, on top of the
        // floor at 63.
        assertEquals(-90f, trucks.get(0).m_146908_(), 1e-3);
        assertEquals(64, trucks.get(0).m_20186_(), 1e-6);
        assertEquals(1, Play.held(p).m_41613_());
    }

    @Test
    void aBottledPotionAnInfusedFoodAndTheThermosGiveTheirEffects() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Taster");
        p.m_6034_(32040.5, 64, 0.5);
        // The potion's amplifier of 1 carries over to the effect. Drinking takes 32 ticks and
        // leaves a glass bottle in hand.
        Play.hold(p, BottledPotionItem.create(MobEffects.f_19605_, 200, 1));
        Play.use(p);
        game.tick(32);
        assertEquals(1, p.m_21124_(MobEffects.f_19605_).m_19564_());
        assertSame(ModItems.emptyBottle(Material.GLASS).get(), Play.held(p).m_41720_());

        Play.hold(p, new ItemStack(ModItems.FIZZY_POTATO.get()));
        Play.use(p);
        game.tick(32);
        assertTrue(p.m_21023_(MobEffects.f_19603_), "fizzy potato gives jump boost (effect id 8)");

        ServerPlayer q = game.newPlayer("Coffee");
        q.m_6034_(32042.5, 64, 0.5);
        game.newMessages(q);
        ItemStack thermos = Play.hold(q, new ItemStack(ModItems.COFFEE_THERMOS.get()));
        Play.use(q);
        game.tick(32);
        // An empty thermos only sends a message and gives no effect.
        assertTrue(game.newMessages(q).contains("Thermos is empty! Refill at a crafting table with Coffee."));
        assertTrue(!q.m_21023_(MobEffects.f_19598_));

        // With two charges, one drink leaves one charge and gives both effects.
        CoffeeThermosItem.setCharges(thermos, 2);
        Play.use(q);
        game.tick(32);
        assertEquals(1, CoffeeThermosItem.getCharges(Play.held(q)));
        assertTrue(q.m_21023_(MobEffects.f_19596_) && q.m_21023_(MobEffects.f_19598_));
    }

    @Test
    void theGazetteReachesEveryOnlinePlayerOnceAWeek() {
        Launcher game = Launcher.boot();
        ServerPlayer a = game.newPlayer("ReaderA");
        ServerPlayer b = game.newPlayer("ReaderB");
        game.newMessages(a);
        List<ForgeConfigSpec.BooleanValue> events = List.of(MelnevoConfig.COMMON.worldEventsEnabled,
                MelnevoConfig.COMMON.driveEnabled, MelnevoConfig.COMMON.sprintEnabled);
        // The test moves the game clock and always sets it back to this start in the finally
        // block.
        long start = game.overworld.m_46467_();
        try {
            // Other scheduled events would start in a skipped week; they are not this job.
            events.forEach(v -> v.set(false));
            // The clock jumps ahead by 168000 ticks, one week of 7 days of 24000 ticks, so one
            // tick later a gazette reaches both players with the same week number.
            game.overworld.setGameTime(start + 168_000);
            game.tick(1);
            int week = MelnevoGazetteItem.getWeek(gazette(a));
            assertTrue(week > 0);
            assertEquals(week, MelnevoGazetteItem.getWeek(gazette(b)));
            assertTrue(MelnevoGazetteItem.getContent(gazette(a)).startsWith("=== Melnevo Gazette — Week " + week + " ==="));
            assertTrue(game.newMessages(a).contains("msg.melnevo.gazette_delivered"));

            // The clock is moved to 2 short of another full week; the first tick after that brings
            // no gazette and the second tick delivers week + 1, which pins the week's boundary to
            // a single tick.
            game.overworld.setGameTime(game.overworld.m_46467_() + 168_000 - 2);
            game.tick(1);
            assertTrue(!game.newMessages(a).contains("msg.melnevo.gazette_delivered"));
            game.tick(1);
            assertEquals(week + 1, MelnevoGazetteItem.getWeek(gazette(a)));
            assertTrue(game.newMessages(a).contains("msg.melnevo.gazette_delivered"));
        } finally {
            game.overworld.setGameTime(start);
            // The event switches turned off above are set back to true.
            events.forEach(v -> v.set(true));
        }
    }

    /** The newest gazette in the player's inventory. */
    private static ItemStack gazette(ServerPlayer p) {
        ItemStack last = ItemStack.f_41583_;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            // The newest gazette is the one with the highest week; the first gazette found is
            // taken while last is still empty.
            if (s.m_41720_() instanceof MelnevoGazetteItem
                    && (last.m_41619_() || MelnevoGazetteItem.getWeek(s) > MelnevoGazetteItem.getWeek(last))) last = s;
        }
        return last;
    }

    @Test
    void theBackpackCollectsTheMagnetPullsTheScannerCountsAndTheGlowStickStays() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Collector");
        p.m_6034_(32060.5, 64, 0.5);
        // The backpack sits in slot 8 and is not held, and it still collects.
        p.m_150109_().m_6836_(8, new ItemStack(ModItems.BOTTLE_BACKPACK.get()));
        // The plastic bottle 3 blocks east is picked up within 10 ticks, while the other item 3
        // blocks west is left on the ground.
        ItemEntity bottle = drop(game, 32063.5, new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get()));
        ItemEntity cane = drop(game, 32057.5, new ItemStack(Items.f_42329_));
        game.tick(10);
        assertTrue(bottle.m_213877_() && !cane.m_213877_());
        cane.m_146870_();
        assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get())));

        ServerPlayer q = game.newPlayer("Magnet");
        q.m_6034_(32080.5, 64, 0.5);
        game.newMessages(q);
        ItemEntity far = drop(game, 32090.5, new ItemStack(ModItems.emptyBottle(Material.GLASS).get()));
        ItemEntity stone = drop(game, 32085.5, new ItemStack(Items.f_42329_));
        Play.hold(q, new ItemStack(ModItems.MAGNETIC_BOTTLE_MAGNET.get()));
        Play.use(q);
        // Both items are removed before the asserts so that they cannot drift during the checks.
        far.m_146870_();
        stone.m_146870_();
        assertEquals(List.of("Pulled 1 bottles"), game.newMessages(q));
        // The bottle is pulled at speed 0.6 toward the player, and the x part of its velocity is
        // 10 over a distance of √101, which gives -0.6 * 10 / √101.
        assertEquals(-0.6 * 10 / Math.sqrt(101), far.m_20184_().f_82479_, 1e-6);
        // The magnet leaves items that are not bottles still.
        assertEquals(0, stone.m_20184_().f_82479_, 1e-9);

        BlockPos chest = new BlockPos(32100, 64, 0);
        game.overworld.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        Container box = (Container) game.overworld.m_7702_(chest);
        box.m_6836_(0, new ItemStack(ModItems.emptyBottle(Material.GLASS).get(), 3));
        box.m_6836_(4, new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get(), 2));
        box.m_6836_(7, new ItemStack(Items.f_42329_, 9));
        Play.hold(q, new ItemStack(ModItems.RECYCLING_SCANNER.get()));
        Play.use(q, chest);
        // The scan counts bottles by material, 3 glass and 2 plastic, for a total of 5, skips the
        // other stack of 9 items, and prints the deposit value.
        assertEquals(List.of("=== Scan Results ===", "  Glass: 3", "  Plastic: 2", "  Total: 5 bottles",
                "  Deposit value: $4.00"), game.newMessages(q));

        ItemEntity glowStick = drop(game, 32110.5, new ItemStack(ModItems.BOTTLE_GLOW_STICK.get()));
        ItemEntity cane2 = drop(game, 32111.5, new ItemStack(Items.f_42329_));
        // After 6000 ticks the ordinary item has despawned, while the glow stick is still there.
        game.tick(6000);
        assertTrue(cane2.m_213877_() && !glowStick.m_213877_());
        glowStick.m_146870_();
    }

    private static ItemEntity drop(Launcher game, double x, ItemStack stack) {
        ItemEntity e = new ItemEntity(game.overworld, x, 64, 0.5, stack);
        game.overworld.m_7967_(e);
        return e;
    }

    @Test
    void refundLuckSometimesAddsHalfTheDepositOnTop() {
        Launcher game = Launcher.boot();
        ServerPlayer lucky = game.newPlayer("Lucky");
        ServerPlayer plain = game.newPlayer("Plain");
        BlockPos luckyMachine = new BlockPos(32200, 64, 0);
        BlockPos plainMachine = new BlockPos(32220, 64, 0);
        Play.place(lucky, luckyMachine, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        Play.place(plain, plainMachine, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        // Both players use their machines with an empty hand, which gives each player the menu
        // that deposit() below works on.
        for (ServerPlayer who : List.of(lucky, plain)) Play.hold(who, ItemStack.f_41583_);
        Play.use(lucky, luckyMachine, Direction.NORTH);
        Play.use(plain, plainMachine, Direction.NORTH);
        List<ItemStack> armour = List.of(new ItemStack(ModItems.RECYCLED_GLASS_BOOTS.get()),
                new ItemStack(ModItems.RECYCLED_GLASS_LEGGINGS.get()), new ItemStack(ModItems.RECYCLED_GLASS_CHESTPLATE.get()),
                new ItemStack(ModItems.RECYCLED_GLASS_HELMET.get()));
        for (int i = 0; i < 4; i++) {
            // Each piece gets Refund Luck at level 2 and goes into armour slots 0 to 3.
            armour.get(i).m_41663_(ModEnchantments.REFUND_LUCK.get(), 2);
            lucky.m_150109_().f_35975_.set(i, armour.get(i));
        }

        // 4 pieces at level II: a 35% chance a deposit; 50 deposits all miss (or all hit) with
        // odds below 1e-9. The plain player's deposits, made in step, give each deposit's pay
        // without the bonus (the streak bonus grows alike at both machines).
        int bonuses = 0;
        for (int n = 0; n < 50; n++) {
            int luckyGain = deposit(lucky);
            int plainGain = deposit(plain);
            // The two players deposit in step, so their pay differs only when the bonus hits.
            if (luckyGain != plainGain) {
                bonuses++;
                // A hit adds half the plain pay, rounded down: a plain pay of 10 gives the lucky
                // player 15.
                assertEquals(plainGain + plainGain / 2, luckyGain);
                assertTrue(game.newMessages(lucky).stream().anyMatch(m -> m.startsWith("msg.melnevo.refund_luck")));
            }
        }
        // At least one deposit must hit and at least one must miss.
        assertTrue(bonuses > 0 && bonuses < 50, "bonuses: " + bonuses);
    }

    private static int deposit(ServerPlayer p) {
        int before = Play.money(p);
        Play.put(p, 0, new ItemStack(ModItems.emptyBottle(Material.GLASS).get()));
        // One glass bottle goes into slot 0, then button 0 of the open menu is clicked, and the
        // deposit's pay is the change in money.
        p.f_36096_.m_6366_(p, 0);
        return Play.money(p) - before;
    }
}
