/*
 * Boots a game and drives the factory blocks as a player would: placing blocks, opening them with
 * an empty hand, filling menu slots and ticking the world, then checking output counts, chat keys
 * and block states. The first test builds a crusher and a glass processor and sets a power port,
 * an adapter, a control panel, a monitor, a warning light and a controller around them, each
 * acting on or reporting about those same machines. The second test lines movers up between two
 * crates with line and reads the crates back through count.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.power;
import static com.melnevo.mod.Play.put;
import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.block.MachineHands.take;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.block.entity.IndustryMachineBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class FactoryMoversTest {

    /**
     * Empties the hand first, so the use opens the block's menu or prints its report instead of
     * acting with a held item; put and take below work on whatever menu this leaves open.
     */
    static void useEmpty(ServerPlayer player, BlockPos pos) {
        hold(player, ItemStack.f_41583_);
        use(player, pos);
    }

    @Test
    void factoryDevicesBoostSwitchReportAndWatchTheMachinesAroundThem() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Devices");
        ServerLevel level = game.overworld;
        BlockPos crusher = new BlockPos(22800, 64, 0);
        BlockPos glass = new BlockPos(22804, 64, 0);
        place(player, crusher, new ItemStack(ModBlocks.BOTTLE_CRUSHER.get()));
        useEmpty(player, crusher);
        put(player, 0, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 16));
        place(player, glass, new ItemStack(ModBlocks.GLASS_PROCESSOR.get()));
        useEmpty(player, glass);
        put(player, 0, new ItemStack(ModItems.BOTTLE_GLASS_SHARD.get(), 1));

        BlockPos port = crusher.m_7918_(2, 0, 0);
        power(level, port.m_122012_());
        // The block beside the port's spot is powered before the port goes down. Without the port
        // the crusher makes one bottle every 60 ticks (15 in 900 in IndustryQualityTest), so these
        // 120 ticks would give only two.
        place(player, port, new ItemStack(ModBlocks.INDUSTRIAL_POWER_PORT.get()));
        game.tick(120);
        // Reopening the crusher makes its menu the open one again, since take reads slot 1 of
        // whatever menu the player has open.
        useEmpty(player, crusher);
        assertEquals(3, take(player, 1).m_41613_(), "a powered port doubles the speed: 3 in 120 ticks, not 2");

        BlockPos adapter = crusher.m_7918_(1, 0, 1);
        place(player, adapter, new ItemStack(ModBlocks.MECHANICAL_ADAPTER.get()));
        // Draining the message queue first makes the next newMessages call return only what this
        // use prints; the same step comes before each report below.
        game.newMessages(player);
        useEmpty(player, adapter);
        assertEquals(List.of("gui.melnevo.device_power [0, 1]"), game.newMessages(player), "no Create, no rotation");

        BlockPos panel = crusher.m_7918_(0, 0, 4);
        BlockPos monitor = crusher.m_7918_(2, 0, 4);
        place(player, panel, new ItemStack(ModBlocks.FACTORY_CONTROL_PANEL.get()));
        place(player, monitor, new ItemStack(ModBlocks.POWER_MONITOR.get()));
        game.newMessages(player);
        useEmpty(player, panel);
        assertEquals(List.of("gui.melnevo.device_panel_off [2]"), game.newMessages(player));
        // With the panel off, 60 more ticks leave the processed total at the 3 already made.
        game.tick(60);
        IndustryMachineBlockEntity machine = (IndustryMachineBlockEntity) level.m_7702_(crusher);
        assertEquals(3, machine.getProcessedTotal(), "switched off");
        game.newMessages(player);
        useEmpty(player, monitor);
        assertEquals(List.of("gui.melnevo.device_monitor [2, 0, 0, 100]", "gui.melnevo.device_monitor_total [3]"),
                game.newMessages(player));
        useEmpty(player, panel);
        assertEquals(List.of("gui.melnevo.device_panel_on [2]"), game.newMessages(player));

        // The warning light watches the same machines, and the glass processor was given a single
        // shard at the start.
        BlockPos light = crusher.m_7918_(4, 0, 4);
        place(player, light, new ItemStack(ModBlocks.MECHANICAL_WARNING_LIGHT.get()));
        game.tick(20);
        assertTrue(level.m_8055_(light).m_61143_(FactoryDeviceBlock.ACTIVE), "the glass processor lacks shards");
        game.newMessages(player);
        useEmpty(player, light);
        assertEquals(List.of("gui.melnevo.device_warning [1]"), game.newMessages(player));

        BlockPos controller = crusher.m_7918_(6, 0, 4);
        place(player, controller, new ItemStack(ModBlocks.FACTORY_CONTROLLER.get()));
        useEmpty(player, controller);
        assertEquals(List.of("gui.melnevo.device_controller_off [2]"), game.newMessages(player));
        game.tick(1);
        // The panel enables the machine at once, but within 20 ticks the controller, still off
        // from its first use, disables it again; only a second use of the controller enables it
        // for good.
        useEmpty(player, panel);
        assertTrue(machine.isEnabled(), "the panel switches the line on...");
        game.tick(20);
        assertFalse(machine.isEnabled(), "...and the controller's master switch turns it off again");
        useEmpty(player, controller);
        assertTrue(machine.isEnabled());
    }

    /** Places a mover at pos with crates behind and in front of it; returns {source, destination}. */
    static BlockPos[] line(ServerPlayer player, BlockPos pos, ItemStack mover) {
        // The crate positions come from the facing the placement actually gave the mover, so the
        // source is always the neighbour behind it and the destination the one it faces, whichever
        // way the player was looking.
        Direction facing = place(player, pos, mover).m_61143_(ItemMoverBlock.f_52588_);
        BlockPos[] ends = {pos.m_121945_(facing.m_122424_()), pos.m_121945_(facing)};
        for (BlockPos end : ends) place(player, end, new ItemStack(ModBlocks.BOTTLE_STORAGE_CRATE.get()));
        return ends;
    }

    /**
     * Sums the stack sizes of every slot holding the item, so a total split over several slots
     * still counts; the block entity at crate must be a Container or the cast fails.
     */
    static int count(ServerLevel level, BlockPos crate, Item item) {
        Container c = (Container) level.m_7702_(crate);
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void moversCarryBottlesBetweenCratesAndABrokenCrateSpills() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Movers");
        ServerLevel level = game.overworld;
        Item glass = ModItems.EMPTY_BOTTLE.get();
        Item plastic = ModItems.EMPTY_BOTTLE_PLASTIC.get();

        BlockPos[] pipe = line(player, new BlockPos(22850, 64, 50), new ItemStack(ModBlocks.RECYCLING_PIPE.get()));
        useEmpty(player, pipe[0]);
        put(player, 0, new ItemStack(glass, 20));
        // Worked numbers: at 8 per 8 ticks, 20 bottles take three moves, 8 + 8 + 4, so 8 have
        // arrived after 8 ticks and all 20 by tick 24.
        game.tick(8);
        assertEquals(8, count(level, pipe[1], glass), "a pipe moves 8 every 8 ticks");
        game.tick(16);
        assertEquals(20, count(level, pipe[1], glass));
        assertEquals(0, count(level, pipe[0], glass));

        BlockPos[] conveyor = line(player, new BlockPos(22860, 64, 50), new ItemStack(ModBlocks.BOTTLE_CONVEYOR.get()));
        useEmpty(player, conveyor[0]);
        put(player, 0, new ItemStack(glass, 20));
        game.tick(4);
        assertEquals(4, count(level, conveyor[1], glass), "a conveyor moves 4 every 4 ticks");

        BlockPos filterPos = new BlockPos(22870, 64, 50);
        BlockPos[] filter = line(player, filterPos, new ItemStack(ModBlocks.MATERIAL_FILTER.get()));
        useEmpty(player, filter[0]);
        put(player, 0, new ItemStack(glass, 8));
        put(player, 1, new ItemStack(plastic, 8));
        // Using the filter while holding one plastic bottle sets plastic as its material; glass
        // sits in slot 0 ahead of it, yet only the 8 plastic reach the destination within 16
        // ticks.
        hold(player, new ItemStack(plastic));
        game.newMessages(player);
        use(player, filterPos);
        assertTrue(game.newMessages(player).get(0).startsWith("gui.melnevo.filter_set"));
        game.tick(16);
        assertEquals(8, count(level, filter[1], plastic));
        assertEquals(0, count(level, filter[1], glass), "the filter passes its material only");

        BlockPos hopperCrate = new BlockPos(22880, 64, 50);
        place(player, hopperCrate, new ItemStack(ModBlocks.BOTTLE_STORAGE_CRATE.get()));
        hold(player, new ItemStack(ModBlocks.RECYCLING_HOPPER.get()));
        // Sneaking makes the use place the held hopper against the crate rather than open the
        // crate's menu; the shift state is reset at once so later uses open menus again.
        player.setShiftKeyDown(true);
        use(player, hopperCrate);
        player.setShiftKeyDown(false);
        // The hopper sits on top of the crate and must face down into it.
        BlockPos hopper = hopperCrate.m_7494_();
        assertEquals(Direction.DOWN, level.m_8055_(hopper).m_61143_(ItemMoverBlock.f_52588_));
        // The 20 plastic bottles are spawned one block up from the hopper's base, at its centre,
        // so they rest on the hopper.
        ItemEntity litter = new ItemEntity(level, hopper.m_123341_() + 0.5, hopper.m_123342_() + 1.0, hopper.m_123343_() + 0.5,
                new ItemStack(plastic, 20));
        level.m_7967_(litter);
        game.tick(8);
        assertEquals(20, count(level, hopperCrate, plastic), "the hopper vacuums what lies on it");
        assertTrue(litter.m_213877_());

        // pipe[1] is the crate that received all 20 glass bottles; breaking it must leave item
        // entities summing to 20 within a block of it.
        player.f_8941_.destroyBlock(player, pipe[1]);
        List<ItemEntity> spilled = level.m_6443_(ItemEntity.class, new AABB(pipe[1]).m_82400_(1), e -> true);
        assertEquals(20, spilled.stream().mapToInt(e -> e.m_32055_().m_41613_()).sum(), "a broken crate spills its contents");
    }
}
