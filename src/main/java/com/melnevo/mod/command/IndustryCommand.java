/*
 * Registers the "industry" chat command tree and a separate "museum" shortcut, and turns each
 * subcommand into a one- or two-line chat reply. Each handler reads from a server-wide store,
 * either RecyclingEventManager, MelnevoSavedData, IndustrialManager or the config, and formats the
 * result. Handlers that need a player get it from the command source. Handlers return 1 when they
 * act and 0 when they refuse, so callers that count results can tell the two apart.
 */
package com.melnevo.mod.command;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.event.RecyclingEventManager;
import com.melnevo.mod.industry.IndustrialManager;
import com.melnevo.mod.museum.MuseumData;
import com.melnevo.mod.museum.MuseumManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class IndustryCommand {
    private IndustryCommand() {
    }

    /**
     * Builds the whole tree before registering it, so subcommands attach to the "industry" root
     * through chained then calls. A bare "industry" and "industry event" both run status. Event
     * start/stop and preset sit behind a requires predicate that calls m_6761_ with 2, so other
     * sources cannot see or run them. The chat argument is greedyString, so spaces stay in the
     * message; every other argument is a single word.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("industry")
                .executes(IndustryCommand::status)
                .then(Commands.m_82127_("event")
                        .executes(IndustryCommand::status)
                        .then(Commands.m_82127_("start").requires(src -> src.m_6761_(2)).executes(IndustryCommand::eventStart))
                        .then(Commands.m_82127_("stop").requires(src -> src.m_6761_(2)).executes(IndustryCommand::eventStop))
                )
                .then(Commands.m_82127_("museum").executes(IndustryCommand::museum))
                .then(Commands.m_82127_("factory").executes(IndustryCommand::factory))
                .then(Commands.m_82127_("global").executes(IndustryCommand::global))
                .then(Commands.m_82127_("chat").then(Commands.m_82129_("message", StringArgumentType.greedyString()).executes(IndustryCommand::chat)))
                .then(Commands.m_82127_("preset").requires(src -> src.m_6761_(2)).then(Commands.m_82129_("name", StringArgumentType.word()).executes(IndustryCommand::preset)))
                .then(Commands.m_82127_("vehicle")
                    .then(Commands.m_82127_("register").then(Commands.m_82129_("name", StringArgumentType.word()).then(Commands.m_82129_("type", StringArgumentType.word()).executes(IndustryCommand::vehicleRegister))))
                    .then(Commands.m_82127_("dispatch").then(Commands.m_82129_("name", StringArgumentType.word()).executes(IndustryCommand::vehicleDispatch)))
                    .then(Commands.m_82127_("recall").then(Commands.m_82129_("name", StringArgumentType.word()).executes(IndustryCommand::vehicleRecall)))
                    .then(Commands.m_82127_("list").executes(IndustryCommand::vehicleList))
                );
        dispatcher.register(command);
        // A second root, so "museum" works alone and gives the same reply as "industry museum".
        dispatcher.register(Commands.m_82127_("museum").executes(IndustryCommand::museum));
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // With no server from m_81377_ there is no event state to read, so nothing is sent and the
        // command reports 0.
        if (ctx.getSource().m_81377_() == null) return 0;
        ctx.getSource().m_288197_(() -> Component.m_237113_("Recycling event: " + RecyclingEventManager.status(ctx.getSource().m_81377_())).m_130940_(ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * The message is sent through the player's server's m_6846_ object rather than back to the
     * source alone, with "[Industry] name: " in front of it.
     */
    private static int chat(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String message = StringArgumentType.getString(ctx, "message");
        player.m_20194_().m_6846_().m_240416_(Component.m_237113_("[Industry] " + player.m_7755_().getString() + ": " + message).m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }

    /**
     * forceStart decides the outcome; false means an event is already running. This reply, like
     * the stop and preset replies, passes true as the second argument, while the read-only queries
     * pass false.
     */
    private static int eventStart(CommandContext<CommandSourceStack> ctx) {
        boolean ok = RecyclingEventManager.forceStart(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(ok ? "Event started." : "An event is already active.")
                .m_130940_(ok ? ChatFormatting.GREEN : ChatFormatting.YELLOW), true);
        return ok ? 1 : 0;
    }

    private static int eventStop(CommandContext<CommandSourceStack> ctx) {
        boolean ok = RecyclingEventManager.forceStop(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(ok ? "Event stopped." : "No active event.")
                .m_130940_(ok ? ChatFormatting.YELLOW : ChatFormatting.GRAY), true);
        return ok ? 1 : 0;
    }

    /**
     * The name is lower-cased with Locale.ROOT before the check, so "Industrial" is accepted as
     * "industrial". Anything outside the four names, such as "hard", gets an error reply and 0,
     * and the config is left unchanged.
     */
    private static int preset(CommandContext<CommandSourceStack> ctx) {
        String value = StringArgumentType.getString(ctx, "name").toLowerCase(Locale.ROOT);
        if (!Set.of("survival", "relaxed", "industrial", "custom").contains(value)) {
            ctx.getSource().m_81352_(Component.m_237113_("Preset: survival, relaxed, industrial or custom"));
            return 0;
        }
        // Writes straight into the common config value, so any code reading gamemodePreset
        // afterwards sees the new name.
        MelnevoConfig.COMMON.gamemodePreset.set(value);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Melnevo preset set: " + value).m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    /**
     * Shows server-wide totals from MelnevoSavedData rather than this player's figures, but it
     * still needs a player source to reach the server.
     */
    private static int global(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        MelnevoSavedData data = MelnevoSavedData.get(player.m_20194_());
        ctx.getSource().m_288197_(() -> Component.m_237113_("Global recycling: " + data.globalBottles() + " bottles | " + data.globalFactoryOperations() + " factory operations | " + data.globalShipments() + " shipments").m_130940_(ChatFormatting.GOLD), false);
        return 1;
    }

    private static int factory(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // The profile is looked up by the player's m_20148_ value. workforce and fleet take the
        // player as well, while production and shipments do not.
        IndustrialManager.IndustryProfile profile = IndustrialManager.get(player.m_20194_()).profile(player.m_20148_());
        ctx.getSource().m_288197_(() -> Component.m_237113_("Factory production: " + profile.production() + " | shipments: " + profile.shipments() + " | workforce: " + profile.workforce(player) + " | fleet: " + profile.fleet(player)).m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }

    /** Returns the player's whole profile. vehicleList reads the vehicles from it. */
    private static IndustrialManager.IndustryProfile profileOf(ServerPlayer player) {
        return IndustrialManager.get(player.m_20194_()).profile(player.m_20148_());
    }

    /**
     * Both arguments are plain words. The reply always names the vehicle and returns 1, because
     * nothing from registerVehicle is read here.
     */
    private static int vehicleRegister(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        String type = StringArgumentType.getString(ctx, "type");
        IndustrialManager.get(player.m_20194_()).registerVehicle(player, name, type);
        send(ctx, "Vehicle registered: " + name);
        return 1;
    }

    private static int vehicleDispatch(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        // Only dispatch checks a result: false gives "Vehicle unavailable" and a 0 return.
        boolean ok = IndustrialManager.get(player.m_20194_()).dispatchVehicle(player, name);
        send(ctx, ok ? "Vehicle dispatched: " + name : "Vehicle unavailable");
        return ok ? 1 : 0;
    }

    private static int vehicleRecall(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        IndustrialManager.get(player.m_20194_()).recallVehicle(player, name);
        send(ctx, "Vehicle recalled: " + name);
        return 1;
    }

    private static int vehicleList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Each entry becomes "key [type, active|idle, N routes]", and entries are joined with ", "
        // in the map's iteration order. For example, {hauler → type van, active, 3 routes} gives
        // "Vehicles: hauler [van, active, 3 routes]", and an empty map gives "Vehicles: none".
        Map<String, IndustrialManager.IndustryProfile.Vehicle> vehicles = profileOf(player).vehicles();
        send(ctx, "Vehicles: " + (vehicles.isEmpty() ? "none" : vehicles.entrySet().stream().map(entry -> entry.getKey() + " [" + entry.getValue().type() + ", " + (entry.getValue().active() ? "active" : "idle") + ", " + entry.getValue().routes() + " routes]").collect(Collectors.joining(", "))));
        return 1;
    }

    /**
     * Shared reply helper for the vehicle commands. It always uses aqua and passes false, the same
     * as the other query replies.
     */
    private static void send(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text).m_130940_(ChatFormatting.AQUA), false);
    }

    private static int museum(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Museum state hangs off MelnevoSavedData, and manager.data picks out this player's
        // record.
        MuseumManager manager = MelnevoSavedData.get(player.m_20194_()).museum();
        MuseumData data = manager.data(player);
        // Sends the heading and the stats as two separate messages, so they appear as two chat
        // lines: a gold title, then white counts and rating.
        ctx.getSource().m_288197_(() -> Component.m_237113_("== Bottle Museum ==").m_130940_(ChatFormatting.GOLD), false);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Discovered: " + data.discoveredCount() + " | Displayed: " + data.displayedCount() + " | Rating: " + data.rating()).m_130940_(ChatFormatting.WHITE), false);
        return 1;
    }
}
