/*
 * Builds two Brigadier command trees and the handlers behind them. The operator-gated /melnevo
 * tree gives drink bottles, edits money and Eco-Token balances, and runs the community goal, timed
 * boosts, sprints, bottle drives and clerk spawning. The ungated /recycling tree reuses the
 * leaderboard, goal and rank handlers. Each handler reads its arguments by the names the tree
 * declares, so renaming a node needs a matching change in its handler. Per-player values change
 * through the money or eco capability, followed by a sync call. World-wide state goes through the
 * MelnevoSavedData returned by world(). Handlers return 1 when they finish, and 0 on early exits
 * for an unknown id or a missing server or level.
 */
package com.melnevo.mod.command;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.eco.IEco;
import com.melnevo.mod.eco.Prestige;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.DrinkType;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.util.MoneyFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * /melnevo give <player> <drink> [amount]
 *
 * /melnevo deposit add <player> <cents>   OP admin tool to credit a player's melnevo balance.
 */
public class MelnevoCommand {

    /**
     * Suggestions list every DrinkType id. The word parser still accepts any other word, and such
     * ids are only rejected inside give.
     */
    private static final SuggestionProvider<CommandSourceStack> DRINK_IDS =
            (ctx, builder) -> SharedSuggestionProvider.m_82981_(
                    Arrays.stream(DrinkType.values()).map(DrinkType::id), builder);

    /**
     * Material suggestions work the same way. driveStart matches the typed word ignoring case, so
     * suggestions are a convenience, not a constraint.
     */
    private static final SuggestionProvider<CommandSourceStack> MATERIAL_IDS =
            (ctx, builder) -> SharedSuggestionProvider.m_82981_(
                    Arrays.stream(Material.values()).map(Material::id), builder);

    /**
     * Both trees go on the same dispatcher. /recycling top and goal call the same methods as
     * /melnevo eco top and goal query, so editing those handlers changes both commands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The requires() check covers every /melnevo subcommand, which all need op-level 2. The
        // /recycling tree registered below has no such check.
        d.register(Commands.m_82127_("melnevo")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("give")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("drink", StringArgumentType.word())
                                        .suggests(DRINK_IDS)
                                        .executes(ctx -> give(ctx, 1))
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 256))
                                                .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "amount")))))))
                .then(Commands.m_82127_("deposit")
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("cents", IntegerArgumentType.integer(0))
                                                .executes(MelnevoCommand::depositAdd)))))
                // --- Eco server commands ---
                .then(Commands.m_82127_("eco")
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("tokens", IntegerArgumentType.integer(1))
                                                .executes(ctx -> ecoAdd(ctx, false)))))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("tokens", IntegerArgumentType.integer(0))
                                                .executes(ctx -> ecoAdd(ctx, true)))))
                        .then(Commands.m_82127_("setlifetime")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(0))
                                                .executes(MelnevoCommand::ecoSetLifetime))))
                        .then(Commands.m_82127_("query")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(MelnevoCommand::ecoQuery)))
                        .then(Commands.m_82127_("top").executes(MelnevoCommand::ecoTop)))
                // --- Community recycling goal ---
                .then(Commands.m_82127_("goal")
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(MelnevoCommand::goalSet)))
                        .then(Commands.m_82127_("query").executes(MelnevoCommand::goalQuery)))
                // --- Double-deposit Eco-Boost ---
                .then(Commands.m_82127_("boost")
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("hours", IntegerArgumentType.integer(1, 168))
                                        .executes(MelnevoCommand::boostStart)))
                        .then(Commands.m_82127_("stop").executes(MelnevoCommand::boostStop)))
                // --- Recycling Rush: timed deposit sprint ---
                .then(Commands.m_82127_("sprint")
                        .then(Commands.m_82127_("start").executes(MelnevoCommand::sprintStart))
                        .then(Commands.m_82127_("stop").executes(MelnevoCommand::sprintStop))
                        .then(Commands.m_82127_("status").executes(MelnevoCommand::sprintStatus)))
                // --- Spawn a Melnevo Clerk NPC for the village fallback ---
                .then(Commands.m_82127_("spawnclerk").executes(MelnevoCommand::spawnClerk))
                // --- Bottle Drive: one material gives triple value ---
                .then(Commands.m_82127_("drive")
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("material", StringArgumentType.word())
                                        .suggests(MATERIAL_IDS)
                                        .then(Commands.m_82129_("minutes", IntegerArgumentType.integer(1, 100000))
                                                .executes(MelnevoCommand::driveStart))))
                        .then(Commands.m_82127_("stop").executes(MelnevoCommand::driveStop))
                        .then(Commands.m_82127_("status").executes(MelnevoCommand::driveStatus))));

        // --- /recycling top|goal|rank, available without the OP requirement ---
        d.register(Commands.m_82127_("recycling")
                .then(Commands.m_82127_("top").executes(MelnevoCommand::ecoTop))
                .then(Commands.m_82127_("goal").executes(MelnevoCommand::goalQuery))
                .then(Commands.m_82127_("rank").executes(MelnevoCommand::ecoRank)));
    }

    /** Give amount of the requested drink's bottle item to the target. */
    private static int give(CommandContext<CommandSourceStack> ctx, int amount)
            throws CommandSyntaxException {
        // The argument getter declares CommandSyntaxException; if it throws, the command ends
        // before any item is created.
        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
        String drinkId = StringArgumentType.getString(ctx, "drink");
        // byId can return null for an unrecognised id. A DrinkType with no entry in
        // ModItems.DRINKS is also rejected, so the lookup below never misses a key.
        DrinkType drink = DrinkType.byId(drinkId);
        if (drink == null || !ModItems.DRINKS.containsKey(drink)) {
            ctx.getSource().m_81352_(Component.m_237113_("Unknown drink id: " + drinkId));
            // Returning 0 makes Brigadier count the command as failed; the error text goes only to
            // the command source.
            return 0;
        }

        // The map value is a supplier, so the actual item is resolved when the command runs.
        ItemLike item = ModItems.DRINKS.get(drink).get();
        // Give stacks; anything the inventory can't hold is dropped at the player.
        ItemStack stack = new ItemStack(item, amount);
        if (!target.m_150109_().m_36054_(stack)) {
            target.m_36176_(stack, false);
        }

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Gave " + amount + "x " + drinkId + " to " + target.m_7755_().getString()),
                true);
        return 1;
    }

    /** OP admin tool: add a number of CENTS to a player's melnevo balance. */
    private static int depositAdd(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
        // The parser allows only 0 or more, so this command can never lower a balance. For
        // example, 250 adds 250 to the stored cents, and the feedback shows it through
        // MoneyFormat.format.
        int cents = IntegerArgumentType.getInteger(ctx, "cents");

        // If the target has no money capability, nothing changes. The feedback below still reports
        // the addition and the method still returns 1.
        target.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
            IMoney money = cap;
            money.addMoney(cents);
            // The sync call sits inside ifPresent after addMoney, so it runs only when a balance
            // actually changed.
            MoneyCapability.sync(target);
        });

        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Added " + MoneyFormat.format(cents)
                        + " to " + target.m_7755_().getString()),
                true);
        return 1;
    }

    // ---- Eco server commands ----

    /** /melnevo eco add|set <player> <tokens>  — adjust or set the Eco-Token balance. */
    private static int ecoAdd(CommandContext<CommandSourceStack> ctx, boolean set)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
        // add requires at least 1 token while set allows 0, so set with 0 is the way to clear a
        // balance.
        int tokens = IntegerArgumentType.getInteger(ctx, "tokens");

        target.getCapability(EcoProvider.ECO).ifPresent(cap -> {
            IEco eco = cap;
            // The same tokens value either replaces the balance or is added to it, depending on
            // which branch of the tree called this method.
            if (set) eco.setTokens(tokens); else eco.addTokens(tokens);
            EcoCapability.sync(target);
        });

        // The wording follows the flag: "Set N Eco-Tokens for <name>" versus "Added N Eco-Tokens
        // to <name>".
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                (set ? "Set" : "Added") + " " + tokens + " Eco-Tokens "
                        + (set ? "for " : "to ") + target.m_7755_().getString()), true);
        return 1;
    }

    /** /melnevo eco setlifetime <player> <count> — set the lifetime bottle counter. */
    private static int ecoSetLifetime(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
        int count = IntegerArgumentType.getInteger(ctx, "count");
        target.getCapability(EcoProvider.ECO).ifPresent(cap -> {
            IEco eco = cap;
            // The Prestige tier that ecoQuery reports is derived from this count, so setting it
            // also moves the player's title.
            eco.setLifetimeBottles(count);
            EcoCapability.sync(target);
        });
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Set lifetime bottles to " + count + " for " + target.m_7755_().getString()), true);
        return 1;
    }

    /** /melnevo eco query <player> — print tokens, lifetime bottles and title. */
    private static int ecoQuery(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
        // Output is sent only inside ifPresent. A player without the eco capability produces no
        // message, yet the command still returns 1.
        target.getCapability(EcoProvider.ECO).ifPresent(cap -> {
            IEco eco = cap;
            // The tier comes from lifetime bottles alone, not tokens. A tier without a title
            // prints "(none)".
            Prestige tier = Prestige.forLifetime(eco.getLifetimeBottles());
            String title = tier.hasTitle() ? tier.title : "(none)";
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    target.m_7755_().getString() + ": " + eco.getTokens() + " Eco-Tokens, "
                            + eco.getLifetimeBottles() + " lifetime bottles, title: " + title), false);
        });
        return 1;
    }

    // ---- Leaderboard / rank: /melnevo eco top, /recycling top, /recycling rank ----

    private static MelnevoSavedData world(CommandContext<CommandSourceStack> ctx) {
        // Every handler that touches world state goes through here, using the server taken from
        // the command source.
        return MelnevoSavedData.get(ctx.getSource().m_81377_());
    }

    /** Print the top-10 lifetime-bottle leaderboard. */
    private static int ecoTop(CommandContext<CommandSourceStack> ctx) {
        MelnevoSavedData w = world(ctx);
        // top returns at most 10 entries in its own order; this method only numbers and prints
        // them.
        java.util.List<MelnevoSavedData.Entry> top = w.top(10);
        ctx.getSource().m_288197_(() -> Component.m_237113_("\u00A76== Top Recyclers =="), false);
        if (top.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("\u00A77(no deposits recorded yet)"), false);
        }
        for (int i = 0; i < top.size(); i++) {
            MelnevoSavedData.Entry e = top.get(i);
            // The rank is copied into a final local because the feedback lambda cannot capture the
            // changing loop index. Index 0 prints as #1.
            final int rank = i + 1;
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "\u00A7e#" + rank + " \u00A7f" + e.name + " \u00A77- " + e.bottles + " bottles"), false);
        }
        return 1;
    }

    /** Print the calling player's recycling rank. */
    private static int ecoRank(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().m_81375_();
        // Any rank of 0 or less is treated as "not deposited yet", so only positive values are
        // shown as a rank.
        int rank = world(ctx).rankOf(p.m_20148_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                rank > 0 ? "Your recycling rank: #" + rank : "You have not deposited any bottles yet."), false);
        return 1;
    }

    // ---- Community recycling goal + Eco-Boost ----

    /** Set the goal and reset already-counted progress toward it. */
    private static int goalSet(CommandContext<CommandSourceStack> ctx) {
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        MelnevoSavedData w = world(ctx);
        // The goal is set before progress is reset, so a new goal, including 0, always starts
        // counting from zero.
        w.setGoal(amount);
        w.resetProgress();
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Community goal set to " + amount + " bottles (progress reset)."), true);
        return 1;
    }

    /** Show goal progress and whether a boost is live. */
    private static int goalQuery(CommandContext<CommandSourceStack> ctx) {
        MelnevoSavedData w = world(ctx);
        // The boost suffix is an empty string when no boost is active, so the goal line reads the
        // same apart from that tag.
        String boost = w.isBoostActive() ? " \u00A7a[Eco-Boost ACTIVE: deposits x2]" : "";
        ctx.getSource().m_288197_(
                () -> Component.m_237113_("Recycling goal: " + w.getProgress() + " / " + w.getGoal()
                        + " bottles" + boost), false);
        return 1;
    }

    /** Start a double-deposit Eco-Boost window and broadcast it. */
    private static int boostStart(CommandContext<CommandSourceStack> ctx) {
        int hours = IntegerArgumentType.getInteger(ctx, "hours");
        MelnevoSavedData w = world(ctx);
        // Hours become milliseconds; for example, 24 gives 24*60*60*1000 = 86,400,000. The long
        // literals keep the product in long arithmetic; even the maximum of 168 hours
        // (604,800,000) stays within int range.
        w.startBoost(hours * 60L * 60L * 1000L);
        // The boost is already stored by this point, so a missing server only skips the broadcast.
        if (ctx.getSource().m_81377_() != null) {
            ctx.getSource().m_81377_().m_6846_().m_240416_(
                    Component.m_237113_("\u00A7aEco-Boost activated for " + hours + "h \u2014 all deposits pay double!"), false);
        }
        return 1;
    }

    /** Cancel any active Eco-Boost. */
    private static int boostStop(CommandContext<CommandSourceStack> ctx) {
        MelnevoSavedData w = world(ctx);
        // clearBoost runs whether or not a boost was active, and the feedback is the same either
        // way.
        w.clearBoost();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Eco-Boost cleared."), true);
        return 1;
    }

    // ---- Recycling Rush: timed deposit sprint ----

    /** Force-start a sprint right now. */
    private static int sprintStart(CommandContext<CommandSourceStack> ctx) {
        // Without a server there is nothing to start, so the command fails with 0.
        if (ctx.getSource().m_81377_() == null) return 0;
        // forceStart reports false when a sprint is already running. The command still returns 1
        // and only changes its message.
        boolean ok = com.melnevo.mod.sprint.SprintManager.forceStart(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                ok ? "Recycling Sprint started." : "A sprint is already running."), true);
        return 1;
    }

    /** Force-end any running sprint. */
    private static int sprintStop(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81377_() == null) return 0;
        boolean ok = com.melnevo.mod.sprint.SprintManager.forceStop(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                ok ? "Recycling Sprint ended." : "No sprint is currently running."), true);
        return 1;
    }

    /** Report sprint status. */
    private static int sprintStatus(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81377_() == null) return 0;
        // The status text comes entirely from SprintManager and is prefixed here.
        String s = com.melnevo.mod.sprint.SprintManager.status(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_("Recycling Sprint: " + s), false);
        return 1;
    }

    /** Spawn a Melnevo Clerk villager at the player's position. */
    private static int spawnClerk(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().m_81375_();
        // A player with no level gets 0 and no spawn.
        if (p.m_284548_() == null) return 0;
        // The clerk appears at the calling player's own position; the feedback tells the operator
        // to add a Shop block beside it.
        com.melnevo.mod.world.VillageFallback.spawnClerkAt(p.m_284548_(), p.m_20183_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Spawned a Melnevo Clerk here. Place a Shop block beside it so it keeps the job."), true);
        return 1;
    }

    /** Bottle Drive: /melnevo drive start <material> <minutes> | stop | status */
    private static int driveStart(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81377_() == null) return 0;
        String id = StringArgumentType.getString(ctx, "material");
        int idx = -1;
        // This is a linear scan ignoring case, and the last match wins. idx takes the material's
        // index() rather than its enum ordinal; for example, "GLASS" matches the id "glass".
        for (Material m : Material.values()) if (m.id().equalsIgnoreCase(id)) idx = m.index();
        if (idx < 0) {
            // The listed ids are fixed text and do not follow Material.values().
            ctx.getSource().m_81352_(Component.m_237113_("Unknown material: " + id + " (glass|aluminium|plastic)"));
            return 0;
        }
        int minutes = IntegerArgumentType.getInteger(ctx, "minutes");
        // BottleDrive receives the server, the saved data, the material index and the duration in
        // minutes. No feedback is sent from here.
        com.melnevo.mod.event.BottleDrive.startDrive(
                ctx.getSource().m_81377_(), world(ctx), idx, minutes);
        return 1;
    }

    /**
     * Stopping is delegated entirely to BottleDrive, which gets both the server and the saved
     * data; this method sends no message itself.
     */
    private static int driveStop(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().m_81377_() == null) return 0;
        com.melnevo.mod.event.BottleDrive.stopDrive(ctx.getSource().m_81377_(), world(ctx));
        return 1;
    }

    private static int driveStatus(CommandContext<CommandSourceStack> ctx) {
        MelnevoSavedData w = world(ctx);
        if (w.isDriveActive()) {
            // The stored drive material is an index and is mapped back to its id for display.
            String mat = Material.byIndex(w.getDriveMaterial()).id();
            // Remaining time is the wall-clock difference in milliseconds, divided down to whole
            // minutes and clamped at 0. For example, 150,000 ms left prints 2, and an expired
            // deadline prints 0.
            long mins = Math.max(0, (w.getDriveUntil() - System.currentTimeMillis()) / 60000L);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "Bottle Drive: " + mat + " pays TRIPLE \u2014 " + mins + " min left."), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("Bottle Drive: none active."), false);
        }
        return 1;
    }
}
