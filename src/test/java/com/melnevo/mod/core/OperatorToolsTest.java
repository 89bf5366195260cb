/*
 * Exercises the operator /melnevo subcommands against MelnevoSavedData and checks that the
 * /recycling queries answer a player with permission level 0. An operator and a citizen are
 * created, and drive and sprint are stopped first so nothing scheduled interferes. Deposits, the
 * community goal, the Eco-Boost, the sprint, the bottle drive and clerk spawning are then each
 * driven by command and checked through both the saved data and the chat lines each player
 * receives. Finally a huge lifetime total is recorded directly for the citizen so that its rank
 * and the top list are predictable.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.money;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.init.ModVillagers;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class OperatorToolsTest {

    @Test
    void operatorToolsChangeTheWorldAndRecyclingIsForEveryone() {
        Launcher game = Launcher.boot();
        ServerPlayer op = game.newPlayer("Operator");
        ServerPlayer pleb = game.newPlayer("Citizen");
        // Level 0 makes Citizen an ordinary player, so the later goal set from this account is
        // refused while the /recycling commands still answer.
        pleb.setPermissionLevel(0);
        // Stopping both first keeps an already running drive or sprint from adding announcements
        // to the message lists checked below.
        game.type(op, "/melnevo drive stop");
        game.type(op, "/melnevo sprint stop");
        game.newMessages(op);
        game.newMessages(pleb);
        MelnevoSavedData data = MelnevoSavedData.get(game.server);

        int before = money(pleb);
        game.type(op, "/melnevo deposit add Citizen 250");
        // The amount is 250 cents, which the reply shows as 2,50 zł.
        assertEquals(before + 250, money(pleb));
        assertTrue(game.newMessages(op).contains("Added 2,50 z\u0142 to Citizen"));

        // Progress is raised to 40 only so that setting a goal can be seen to reset it to 0.
        data.addProgress(40);
        game.type(op, "/melnevo goal set 500");
        assertTrue(game.newMessages(op).contains("Community goal set to 500 bottles (progress reset)."));
        assertEquals(0, data.getProgress());
        game.type(op, "/melnevo boost start 2");
        assertTrue(data.isBoostActive());
        // The activation is broadcast, so the citizen hears it too and not just the operator.
        assertTrue(game.newMessages(pleb).contains("\u00A7aEco-Boost activated for 2h \u2014 all deposits pay double!"));
        game.type(pleb, "/recycling goal");
        assertEquals(List.of("Recycling goal: 0 / 500 bottles \u00A7a[Eco-Boost ACTIVE: deposits x2]"), game.newMessages(pleb));
        game.type(op, "/melnevo boost stop");
        assertFalse(data.isBoostActive());
        game.type(op, "/melnevo goal query");
        assertTrue(game.newMessages(op).contains("Recycling goal: 0 / 500 bottles"));

        game.type(op, "/melnevo sprint start");
        // 180 is the sprint length in seconds that both the start message and the status line
        // report.
        assertTrue(game.newMessages(op).containsAll(List.of("Recycling Sprint started.", "msg.melnevo.sprint_start [180]")));
        game.type(op, "/melnevo sprint status");
        assertTrue(game.newMessages(op).contains("Recycling Sprint: active \u2014 180s remaining"));
        game.type(op, "/melnevo sprint start");
        assertTrue(game.newMessages(op).contains("A sprint is already running."));
        game.type(op, "/melnevo sprint stop");
        // Nobody deposited during the sprint, so stopping it names no winner.
        assertTrue(game.newMessages(op).containsAll(List.of("msg.melnevo.sprint_nowinner", "Recycling Sprint ended.")));

        game.type(op, "/melnevo drive start Plastic 30");
        assertTrue(data.isDriveActive());
        // Plastic is stored as index 2, following the order glass, aluminium, plastic that the
        // error message below lists.
        assertEquals(2, data.getDriveMaterial());
        assertTrue(game.newMessages(pleb).contains("msg.melnevo.drive_start [tooltip.melnevo.material.plastic]"));
        game.type(op, "/melnevo drive status");
        // Either 29 or 30 minutes may show, because some time may have passed since the drive
        // started.
        assertTrue(game.newMessages(op).stream().anyMatch(m -> m.matches("Bottle Drive: plastic pays TRIPLE \u2014 (29|30) min left\\.")));
        // An unknown material is rejected with the list of valid ones, and the running drive stays
        // on plastic.
        game.type(op, "/melnevo drive start paper 30");
        assertTrue(game.newMessages(op).contains("Unknown material: paper (glass|aluminium|plastic)"));
        assertEquals(2, data.getDriveMaterial());
        game.type(op, "/melnevo drive stop");
        assertFalse(data.isDriveActive());
        assertTrue(game.newMessages(pleb).contains("msg.melnevo.drive_end"));
        game.type(op, "/melnevo drive status");
        assertTrue(game.newMessages(op).contains("Bottle Drive: none active."));

        // The clerk appears at the operator's position, so the search box spans a few blocks
        // around 12010.5, 64, 10.5 and counts only villagers with the CLERK profession.
        op.m_6021_(12010.5, 64, 10.5);
        game.type(op, "/melnevo spawnclerk");
        List<Villager> clerks = game.overworld.m_6443_(Villager.class, new AABB(12009, 63, 9, 12012, 66, 12),
                v -> v.m_7141_().m_35571_() == ModVillagers.CLERK.get());
        assertEquals(1, clerks.size());

        // 2 000 000 000 still fits in an int and is far above any other total here, so Citizen
        // ranks first.
        data.recordLifetime(pleb.m_20148_(), "Citizen", 2_000_000_000L);
        game.type(pleb, "/melnevo goal set 1");
        // The goal is still 500 because the goal set from the level-0 account had no effect.
        assertEquals(500, data.getGoal());
        game.newMessages(pleb);
        game.type(pleb, "/recycling rank");
        assertEquals(List.of("Your recycling rank: #1"), game.newMessages(pleb));
        game.type(pleb, "/recycling top");
        List<String> top = game.newMessages(pleb);
        assertEquals("\u00A76== Top Recyclers ==", top.get(0));
        assertEquals("\u00A7e#1 \u00A7fCitizen \u00A77- 2000000000 bottles", top.get(1));
        game.type(op, "/recycling rank");
        // The operator has no recorded lifetime bottles, so the rank lookup answers with a message
        // instead of a place.
        assertTrue(game.newMessages(op).contains("You have not deposited any bottles yet."));
    }
}
