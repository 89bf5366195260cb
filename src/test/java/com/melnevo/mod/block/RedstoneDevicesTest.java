/*
 * Checks the redstone-linked blocks, a track and an arena by placing them, changing the world
 * around them with Play.power and direct block changes, ticking, and reading the signal, dropped
 * item entities, weather, money and chat keys. droppedBottles collects bottle items near a block,
 * and corgi spawns a corgi for a given owner at a block's centre.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.power;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyProvider;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class RedstoneDevicesTest {

    /**
     * Only item entities whose item is an EmptyBottleItem, within two blocks of around in every
     * direction.
     */
    static List<ItemEntity> droppedBottles(ServerLevel level, BlockPos around) {
        return level.m_6443_(ItemEntity.class, new AABB(around).m_82400_(2),
                e -> e.m_32055_().m_41720_() instanceof EmptyBottleItem);
    }

    @Test
    void bottleSensorCountsDroppedAndPlacedBottles() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Sensor");
        ServerLevel level = game.overworld;
        BlockPos sensor = new BlockPos(22200, 64, 0);
        place(player, sensor, new ItemStack(ModBlocks.BOTTLE_SENSOR.get()));
        // The signal is read at the block next to the sensor after 10 ticks, so the sensor has had
        // time to update.
        game.tick(10);
        assertEquals(0, level.m_277086_(sensor.m_122029_()));

        // Two placed bottles, each set on a stone block put down for it two blocks off the sensor.
        for (int dz = 1; dz <= 2; dz++) {
            level.m_7731_(sensor.m_7918_(-2, -1, dz), Blocks.f_50069_.m_49966_(), 3);
            hold(player, new ItemStack(ModItems.emptyBottle(Material.GLASS).get()));
            use(player, sensor.m_7918_(-2, -1, dz));
        }
        assertTrue(level.m_8055_(sensor.m_7918_(-2, 0, 2)).m_60734_() instanceof PlacedBottleBlock);
        player.m_36176_(new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get(), 3), false);
        game.tick(10);
        // Two placed bottles plus three dropped ones give 5, so a dropped stack counts by its
        // size, not as one entity.
        assertEquals(5, level.m_277086_(sensor.m_122029_()));

        player.m_36176_(new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get(), 40), false);
        // 3 + 40 dropped and 2 placed make 45, held at the maximum of 15.
        game.tick(10);
        assertEquals(15, level.m_277086_(sensor.m_122029_()), "the signal tops out at 15");
    }

    @Test
    void trashCanDispenserDropsOneBottlePerRisingEdge() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Dispenser");
        ServerLevel level = game.overworld;
        BlockPos pos = new BlockPos(22220, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.TRASH_CAN_DISPENSER.get()));
        assertTrue(droppedBottles(level, pos).isEmpty());
        power(level, pos.m_122029_());
        // Powering a second neighbour while the first still powers the block gives no new drop.
        power(level, pos.m_122024_());
        assertEquals(1, droppedBottles(level, pos).size(), "a second signal while powered is no new edge");
        level.m_7731_(pos.m_122029_(), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(pos.m_122024_(), Blocks.f_50016_.m_49966_(), 3);
        // Both power sources are removed first, so the block sees off and then on again, a fresh
        // rising edge.
        power(level, pos.m_122029_());
        List<ItemEntity> drops = droppedBottles(level, pos);
        assertEquals(2, drops.size());
        assertTrue(drops.get(0).m_20186_() >= pos.m_123342_() + 1.0, "dropped on top");
    }

    @Test
    void weatherMachineBurnsBottleFuelIntoTheBottlesWeather() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Weather");
        ServerLevel level = game.overworld;
        BlockPos pos = new BlockPos(22240, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_WEATHER_MACHINE.get()));
        game.newMessages(player);
        hold(player, new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get(), 2));
        // Using the machine with two plastic bottles takes one of them as fuel.
        use(player, pos);
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(game.newMessages(player).get(0).startsWith("msg.melnevo.weather_fuelled"));
        game.tick(200);
        assertFalse(level.m_46470_(), "nothing happens without a signal");

        power(level, pos.m_122029_());
        game.tick(100);
        assertTrue(level.m_46470_());
        hold(player, ItemStack.f_41583_);
        game.newMessages(player);
        use(player, pos);
        // Worked numbers: a plastic bottle gives 1000 fuel ticks, one burn of 100 leaves 900,
        // shown as 900 / 20 = 45 seconds, with thunder as the weather.
        assertEquals(List.of("msg.melnevo.weather_status [msg.melnevo.weather_thunder, 45]"), game.newMessages(player),
                "1000 fuel ticks less one burn of 100 is 45 s");

        hold(player, new ItemStack(ModItems.emptyBottle(Material.GLASS).get()));
        use(player, pos);
        game.tick(100);
        assertFalse(level.m_46471_());
        // The power source is removed at the end, leaving the machine unpowered.
        level.m_7731_(pos.m_122029_(), Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void bottleTrackIsPlacedFromItsItemAndRunsFaster() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Track");
        BlockPos pos = new BlockPos(22260, 64, 0);
        BlockState track = place(player, pos, new ItemStack(ModItems.BOTTLE_TRACK.get()));
        assertTrue(track.m_60734_() instanceof BottleTrackBlock);
        // The max speed is read with no cart and compared within 1e-6.
        assertEquals(0.56F, ((BottleTrackBlock) track.m_60734_()).getRailMaxSpeed(track, game.overworld, pos, null), 1e-6);
    }

    @Test
    void corgiArenaSparPaysTheStrongerCorgisOwner() {
        Launcher game = Launcher.boot();
        ServerPlayer host = game.newPlayer("ArenaHost");
        ServerPlayer rival = game.newPlayer("ArenaRival");
        ServerLevel level = game.overworld;
        BlockPos pos = new BlockPos(22280, 64, 0);
        place(host, pos, new ItemStack(ModBlocks.BOTTLE_ARENA_BLOCK.get()));
        game.newMessages(host);
        hold(host, ItemStack.f_41583_);
        use(host, pos);
        // With no corgis near, the arena only reports that it needs pets.
        assertEquals(List.of("msg.melnevo.arena_needs_pets"), game.newMessages(host));

        RecyclerCorgiEntity strong = corgi(level, host, pos.m_7918_(2, 1, 0));
        RecyclerCorgiEntity weak = corgi(level, rival, pos.m_7918_(-2, 1, 0));
        // The host's corgi must be the stronger one, so the rival's, named weak, is given 4.0
        // before the spar.
        weak.m_21153_(4.0F);
        int before = host.getCapability(MoneyProvider.MONEY).map(IMoney::getMoney).orElse(-1);
        use(host, pos);
        assertTrue(strong.isSparring() && weak.isSparring());
        game.tick(100);
        assertFalse(strong.isSparring());
        // The win pays the host 250 once the spar ends within 100 ticks.
        assertEquals(before + 250, host.getCapability(MoneyProvider.MONEY).map(IMoney::getMoney).orElse(-1));
        assertTrue(game.newMessages(host).stream().anyMatch(m -> m.startsWith("msg.melnevo.arena_won")));
    }

    static RecyclerCorgiEntity corgi(ServerLevel level, ServerPlayer owner, BlockPos at) {
        // Creates the corgi from its entity type, centres it on the block, ties it to owner and
        // adds it to the level; the arena tells the host's and the rival's corgis apart by these
        // owners.
        RecyclerCorgiEntity dog = ModEntities.RECYCLER_CORGI.get().m_20615_(level);
        dog.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        dog.m_21828_(owner);
        level.m_7967_(dog);
        return dog;
    }
}
