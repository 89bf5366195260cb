/*
 * Drives a booted game through the money and eco-token commands and checks both the server-side
 * capabilities and the client copies that the sync packets fill. The first method gives a new
 * player a starting balance, changes it by command, then kills and respawns the player twice to
 * see which capabilities survive depending on keepMoneyOnDeath. The second changes eco-tokens and
 * lifetime bottles by command, then pushes the lifetime count over a prestige threshold through a
 * placed deposit machine and checks the announcement, the chat title and the top list. Both join
 * the client as the player under test and hand it back to game.player in a finally block.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.deposit;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.tokens;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.client.ClientEcoData;
import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.suspicion.SuspicionCapability;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class MoneyEcoJobsTest {

    @Test
    void moneyIsPaidAtFirstLoginChangedByCommandSyncedAndKeptOrWipedOnDeath() {
        Launcher game = Launcher.boot();
        // The starting balance is read when the player is created, so the config holds 500 cents
        // only for that call; the finally puts it back to 0 so players made later start empty.
        MelnevoConfig.COMMON.startingMoneyCents.set(500);
        ServerPlayer p;
        try {
            p = game.newPlayer("Money");
        } finally {
            MelnevoConfig.COMMON.startingMoneyCents.set(0);
        }
        // Each method works at its own x coordinate so that the blocks and entities of one do not
        // reach another.
        p.m_6034_(10000.5, 64, 0.5);
        assertEquals(500, money(p));
        // Joining the client as this player is what makes ClientMoneyData reflect this player's
        // balance rather than game.player's.
        game.client.join(game.overworld, p);
        try {
            // Drains earlier messages so that the list read below holds only the replies to the
            // four commands that follow.
            game.newMessages(p);
            game.type(p, "/money give Money 250");
            assertEquals(750, money(p));
            assertEquals(750, ClientMoneyData.get());
            // The command's integer argument has a minimum of 0, so this is rejected, the balance
            // stays at 750 and the reply is the parser's error text.
            game.type(p, "/money give Money -5");
            game.type(p, "/money set Money 1000");
            game.type(p, "/money query Money");
            List<String> said = game.newMessages(p);
            // Balances are in cents: 250 added to 500 shows as 7,50 zł, and 1000 shows as a whole
            // 10 zł with no decimals.
            assertEquals(List.of("Gave Money -> 7,50 zł",
                    "Integer must not be less than 0, found -5 at position 17: ...ive Money <--[HERE]",
                    "Set Money -> 10 zł", "Money: 10 zł"), said);
            assertEquals(1000, money(p));
            assertEquals(1000, ClientMoneyData.get());
            game.type(p, "/melnevo eco set Money 7");
            // ifPresent sets nothing if the capability is missing, and the reputation check after
            // respawn would then fail.
            p.getCapability(CompanyProvider.COMPANY).ifPresent(c -> c.setReputation(2500));
            SuspicionCapability.set(p, 30);

            // one respawn runs all four Clone handlers; each revives, copies and closes the old player's capabilities
            p.m_6469_(p.m_269291_().m_269264_(), 1000f);
            assertTrue(p.m_21224_());
            p = game.server.m_6846_().respawn(p, false);
            assertEquals(1000, money(p));
            assertEquals(7, tokens(p));
            assertEquals(2500, p.getCapability(CompanyProvider.COMPANY).map(ICompany::getReputation).orElse(0));
            assertEquals(30, SuspicionCapability.get(p));
            // Only money follows this flag; the finally restores true, the setting the first
            // respawn relied on to keep the 1000.
            MelnevoConfig.COMMON.keepMoneyOnDeath.set(false);
            try {
                p.m_6469_(p.m_269291_().m_269264_(), 1000f);
                p = game.server.m_6846_().respawn(p, false);
            } finally {
                MelnevoConfig.COMMON.keepMoneyOnDeath.set(true);
            }
            // The new player's balance is wiped, and the client copy is resynced to 0 as well.
            assertEquals(0, money(p));
            assertEquals(0, ClientMoneyData.get());
        } finally {
            game.client.join(game.overworld, game.player);
        }
    }

    @Test
    void ecoCommandsSyncAndADepositCrossingAThresholdIsAnnouncedAndTitlesChat() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Eco");
        p.m_6034_(10010.5, 64, 3.5);
        game.client.join(game.overworld, p);
        try {
            game.newMessages(p);
            game.type(p, "/melnevo eco add Eco 5");
            assertEquals(5, ClientEcoData.getTokens());
            game.type(p, "/melnevo eco set Eco 3");
            // 99995 is five bottles short of the 100 000 threshold that the deposit below crosses,
            // so the query still reports the lower title.
            game.type(p, "/melnevo eco setlifetime Eco 99995");
            assertEquals(99995, ClientEcoData.getLifetime());
            game.type(p, "/melnevo eco query Eco");
            assertEquals(List.of("Added 5 Eco-Tokens to Eco", "Set 3 Eco-Tokens for Eco",
                    "Set lifetime bottles to 99995 for Eco",
                    "Eco: 3 Eco-Tokens, 99995 lifetime bottles, title: Eco Warrior"), game.newMessages(p));

            // 10 glass bottles through a deposit machine take the lifetime count past 100 000.
            game.overworld.m_7731_(new BlockPos(10010, 63, 0), Blocks.f_50069_.m_49966_(), 3);
            game.overworld.m_7731_(new BlockPos(10011, 63, 0), Blocks.f_50069_.m_49966_(), 3);
            // The machine is placed on the stone at y 63 by a click on its upper face, then opened
            // with an empty hand from its south side, where the player stands at z 3.5.
            hold(p, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
            use(p, new BlockPos(10010, 63, 0), Direction.UP);
            hold(p, ItemStack.f_41583_);
            use(p, new BlockPos(10010, 64, 0), Direction.SOUTH);
            // Ten bottles: lifetime 99995 + 10 = 100005, and tokens 3 + 10 = 13, one token per
            // bottle.
            deposit(p, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 10));
            assertEquals(100005, p.getCapability(EcoProvider.ECO).orElse(null).getLifetimeBottles());
            assertEquals(100005, ClientEcoData.getLifetime());
            assertEquals(13, ClientEcoData.getTokens());
            List<String> said = game.newMessages(p);
            assertTrue(said.contains("msg.melnevo.prestige_unlocked [Eco, Melnevo Legend]"), said.toString());

            // Typed without a slash, the text goes out as chat, and the first line heard carries
            // the newly unlocked title as its prefix.
            game.type(p, "hello");
            game.type(p, "/melnevo eco top");
            said = game.newMessages(p);
            assertEquals("[Melnevo Legend] <Eco> hello", said.get(0));
            // The top-list line is matched only by its end, because the rank number in front of
            // the name is not fixed here.
            assertTrue(said.stream().anyMatch(m -> m.endsWith(" \u00A7fEco \u00A77- 100005 bottles")), said.toString());
        } finally {
            game.client.join(game.overworld, game.player);
        }
    }
}
