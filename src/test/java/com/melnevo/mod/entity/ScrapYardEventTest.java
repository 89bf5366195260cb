/*
 * Plays the mega dumpster's scrap-yard event from both ends. In the first test, an empty-hand use
 * starts it rattling. Every mob in range is then killed at once while the player is kept healed,
 * and the mob types must appear in a fixed order of five waves. The golem's key drop opens the
 * dumpster, which then gives exactly one loot stack per click until it is marked looted. In the
 * second test, leaving the area after the first wave starts must fail the event and clear its
 * mobs.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.melnevo.mod.block.scrapyard.DumpsterState;
import com.melnevo.mod.block.scrapyard.MegaDumpsterBlock;
import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;
import com.melnevo.mod.event.scrapyard.ScrapYardEvent;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModScrapYardBlocks;
import com.melnevo.mod.init.ModScrapYardEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ScrapYardEventTest {

    /**
     * Lays a floor with a half-width of 24 around pos and places the dumpster. The cast expects
     * its block entity to be a MegaDumpsterBlockEntity.
     */
    private static MegaDumpsterBlockEntity dumpster(BlockPos pos) {
        floor(pos.m_123341_(), pos.m_123343_(), 24);
        LEVEL.m_7731_(pos, ModScrapYardBlocks.MEGA_DUMPSTER.get().m_49966_(), 3);
        return (MegaDumpsterBlockEntity) LEVEL.m_7702_(pos);
    }

    private static int carried(ServerPlayer p) {
        // Sums the counts of the inventory stacks this streams. After the inventory is cleared, a
        // positive sum shows that a click gave items.
        return p.m_150109_().f_35974_.stream().mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void fiveWavesEndInTheGolemThenTheKeyOpensTheDumpsterOneStackAClick() {
        BlockPos pos = new BlockPos(43200, 64, 100);
        MegaDumpsterBlockEntity be = dumpster(pos);
        ServerPlayer p = player("Scrapper", 43202, 100);
        hold(p, ItemStack.f_41583_);
        // An empty-hand use starts the event, which must put the dumpster in the RATTLING state.
        use(p, pos);
        assertEquals(DumpsterState.RATTLING, be.getDumpsterState());

        List<EntityType<?>> order = new ArrayList<>();
        // Runs up to 4000 ticks until the event is defeated. Each tick heals the player, records
        // each new mob type in first-seen order, and kills every living mob with 10000 damage so
        // each wave ends and the next can come.
        for (int t = 0; t < 4000 && !be.getEvent().isDefeated(); t++) {
            GAME.tick(1);
            p.m_21153_(p.m_21233_());
            for (Mob mob : near(Mob.class, pos, 40)) {
                if (!mob.m_6084_()) continue;
                if (!order.contains(mob.m_6095_())) order.add(mob.m_6095_());
                mob.m_6469_(mob.m_269291_().m_269075_(p), 10000F);
            }
        }
        // Five waves, one new type each, in this order, ending with the scrap golem.
        assertEquals(List.of(ModScrapYardEntities.SCRAP_RAT.get(), ModScrapYardEntities.BOTTLE_CREEPER.get(),
                ModScrapYardEntities.RECYCLING_MACHINE.get(), ModScrapYardEntities.SCRAP_GUARDIAN.get(),
                ModScrapYardEntities.SCRAP_GOLEM.get()), order);
        assertEquals(ScrapYardEvent.Phase.DEFEATED, be.getEvent().phase());
        GAME.tick(100);
        // After 100 more ticks, a golem killed in a single blow must not have sent its enraged
        // message.
        assertFalse(GAME.newMessages(p).contains("msg.melnevo.scrap_golem_enraged"), "felled at once, the golem never enrages");

        // the golem drops the one key that opens the dumpster
        List<ItemEntity> keys = near(ItemEntity.class, pos, 40).stream()
                .filter(e -> e.m_32055_().m_150930_(ModItems.SCRAP_YARD_KEY.get())).toList();
        assertEquals(1, keys.size());
        assertEquals(1, keys.get(0).m_32055_().m_41613_());
        // Holds a copy and removes the dropped entity, so the key cannot also be picked up from
        // the ground.
        hold(p, keys.get(0).m_32055_().m_41777_());
        keys.get(0).m_146870_();
        use(p, pos);
        // Waits out the unlocking and opening durations plus 2 ticks of slack.
        GAME.tick(DumpsterState.UNLOCKING.durationTicks() + DumpsterState.OPENING.durationTicks() + 2);
        assertEquals(DumpsterState.OPEN, be.getDumpsterState());
        int stacks = be.getLootRemaining();
        assertTrue(stacks > 0);
        hold(p, ItemStack.f_41583_);
        // Each click with a cleared inventory must take exactly one stack. With 5 left, for
        // example, the clicks leave 4, 3, 2, 1, 0.
        for (int i = 1; i <= stacks; i++) {
            p.m_150109_().m_6211_();
            use(p, pos);
            assertEquals(stacks - i, be.getLootRemaining());
            assertTrue(carried(p) > 0, "the click gave a stack");
        }
        // When the loot is gone, the block's LOOTED property must be true.
        assertTrue(LEVEL.m_8055_(pos).m_61143_(MegaDumpsterBlock.LOOTED), "emptied");
        clear(pos, 40);
    }

    @Test
    void nobodyNearAbandonsTheEvent() {
        BlockPos pos = new BlockPos(43600, 64, 100);
        MegaDumpsterBlockEntity be = dumpster(pos);
        ServerPlayer p = player("Deserter", 43602, 100);
        use(p, pos);
        // The rattling time plus 70 ticks lets the event reach its running phase.
        GAME.tick(DumpsterState.RATTLING.durationTicks() + 70);
        assertTrue(be.getEvent().isRunning());
        // Moves the player 198 blocks away along x, so nobody is near the dumpster.
        p.m_6034_(43800, 64, 100);
        // After 601 ticks with nobody near, the event must be FAILED and its mobs removed within
        // 40.
        GAME.tick(601);
        assertEquals(ScrapYardEvent.Phase.FAILED, be.getEvent().phase());
        assertTrue(near(Mob.class, pos, 40).isEmpty(), "the wave was cleared away");
    }
}
