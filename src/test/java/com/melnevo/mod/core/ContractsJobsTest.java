/*
 * Exercises the /contracts command on a freshly booted server and checks its output against the
 * board held by ContractManager. The first test lists the board and rerolls slot 1 until it holds
 * work that glass bottles advance. It then finishes that contract with deposits and claims every
 * completed contract for money, and ends with the abandon and claim error replies. The second test
 * gives a player very high lifetime bottles and reputation and samples the first slot 60 times.
 * Gated types must appear in that sample, while four listed types never appear.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.deposit;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.contract.Contract;
import com.melnevo.mod.contract.ContractManager;
import com.melnevo.mod.contract.ContractType;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.reputation.CompanyProvider;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ContractsJobsTest {

    @Test
    void boardIsListedAdvancedClaimedAndAbandoned() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Contractor");
        // Drains earlier messages so the next newMessages call returns only the reply to
        // /contracts.
        game.newMessages(p);

        game.type(p, "/contracts");
        List<String> shown = game.newMessages(p);
        assertTrue(shown.contains("== Recycling Contracts =="), shown.toString());
        ContractManager contracts = MelnevoSavedData.get(game.server).contracts();
        List<Contract> board = contracts.board(p);
        assertEquals(3, board.size());
        for (int i = 0; i < board.size(); i++) {
            assertTrue(shown.get(i + 1).startsWith((i + 1) + ". [" + board.get(i).getIssuer().displayName + "] "
                    + board.get(i).describe()), shown.get(i + 1));
        }

        // Roll slot 1 until it holds work that glass bottles do, then finish it at a deposit machine.
        Set<ContractType> byGlass = EnumSet.of(ContractType.DEPOSIT_ANY, ContractType.DEPOSIT_GLASS, ContractType.EARN_DEPOSITS);
        // At most 100 rerolls are tried, and each pass rereads slot 1 from the board list fetched
        // above.
        for (int i = 0; i < 100 && !byGlass.contains(board.get(0).getType()); i++) {
            game.type(p, "/contracts abandon 1");
            game.type(p, "/contracts"); // viewing the board tops it up again
        }
        Contract first = board.get(0);
        // One block is set at y 63 next to the machine position before the machine is placed at y
        // 64.
        game.overworld.m_7731_(new BlockPos(10101, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        place(p, new BlockPos(10100, 64, 0), new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(10100, 64, 0), Direction.SOUTH);
        game.newMessages(p);
        // Deposits go in 16 bottles at a time, with 25 ticks after each, for up to 40 rounds, and
        // stop as soon as the first contract reports complete.
        for (int i = 0; i < 40 && !first.isComplete(); i++) {
            deposit(p, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 16));
            game.tick(25);
        }
        assertTrue(game.newMessages(p).stream().anyMatch(m -> m.startsWith("msg.melnevo.contract_complete")));
        // Any other contract the same deposits took to its target is claimed with it.
        List<Contract> done = board.stream().filter(Contract::isComplete).toList();
        int before = money(p);
        game.type(p, "/contracts claim");
        List<String> claimed = game.newMessages(p);
        // The noun follows the count: one contract gives "Claimed 1 contract.", and two give
        // "Claimed 2 contracts.".
        assertTrue(claimed.contains("Claimed " + done.size() + " contract" + (done.size() == 1 ? "." : "s.")), claimed.toString());
        // a deposit past the bonus target pays the bonus too
        assertEquals(before + done.stream().mapToInt(c -> c.getRewardCents() + (c.isBonusComplete() ? c.getBonusRewardCents() : 0)).sum(),
                money(p));
        // The completed counter is keyed by the player's m_20148_ and must grow by exactly the
        // number claimed.
        assertEquals(done.size(), contracts.completedCount(p.m_20148_()));

        game.type(p, "/contracts");
        game.newMessages(p);
        Contract second = contracts.board(p).get(0);
        game.type(p, "/contracts abandon 1");
        assertTrue(game.newMessages(p).contains("Contract abandoned. A replacement will be offered."));
        // The abandoned contract must leave the board, and its slot gets a replacement.
        assertTrue(!contracts.board(p).contains(second));

        // Slot 9 is past the three-slot board, so the command must fail with the slot message
        // rather than remove anything.
        game.type(p, "/contracts abandon 9");
        assertTrue(game.newMessages(p).contains("No contract in that slot."));
        // Everything complete was claimed above, so a second claim finds nothing.
        game.type(p, "/contracts claim");
        assertTrue(game.newMessages(p).contains("Nothing to claim yet."));
    }

    @Test
    void aTopRankedPlayerIsOfferedOnlyWorkThatSomethingProgresses() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Legend");
        // Lifetime bottles of 100000 and reputation of 1_000_000 put the player past every rank
        // and reputation gate.
        game.type(p, "/melnevo eco setlifetime Legend 100000");
        p.getCapability(CompanyProvider.COMPANY).ifPresent(c -> c.setReputation(1_000_000));
        ContractManager contracts = MelnevoSavedData.get(game.server).contracts();
        Set<ContractType> offered = EnumSet.noneOf(ContractType.class);
        // Each pass reads slot 1, then abandons it, so the next /contracts offers a fresh
        // contract, giving 60 samples in all.
        for (int i = 0; i < 60; i++) {
            game.type(p, "/contracts");
            offered.add(contracts.board(p).get(0).getType());
            game.type(p, "/contracts abandon 1");
        }
        // Rank- and reputation-gated work reaches the board ...
        assertTrue(offered.contains(ContractType.PROCESS_QUALITY) || offered.contains(ContractType.RARE_BOTTLES), offered.toString());
        // ... but none of the types that no game code advances.
        for (ContractType dead : List.of(ContractType.DELIVER_MATERIALS, ContractType.SUPPLY_FACTORY,
                ContractType.RECOVER_COLLECTOR, ContractType.TRANSPORT_PARTS)) {
            assertFalse(offered.contains(dead), dead.id);
        }
    }
}
