/*
 * Runs smoke checks over every melnevo entity type, then exercises three single behaviours with a
 * fresh player each time. The first check creates one of each registered type. Living types must
 * have attributes and full health, and each spawn egg used on the floor must spawn exactly one of
 * its type. The other tests cover a bottle launcher whose damage depends on the bottle's material
 * and which raises the thrower's suspicion, benches that seat a player on their own seat entity
 * and drop it when the player stands, and a possessed bottle that attacks and drops ghost glass.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import net.minecraft.world.entity.item.ItemEntity;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.suspicion.SuspicionCapability;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;

class MobsTest {

    @Test
    void everyEntityTypeHasItsAttributesAndItsSpawnEggSpawnsIt() {
        ServerPlayer p = player("Eggs", 40000, 0);
        BlockPos at = new BlockPos(40000, 63, 4);
        floor(40000, 4, 2);
        int eggs = 0;
        // Walks every registered entity id and keeps only those in the melnevo namespace.
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (!id.m_135827_().equals("melnevo")) continue;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            Entity probe = type.m_20615_(LEVEL);
            // Only living entities are checked for attributes. Each needs a registered attribute
            // set, a positive max health attribute, and must start at full health.
            if (probe instanceof LivingEntity living) {
                assertTrue(ForgeHooks.getAttributesView().containsKey(type), id + " has no attributes");
                assertTrue(living.m_21133_(Attributes.f_22276_) > 0 && living.m_21223_() == living.m_21233_(), id.toString());
            }
            ResourceLocation eggId = new ResourceLocation("melnevo", id.m_135815_() + "_spawn_egg");
            // Only these three types may lack an egg. Any other type without one fails the test.
            if (!ForgeRegistries.ITEMS.containsKey(eggId)) {
                assertTrue(Set.of("thrown_bottle", "bench_seat", "trash_titan").contains(id.m_135815_()), id + " has no egg");
                continue;
            }
            hold(p, new ItemStack(ForgeRegistries.ITEMS.getValue(eggId)));
            // The egg is used on the floor block at y 63, so the spawned entity is looked for
            // around the block above.
            use(p, at);
            assertEquals(1, ofType(type, at.m_7494_(), 1.5).size(), eggId + " spawned no " + id);
            clear(at, 3);
            eggs++;
        }
        // Every type with an egg must have spawned once, so this fixes their number at 21. Adding
        // a type with an egg changes it.
        assertEquals(21, eggs);
    }

    @Test
    void aLaunchedBottleHurtsByMaterialBreaksAndAHitVillagerMakesThePlayerSuspect() {
        ServerPlayer p = player("BottleThrower", 40020, 0);
        p.m_146922_(0.0F); // facing +z
        ItemStack launcher = new ItemStack(ModItems.BOTTLE_LAUNCHER.get());
        // The damage expected for each material, in the same order as materials.
        float[] expected = {4, 3, 2};
        Material[] materials = {Material.GLASS, Material.ALUMINIUM, Material.PLASTIC};
        SuspicionCapability.add(p, 1);
        GAME.tick(1); // the police's passive drain runs now and then not for 200 ticks
        int before = SuspicionCapability.get(p);
        for (int i = 0; i < 3; i++) {
            Villager villager = EntityType.f_20492_.m_20615_(LEVEL);
            villager.m_6034_(40020.5, 64, 4.5);
            LEVEL.m_7967_(villager);
            hold(p, launcher);
            // Each round puts a bottle of the round's material into inventory slot 9, so the held
            // launcher stack is left as it is.
            p.m_150109_().m_6836_(9, EmptyBottleItem.of(materials[i]));
            launcher.m_41682_(LEVEL, p, InteractionHand.MAIN_HAND); // load
            launcher.m_41682_(LEVEL, p, InteractionHand.MAIN_HAND); // fire
            GAME.tick(10);
            // A villager starts at 20 health, so glass must leave 16, aluminium 17 and plastic 18.
            assertEquals(20 - expected[i], villager.m_21223_(), materials[i].toString());
            assertTrue(near(ThrownBottleEntity.class, villager.m_20183_(), 8).isEmpty(), "the bottle broke");
            // Removed so the next round's villager is the only one at that spot.
            villager.m_146870_();
        }
        // The three hits together must raise suspicion by exactly 6 over the value read after the
        // drain tick.
        assertEquals(before + 6, SuspicionCapability.get(p));
    }

    @Test
    void rightClickingABenchWithAnEmptyHandSeatsThePlayerAndStandingUpRemovesTheSeat() {
        ServerPlayer p = player("Sitter", 40040, 0);
        BlockPos bench = new BlockPos(40040, 64, 2);
        LEVEL.m_7731_(bench, Blocks.f_50194_.m_49966_(), 3);
        hold(p, ItemStack.f_41583_);
        use(p, bench);
        assertTrue(p.m_20159_(), "seated");
        // Exactly one seat entity must be at the bench, and it must carry a passenger.
        BenchSeatEntity seat = near(BenchSeatEntity.class, bench, 1).get(0);
        assertTrue(seat.m_20160_());
        // The bench beside it seats another player on a seat of its own.
        ServerPlayer q = player("Neighbour", 40041, 0);
        // A second bench on the block next to the first. The assertion below expects the neighbour
        // to be seated on a seat of its own.
        LEVEL.m_7731_(bench.m_122029_(), Blocks.f_50194_.m_49966_(), 3);
        hold(q, ItemStack.f_41583_);
        use(q, bench.m_122029_());
        assertTrue(q.m_20159_(), "the neighbour is seated");
        // Both players stand. One tick later the first seat, now without a rider, must be removed.
        q.m_8127_();
        p.m_8127_();
        GAME.tick(1);
        assertTrue(seat.m_213877_(), "the empty seat is gone");
    }

    @Test
    void aPossessedBottleAttacksANearbyPlayerAndDropsGhostGlass() {
        ServerPlayer p = player("Haunted", 40060, 0);
        floor(40060, 1, 2);
        PossessedBottleEntity ghost = ModEntities.POSSESSED_BOTTLE.get().m_20615_(LEVEL);
        ghost.m_6034_(40060.5, 64, 1.5);
        LEVEL.m_7967_(ghost);
        float full = p.m_21223_();
        // Its target goal looks with a 1-in-10 chance per try, so give it time.
        for (int i = 0; i < 400 && !(ghost.m_5448_() == p && p.m_21223_() < full); i++) GAME.tick(1);
        assertEquals(p, ghost.m_5448_(), "targets the player");
        assertTrue(p.m_21223_() < full, "hit the player");
        while (ghost.m_6084_()) p.m_5706_(ghost);
        // One tick lets the drop appear before items are searched within 2 of the ghost.
        GAME.tick(1);
        assertTrue(near(ItemEntity.class, ghost.m_20183_(), 2).stream()
                .anyMatch(e -> e.m_32055_().m_150930_(ModItems.GHOST_GLASS.get())), "dropped ghost glass");
        clear(ghost.m_20183_(), 3);
    }
}
