/*
 * Runs the /industry subcommands and /museum on a booted server, checking the replies to the
 * caller and what a second player receives. It first stops any event and drains both players'
 * messages, so every check starts from an idle event state and sees only new replies. It then
 * walks through the event lifecycle, the museum report, factory and global statistics, industry
 * chat, gamemode presets and vehicle registration. Later steps depend on earlier ones, such as the
 * vehicle registered before dispatch and recall.
 */
package com.melnevo.mod.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.event.RecyclingEventManager;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class IndustryCommandTest {

    @Test
    void industryAndMuseumCommandsReport() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Industrialist");
        ServerPlayer other = game.newPlayer("Listener");
        game.type(p, "/industry event stop");
        game.newMessages(p);
        game.newMessages(other);

        game.type(p, "/industry event start");
        // The active event's display name is read right after start, because the broadcasts and
        // status lines are matched against it.
        String name = RecyclingEventManager.active().displayName;
        List<String> started = game.newMessages(p);
        assertTrue(started.contains("Event started."), started.toString());
        // The start broadcast must reach the other player too, matched only by its prefix up to
        // "started: ".
        assertTrue(game.newMessages(other).stream().anyMatch(m -> m.startsWith("[Melnevo Event] " + name + " started: ")));
        game.type(p, "/industry");
        assertTrue(game.newMessages(p).contains("Recycling event: " + name + " active for 900s"));
        // A second start while an event runs must be refused.
        game.type(p, "/industry event start");
        assertTrue(game.newMessages(p).contains("An event is already active."));
        game.type(p, "/industry event stop");
        assertTrue(game.newMessages(p).contains("Event stopped."));
        assertTrue(game.newMessages(other).contains("[Melnevo Event] " + name + " ended."));
        game.type(p, "/industry event");
        assertTrue(game.newMessages(p).contains("Recycling event: idle, next event in 2700s"));

        MelnevoSavedData.get(game.server).museum().discover(p, "item.melnevo.golden_bottle");
        game.type(p, "/museum");
        // /museum and /industry museum must print the same two lines for the one discovered item.
        assertEquals(List.of("== Bottle Museum ==", "Discovered: 1 | Displayed: 0 | Rating: 5"), game.newMessages(p));
        game.type(p, "/industry museum");
        assertEquals(List.of("== Bottle Museum ==", "Discovered: 1 | Displayed: 0 | Rating: 5"), game.newMessages(p));

        game.type(p, "/industry factory");
        assertEquals(List.of("Factory production: 0 | shipments: 0 | workforce: 2 | fleet: 0"), game.newMessages(p));
        MelnevoSavedData data = MelnevoSavedData.get(game.server);
        // Seven bottles are recorded directly, and the expected line is then built from the data's
        // own getters rather than fixed numbers.
        data.recordGlobalBottles(7);
        game.type(p, "/industry global");
        assertEquals(List.of("Global recycling: " + data.globalBottles() + " bottles | "
                + data.globalFactoryOperations() + " factory operations | " + data.globalShipments() + " shipments"),
                game.newMessages(p));

        game.type(p, "/industry chat hello all of you");
        assertTrue(game.newMessages(other).contains("[Industry] Industrialist: hello all of you"));

        // The preset name is matched regardless of case and stored in lower case in the config.
        game.type(p, "/industry preset Relaxed");
        assertTrue(game.newMessages(p).contains("Melnevo preset set: relaxed"));
        assertEquals("relaxed", MelnevoConfig.COMMON.gamemodePreset.get());
        // An unknown preset only prints the usage line; the config keeps relaxed.
        game.type(p, "/industry preset hardcore");
        assertTrue(game.newMessages(p).contains("Preset: survival, relaxed, industrial or custom"));
        assertEquals("relaxed", MelnevoConfig.COMMON.gamemodePreset.get());

        // The vehicle is registered as Van and later addressed as van; the replies and list use
        // the lower-case name.
        game.type(p, "/industry vehicle register Van truck");
        assertTrue(game.newMessages(p).contains("Vehicle registered: Van"));
        game.type(p, "/industry vehicle dispatch van");
        assertTrue(game.newMessages(p).contains("Vehicle dispatched: van"));
        // A vehicle already dispatched cannot be dispatched again until it is recalled.
        game.type(p, "/industry vehicle dispatch van");
        assertTrue(game.newMessages(p).contains("Vehicle unavailable"));
        game.type(p, "/industry vehicle list");
        assertTrue(game.newMessages(p).contains("Vehicles: van [truck, active, 1 routes]"));
        game.type(p, "/industry vehicle recall van");
        assertTrue(game.newMessages(p).contains("Vehicle recalled: van"));
        game.type(p, "/industry vehicle list");
        // Recall makes the vehicle idle but keeps its single route.
        assertTrue(game.newMessages(p).contains("Vehicles: van [truck, idle, 1 routes]"));
    }
}
