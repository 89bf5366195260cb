/*
 * Runs client screens against the shared game from ClientPlay: painting a bottle canvas, paging
 * the guide book, and using the recycling tablet. Each test makes its own player at its own x, so
 * the client plays as that player. It opens a screen by using the held item through f_91072_, then
 * clicks at coordinates computed from the screen's centred layout. It reads back what the next
 * frame draws and what the server-side state holds. After each test the client is handed back to
 * the host player.
 */
package com.melnevo.mod.client;

import static com.melnevo.mod.client.ClientPlay.GAME;
import static com.melnevo.mod.client.ClientPlay.click;
import static com.melnevo.mod.client.ClientPlay.frame;
import static com.melnevo.mod.client.ClientPlay.screen;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.client.screen.BottlePaintScreen;
import com.melnevo.mod.client.screen.GuideBookScreen;
import com.melnevo.mod.client.screen.TabletScreen;
import com.melnevo.mod.contract.Contract;
import com.melnevo.mod.contract.ContractManager;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.util.MoneyFormat;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.BottleCanvasItem;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CanvasTabletGuideTest {

    @AfterEach
    void clientBackToTheHostPlayer() {
        ClientPlay.leave();
    }

    @Test
    void paintedCellsAreSavedIntoTheHeldCanvasAndItsTooltipShowsThem() {
        ServerPlayer p = ClientPlay.player("Painter", 50300, 10);
        ItemStack canvas = Play.holdInEmptySlot(p, new ItemStack(ModItems.BOTTLE_CANVAS.get()));
        GAME.client.f_91072_.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(BottlePaintScreen.class, screen());
        // The canvas sits 12 px in and 26 px down from the corner of a 232 x 304 panel centred on
        // the GUI, and every click below is offset from this point.
        int left = (GAME.client.guiWidth - 232) / 2 + 12;
        int top = (GAME.client.guiHeight - 304) / 2 + 26;
        // palette swatch 5 (17 px apart, below the 208 px canvas), then cells of 13 px
        assertTrue(screen().m_6375_(left + 5 * 17 + 8, top + 208 + 6 + 8, 0));
        // Clicks land 6 px into a 13 px cell, so column 3 of row 2 is clicked at left + 45, top +
        // 32.
        assertTrue(screen().m_6375_(left + 3 * 13 + 6, top + 2 * 13 + 6, 0));
        assertTrue(screen().m_6375_(left + 4 * 13 + 6, top + 2 * 13 + 6, 0));
        // Button 1 on the cell just painted clears it back to 0, which is why column 4 ends up
        // unpainted.
        assertTrue(screen().m_6375_(left + 4 * 13 + 6, top + 2 * 13 + 6, 1));
        // The drag starts on column 5 with a 13 px horizontal delta. Only column 5 is expected to
        // be painted, and column 6 stays 0.
        assertTrue(screen().m_7979_(left + 5 * 13 + 6, top + 2 * 13 + 6, 0, 13, 0));
        frame();
        click("gui.melnevo.paint_save");
        assertNull(screen());

        // Row 2 of the decoded paint must read 0, 0, 0, 5, 0, 5, 0 across its first seven cells.
        int[] row = BottleCanvasItem.decodePaint(BottleCanvasItem.getPaint(canvas))[2];
        assertArrayEquals(new int[] {0, 0, 0, 5, 0, 5, 0}, java.util.Arrays.copyOf(row, 7));

        GuiGraphics tip = GAME.client.renderTooltip(canvas, 0, 0);
        // The expected fill colour is swatch 5 with a full alpha byte on top.
        int colour = 0xFF000000 | BottlePaintScreen.swatch(5);
        // the 16 x 16 preview in 4 px cells, 2 px in: cell (3, 2) and (5, 2) in colour 5, (4, 2) white
        assertTrue(tip.drawnFills.stream().anyMatch(f -> f[0] == 2 + 3 * 4 && f[1] == 2 + 2 * 4 && f[4] == colour));
        assertTrue(tip.drawnFills.stream().anyMatch(f -> f[0] == 2 + 5 * 4 && f[1] == 2 + 2 * 4 && f[4] == colour));
        // Column 4 was cleared, so no fill in colour 5 may appear at its preview cell.
        assertFalse(tip.drawnFills.stream().anyMatch(f -> f[0] == 2 + 4 * 4 && f[1] == 2 + 2 * 4 && f[4] == colour));
    }

    @Test
    void guideBookOpensOnTheFirstPageAndTurnsPages() {
        ServerPlayer p = ClientPlay.player("GuideReader", 50310, 10);
        Play.holdInEmptySlot(p, new ItemStack(ModItems.GUIDE_BOOK.get()));
        GAME.client.f_91072_.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(GuideBookScreen.class, screen());
        String first = frame();
        assertTrue(first.contains("Melnevo Field Manual"), first);
        // The page counter must stand on its own line and start with 1 on the first page, whatever
        // the page total is.
        assertTrue(first.matches("(?s).*\\n1 / \\d+(\\n.*|$)"), first);
        // On the first page the screen must refuse a click at the centre of the Prev widget.
        assertFalse(screen().m_6375_(ClientPlay.widget("< Prev", 0).centerX(), ClientPlay.widget("< Prev", 0).centerY(), 0));

        click("Next >");
        String second = frame();
        assertFalse(second.equals(first));
        assertTrue(second.matches("(?s).*\\n2 / \\d+(\\n.*|$)"), second);
        click("< Prev");
        // Going back must draw exactly the same text as the first frame.
        assertTrue(frame().equals(first));
        click("Close");
        assertNull(screen());
    }

    @Test
    void tabletShowsThePlayersDataAndItsClaimAllAndResearchReachTheServer() {
        ServerPlayer p = ClientPlay.player("Manager", 50320, 10);
        GAME.type(p, "/money set Manager 5000");
        ICompany company = p.getCapability(CompanyProvider.COMPANY).resolve().orElseThrow();
        company.addResearchPoints(15);
        // Thirty-two empty bottles are added, then only the first board contract is recorded, by
        // its type and target.
        p.m_150109_().m_36054_(new ItemStack(ModItems.EMPTY_BOTTLE.get(), 32));
        ContractManager contracts = MelnevoSavedData.get(GAME.server).contracts();
        Contract first = contracts.board(p).get(0);
        contracts.record(p, first.getType(), first.getTarget());
        // other contracts of the same type on the board may complete with it
        List<Contract> done = contracts.board(p).stream().filter(Contract::isComplete).toList();
        // The expected payout is the sum over every completed contract, so it holds however many
        // contracts the one record completed.
        int reward = done.stream().mapToInt(Contract::totalRewardCents).sum();

        Play.holdInEmptySlot(p, new ItemStack(ModItems.RECYCLING_TABLET.get()));
        GAME.client.f_91072_.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(TabletScreen.class, screen());
        String overview = frame();
        assertTrue(overview.contains(MoneyFormat.format(5000)) && overview.contains("tablet.melnevo.rp [15]"), overview);

        // sidebar rows are 11 px from 38 px below the 340 x 210 panel's top; the content starts 96 px in, 38 px down
        int left = (GAME.client.guiWidth - 340) / 2;
        int top = (GAME.client.guiHeight - 210) / 2;
        // Clicking row 8 of the sidebar, 5 px into its 11 px height, opens the contract board. Its
        // claim count must equal the number of completed contracts.
        assertTrue(screen().m_6375_(left + 10, top + 38 + 8 * 11 + 5, 0));
        String board = frame();
        assertTrue(board.contains("tablet.melnevo.claim_all [" + done.size() + "]"), board);
        // The claim button is clicked 2 px inside the right end of a 236 px area that starts 96 px
        // in, at 4 px below the content top. Money must then rise by exactly the summed reward,
        // and the count must read 0.
        assertTrue(screen().m_6375_(left + 96 + 236 - 2, top + 38 + 4, 0));
        assertEquals(5000 + reward, Play.money(p));
        String claimed = frame();
        assertTrue(claimed.contains("tablet.melnevo.claim_all [0]"), claimed);
        assertTrue(claimed.contains(MoneyFormat.format(5000 + reward)), claimed);

        // research tab, first card of the first category (below three rows of category cells)
        assertTrue(screen().m_6375_(left + 10, top + 38 + 15 * 11 + 5, 0));
        int cardX = left + 96 + 10;
        // The card's point is 10 px into the content and 26 + 36 + 4 + 6 = 72 px below the content
        // top.
        int cardY = top + 38 + 26 + 36 + 4 + 6;
        // The card costs 2000 in money and 10 research points. The player was given 15 points, so
        // it can be bought.
        assertTrue(GAME.client.renderFrame(cardX, cardY).drawnText.contains("tablet.melnevo.cost [" + MoneyFormat.format(2000) + ", 10]"));
        int points = company.getResearchPoints();
        assertTrue(screen().m_6375_(cardX, cardY, 0));
        assertTrue(company.hasResearch("sorting_basics"));
        // Buying takes exactly 10 points and unlocks sorting_basics, after which the card draws
        // itself as researched.
        assertEquals(points - 10, company.getResearchPoints());
        assertTrue(GAME.client.renderFrame(cardX, cardY).drawnText.contains("tablet.melnevo.researched"));
    }
}
