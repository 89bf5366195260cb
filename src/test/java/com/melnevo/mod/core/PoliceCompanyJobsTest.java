/*
 * Checks two player-facing systems end to end on a booted game. The first method sets suspicion
 * directly and ticks the server to watch it decay. It then places a police-profession villager and
 * raises suspicion past the search and hunt levels, checking the demand messages, the seizure of
 * contraband when the player submits, and the arrest that clears balance, contraband and
 * suspicion, with ClientSuspicionData following each step. The second method places trash cans
 * through placeMachine to earn reputation and research points, reads the /company profile and rank
 * table, and sends research requests as tablet packets from the joined client, checking refusal,
 * payment and the level-up announcement.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.count;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.client.ClientSuspicionData;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.suspicion.SuspicionCapability;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.TabletActionPacket;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class PoliceCompanyJobsTest {

    @Test
    void suspicionDecaysThenOfficersDemandASearchAndArrestAHuntedPlayer() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Suspect");
        p.m_6034_(10100.5, 64, 0.5);
        // The client is joined as Suspect so that ClientSuspicionData tracks this player; the
        // finally hands it back to game.player.
        game.client.join(game.overworld, p);
        try {
            // No officer near: suspicion drains one point at once, the next after suspicionDecayTicks.
            SuspicionCapability.set(p, 20);
            game.tick(1);
            assertEquals(19, SuspicionCapability.get(p));
            // 200 ticks cover at least one decay interval, so exactly one more point goes: 20,
            // then 19, then 18.
            game.tick(200);
            assertEquals(18, SuspicionCapability.get(p));
            assertEquals(18, ClientSuspicionData.get());

            // A plain villager becomes an officer by taking the POLICE profession, and it stands
            // ten blocks east of the player.
            Villager officer = EntityType.f_20492_.m_20615_(game.overworld);
            officer.m_34375_(officer.m_7141_().m_35565_(ModVillagers.POLICE.get()));
            officer.m_6034_(10110.5, 64, 0.5);
            game.overworld.m_7967_(officer);

            // 55: the officer demands a search; sneaking beside it submits and the firmware is taken.
            p.m_150109_().m_6836_(5, new ItemStack(ModItems.HACKED_FIRMWARE.get(), 2));
            SuspicionCapability.set(p, 55);
            game.newMessages(p);
            game.tick(5);
            // 55 is above the demand level of 50 but below the 80 at which the officer hunts.
            assertTrue(game.newMessages(p).contains("msg.melnevo.police_search_demand"));
            // Under 50 the demand lapses, so back at 55 after its grace window the officer asks again.
            SuspicionCapability.set(p, 45);
            game.tick(210);
            SuspicionCapability.set(p, 55);
            game.newMessages(p);
            game.tick(5);
            assertTrue(game.newMessages(p).contains("msg.melnevo.police_search_demand"));
            // A repeated demand on its own does not make the player hunted.
            assertFalse(SuspicionCapability.isHunted(p));
            // The officer gets 60 ticks to close in before the distance is checked.
            game.tick(60);
            assertTrue(officer.m_20280_(p) <= 16.0D, "the officer follows: " + officer.m_20280_(p));
            p.m_6034_(officer.m_20185_() + 1, 64, officer.m_20189_());
            // Sneaking next to the officer for five ticks is how the player submits to the search.
            p.setShiftKeyDown(true);
            game.tick(5);
            p.setShiftKeyDown(false);
            // The completed search lowers suspicion from 55 to 40 and takes both firmware items.
            assertEquals(40, SuspicionCapability.get(p));
            assertEquals(0, count(p, ModItems.HACKED_FIRMWARE.get()));
            assertTrue(game.newMessages(p).contains("msg.melnevo.police_search_seized"));

            // 80: the officer chases and arrests: balance to 0, contraband seized, suspicion cleared.
            game.type(p, "/money set Suspect 900");
            p.m_150109_().m_6836_(6, new ItemStack(ModItems.SIGNAL_JAMMER.get()));
            // Eight blocks off, so the officer has to chase the player before it can arrest.
            p.m_6034_(officer.m_20185_() + 8, 64, officer.m_20189_());
            SuspicionCapability.set(p, 80);
            // Setting suspicion sends the new value to the client at once, without waiting for a
            // tick.
            assertEquals(80, ClientSuspicionData.get());
            game.newMessages(p);
            game.tick(80);
            List<String> said = game.newMessages(p);
            // On failure the message prints every line heard, so it shows which messages arrived
            // instead.
            assertTrue(said.contains("msg.melnevo.arrested [1]"), said.toString());
            assertEquals(0, money(p));
            assertEquals(0, count(p, ModItems.SIGNAL_JAMMER.get()));
            assertEquals(0, SuspicionCapability.get(p));
            assertEquals(0, ClientSuspicionData.get());
            assertFalse(ClientSuspicionData.isHunted());
            officer.m_146870_();
        } finally {
            game.client.join(game.overworld, game.player);
        }
    }

    /** Places a trash can (a machine: a mod block with a block entity) on stone at x, as a player's click. */
    static void placeMachine(Launcher game, ServerPlayer p, int x) {
        // The player stands three blocks south at z 23.5 and clicks the top face of the stone at
        // (x, 63, 20), so the trash can lands at (x, 64, 20).
        game.overworld.m_7731_(new BlockPos(x, 63, 20), Blocks.f_50069_.m_49966_(), 3);
        p.m_6034_(x + 0.5, 64, 23.5);
        hold(p, new ItemStack(ModBlocks.TRASH_CAN.get()));
        use(p, new BlockPos(x, 63, 20), Direction.UP);
    }

    @Test
    void companyProfileRanksReputationLevelUpAndResearchBoughtOrRefusedThroughTheTablet() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Boss");
        ICompany company = p.getCapability(CompanyProvider.COMPANY).orElse(null);
        game.client.join(game.overworld, p);
        try {
            // The machines are two blocks apart along x, from 10200 to 10208, so none sits next to
            // another.
            for (int i = 0; i < 5; i++) placeMachine(game, p, 10200 + 2 * i);
            // 150 lifetime bottles give the rank Recycler, which needs 100, with 1000 - 150 = 850
            // left to reach Factory Owner.
            game.type(p, "/melnevo eco setlifetime Boss 150");
            game.newMessages(p);
            game.type(p, "/company");
            game.type(p, "/company ranks");
            // Progress is (150 - 100) / (1000 - 100) = 50 / 900, about 5.6 %, shown as 5 % and as
            // one filled cell of the twenty-cell bar.
            assertEquals(List.of("== Melnevo Company Profile ==", "Rank: Recycler", "Balance: 0 gr", "Eco-Tokens: 0",
                    "Bottles recycled: 150", "Contracts completed: 0", "Home allowance: 3", "Payout bonus: 5%",
                    "Next: Factory Owner  5%  (850 bottles to go)", "[|...................]",
                    "== Company Ranks ==", "Small Collector  0 bottles  homes: 1  payout +0%",
                    "Recycler  100 bottles  homes: 3  payout +5% <- you",
                    "Factory Owner  1000 bottles  homes: 8  payout +10%",
                    "Industrial Recycler  10000 bottles  homes: 16  payout +20%",
                    "Eco Legend  100000 bottles  homes: unlimited  payout +35%"), game.newMessages(p));
            // Five machines built: 5 x 60 reputation and 5 x 2 research points.
            assertEquals(300, company.getReputation());

            // The tablet's research button: a node above the company's level is refused...
            ModNetworking.sendToServer(TabletActionPacket.research("wash_cycle"));
            // The refusal names the reputation level that wash_cycle needs, which 300 reputation
            // has not reached.
            assertEquals(List.of("msg.melnevo.research_locked_level [reputation.melnevo.local_recycler]"),
                    game.newMessages(p));
            assertFalse(company.hasResearch("wash_cycle"));

            // ...an open one takes 10 points, 20 zl and 32 bottles and is unlocked.
            game.type(p, "/money give Boss 2500");
            p.m_150109_().m_6836_(7, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 40));
            // The packet is sent from the client joined as Boss, which is why the client was
            // joined before any request.
            ModNetworking.sendToServer(TabletActionPacket.research("sorting_basics"));
            assertTrue(game.newMessages(p).contains("msg.melnevo.research_complete [research.melnevo.sorting_basics]"));
            assertTrue(company.hasResearch("sorting_basics"));
            // The five machines gave 10 research points, and this node spends all of them.
            assertEquals(0, company.getResearchPoints());
            assertEquals(500, money(p));
            assertEquals(8, count(p, ModItems.EMPTY_BOTTLE.get()));

            // Four more machines pass 500 reputation: the new level is announced.
            for (int i = 5; i < 9; i++) placeMachine(game, p, 10200 + 2 * i);
            assertTrue(game.newMessages(p).contains("msg.melnevo.reputation_up [Boss, reputation.melnevo.local_recycler]"));
        } finally {
            game.client.join(game.overworld, game.player);
        }
    }
}
