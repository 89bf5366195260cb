/*
 * Tests the mod's processing blocks in a booted game. Each test places a machine and opens its
 * menu with `use`. It then fills slots with `put`, advances time with `game.tick` and reads slots
 * back with `take`. From those reads it checks timing, outputs and which inputs are kept or used
 * up. `bottles` and `potion` build the input stacks, and `deposit` runs one deposit and returns
 * the money it added, which the beacon test compares inside and outside the aura.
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

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.BottledPotionItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ProcessingMachinesTest {

    /**
     * Returns one stack holding n empty bottles of the material. The compactor test relies on the
     * count: it loads 5 + 4 = 9 bottles, so one more than a cube needs is left over.
     */
    static ItemStack bottles(Material material, int n) {
        ItemStack s = new ItemStack(ModItems.emptyBottle(material).get());
        s.m_41764_(n);
        return s;
    }

    /**
     * The compactor first gets 80 unpowered ticks, which is more than the 60-tick press timed
     * below. An empty slot 8 after that shows that power, not elapsed time, starts the press.
     */
    @Test
    void compactorPressesEightBottlesIntoACubeWhilePowered() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Compactor");
        BlockPos pos = new BlockPos(22000, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_COMPACTOR.get()));
        use(player, pos);
        put(player, 0, bottles(Material.ALUMINIUM, 5));
        put(player, 1, bottles(Material.ALUMINIUM, 4));
        game.tick(80);
        assertTrue(take(player, 8).m_41619_(), "no cube without a redstone signal");

        // Powers the position given by `pos.m_122029_()`. The next assertion checks that the
        // machine's own state property `f_61448_` now reads true.
        power(game.overworld, pos.m_122029_());
        assertTrue(game.overworld.m_8055_(pos).m_61143_(BlockStateProperties.f_61448_));
        // After 59 ticks slot 8 is still empty, and the 60th tick produces the cube. Together
        // these pin the press time at exactly 60 powered ticks.
        game.tick(59);
        assertTrue(take(player, 8).m_41619_());
        game.tick(1);
        ItemStack cube = take(player, 8);
        assertTrue(cube.m_150930_(ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get().m_5456_()));
        assertEquals(1, cube.m_41613_());
        // `take` removes what it reads. Slot 1 started with 4 bottles and now holds 1, so 3 came
        // from it; for exactly eight to be used, the other 5 came from slot 0.
        assertEquals(1, take(player, 1).m_41613_(), "exactly eight bottles are used");
    }

    /**
     * Here power is applied before the menu opens. The first 100 ticks must empty slots 0, 1 and 3
     * together, so one brew takes one bottle, one potion and one slot-3 item.
     */
    @Test
    void alchemiserBottlesThePotionsFirstEffect() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Alchemiser");
        BlockPos pos = new BlockPos(22010, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_ALCHEMISER.get()));
        power(game.overworld, pos.m_122029_());
        use(player, pos);
        put(player, 0, bottles(Material.GLASS, 1));
        put(player, 1, potion("minecraft:speed"));
        put(player, 3, new ItemStack(Items.f_42593_));
        game.tick(100);
        assertTrue(take(player, 0).m_41619_() && take(player, 1).m_41619_() && take(player, 3).m_41619_());

        // Another potion waits while this one sits in the output, and uses nothing up.
        put(player, 0, bottles(Material.GLASS, 1));
        // The second set of inputs goes in while slot 4 still holds the first result. After 100
        // ticks the potion is still in slot 1, and slot 4 still holds one item carrying the first
        // potion's effect.
        put(player, 1, potion("minecraft:regeneration"));
        put(player, 3, new ItemStack(Items.f_42593_));
        game.tick(100);
        assertFalse(take(player, 1).m_41619_());
        ItemStack out = take(player, 4);
        assertTrue(out.m_150930_(ModItems.BOTTLED_POTION.get()));
        assertEquals(1, out.m_41613_());
        CompoundTag tag = out.m_41783_();
        // The effect is stored as its numeric id in `BuiltInRegistries.f_256974_`. Duration 1200
        // and amplifier 1 match the values `potion` wrote, so the alchemiser copies the first
        // effect's numbers unchanged.
        assertEquals(BuiltInRegistries.f_256974_.m_7447_(MobEffects.f_19596_), tag.m_128451_(BottledPotionItem.EFFECT_TAG));
        assertEquals(1200, tag.m_128451_(BottledPotionItem.EFFECT_DURATION));
        assertEquals(1, tag.m_128451_(BottledPotionItem.EFFECT_AMPLIFIER));

        // Broken under the open menu, the alchemiser's menu closes.
        player.f_8941_.destroyBlock(player, pos);
        // The block is destroyed through the player's `f_8941_`, then one tick runs. The assertion
        // counts the menu as closed when `f_36096_` is the same object as `f_36095_`.
        game.tick(1);
        assertTrue(player.f_36096_ == player.f_36095_, "the menu closed with its block");
    }

    /** A potion of one effect, 1200 ticks at amplifier 1. */
    static ItemStack potion(String effectId) {
        // Writes a one-entry `CustomPotionEffects` list into the stack's tag. The effect is named
        // by the id string given, for example "minecraft:speed".
        ItemStack potion = new ItemStack(Items.f_42589_);
        CompoundTag effect = new CompoundTag();
        effect.m_128359_("id", effectId);
        effect.m_128405_("Duration", 1200);
        effect.m_128344_("Amplifier", (byte) 1);
        ListTag effects = new ListTag();
        effects.add(effect);
        potion.m_41784_().m_128365_("CustomPotionEffects", effects);
        return potion;
    }

    /**
     * Slot 0 holds the food, slot 1 the cola and slot 2 a plastic bottle. The oven must report lit
     * after one tick and give a fizzy potato in slot 3 at tick 80.
     */
    @Test
    void infusedOvenCooksFoodWithADrinkAndKeepsTheBottle() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Oven");
        BlockPos pos = new BlockPos(22020, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_INFUSED_OVEN.get()));
        use(player, pos);
        put(player, 0, new ItemStack(Items.f_42620_));
        put(player, 1, new ItemStack(ModItems.COLA.get()));
        put(player, 2, bottles(Material.PLASTIC, 1));
        game.tick(1);
        assertTrue(MachineHands.lit(game.overworld.m_8055_(pos)));
        game.tick(79);
        assertTrue(take(player, 3).m_150930_(ModItems.FIZZY_POTATO.get()));
        // Slot 2 still holds the plastic bottle after cooking, so the bottle is not consumed.
        assertTrue(take(player, 2).m_150930_(ModItems.emptyBottle(Material.PLASTIC).get()), "the bottle stays");
        game.tick(1);
        // One more tick with nothing left to cook turns the lit state off.
        assertFalse(MachineHands.lit(game.overworld.m_8055_(pos)));

        // Walking away from the oven closes its menu.
        player.m_6034_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 20.5);
        game.tick(1);
        assertTrue(player.f_36096_ == player.f_36095_, "the menu closed out of reach");
    }

    /**
     * Three items to smelt and one glass bottle as fuel. A result appears after every 200 ticks,
     * and the bottle lasts 400. So the first two windows each give one result, and the third gives
     * none with the furnace unlit.
     */
    @Test
    void bottleFurnaceSmeltsOnBottleFuel() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Furnace");
        BlockPos pos = new BlockPos(22030, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_FURNACE.get()));
        use(player, pos);
        put(player, 0, new ItemStack(Items.f_41905_, 3));
        put(player, 1, bottles(Material.GLASS, 1));
        game.tick(200);
        assertTrue(take(player, 2).m_150930_(Items.f_41904_));
        assertTrue(MachineHands.lit(game.overworld.m_8055_(pos)));
        game.tick(200);
        assertEquals(1, take(player, 2).m_41613_(), "one bottle burns 400 ticks: two smelts");
        game.tick(200);
        assertTrue(take(player, 2).m_41619_());
        assertFalse(MachineHands.lit(game.overworld.m_8055_(pos)));
    }

    /**
     * Places a deposit machine, opens it empty-handed and loads slot 0. It then calls `m_6366_`
     * with 0 on the open menu and returns how much money changed. If the player has no money
     * capability, both reads give -1 and the result is 0.
     */
    static int deposit(ServerPlayer player, BlockPos pos, ItemStack bottles) {
        place(player, pos, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        hold(player, ItemStack.f_41583_);
        use(player, pos);
        put(player, 0, bottles);
        int before = player.getCapability(MoneyProvider.MONEY).map(IMoney::getMoney).orElse(-1);
        player.f_36096_.m_6366_(player, 0);
        return player.getCapability(MoneyProvider.MONEY).map(IMoney::getMoney).orElse(-1) - before;
    }

    @Test
    void ecoBeaconOnACubeBaseLightsAndItsAuraPaysAQuarterMore() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Beacon");
        BlockPos beacon = new BlockPos(22100, 65, 50);
        // Builds the 3×3 layer one block below the beacon. The dx == 0 column uses plastic cubes
        // and the side columns compressed bottle cubes. The corner (1, 1) is skipped, leaving
        // eight blocks.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 1 && dz == 1) continue;
                place(player, beacon.m_7918_(dx, -1, dz), new ItemStack(dx == 0 ? ModBlocks.PLASTIC_COMPRESSED_CUBE.get()
                        : ModBlocks.COMPRESSED_BOTTLE_CUBE.get()));
            }
        }
        hold(player, new ItemStack(ModBlocks.ECO_BEACON.get()));
        // The beacon item is used on the block below, and later checks read the state at `beacon`,
        // one block above.
        use(player, beacon.m_7495_());
        game.tick(40);
        assertFalse(MachineHands.lit(game.overworld.m_8055_(beacon)), "eight cubes are not a base");

        // Filling the corner with an aluminium cube completes nine blocks of three kinds. The
        // beacon lights within 20 ticks, so the base accepts mixed cube kinds.
        place(player, beacon.m_7918_(1, -1, 1), new ItemStack(ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get()));
        game.tick(20);
        assertTrue(MachineHands.lit(game.overworld.m_8055_(beacon)));

        // Eight glass bottles pay 800 far away at x 22900. Ten blocks from the beacon they pay
        // 1000, which is 800 × 1.25, the quarter more of the test's name.
        int outside = deposit(player, new BlockPos(22900, 64, 50), bottles(Material.GLASS, 8));
        int inside = deposit(player, beacon.m_7918_(10, -1, 0), bottles(Material.GLASS, 8));
        assertEquals(800, outside);
        assertEquals(1000, inside);
    }
}
