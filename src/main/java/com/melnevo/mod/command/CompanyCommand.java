/*
 * Registers the /company, /home and /contracts command trees with Brigadier and implements each
 * handler. Every handler first resolves the executing player from the command source, reads or
 * changes that player's state in the server-wide MelnevoSavedData or in the money and eco
 * capabilities, and reports back through the send and line helpers. Handlers return 1 on success
 * and 0 when the request could not be carried out, which Brigadier passes on as the command
 * result. The rank ladder and bonuses come from CompanyRank and the contract board from
 * ContractManager.
 */
package com.melnevo.mod.command;

import com.melnevo.mod.contract.Contract;
import com.melnevo.mod.contract.ContractManager;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.eco.IEco;
import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.progression.CompanyRank;
import com.melnevo.mod.util.MoneyFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Command surface — the player-facing face of the underground economy:
 *
 * <pre>
 *   /company                   rank, progress to next rank, and your bonuses
 *   /company ranks             the full promotion ladder
 *   /home set|list|delete|go   home teleports (count gated by rank)
 *   /contracts                 recycling contracts
 *   /contracts claim           collect completed rewards
 *   /contracts abandon &lt;n&gt;      drop the contract in slot n
 * </pre>
 */
public class CompanyCommand {

    /**
     * Must be called with the server's dispatcher; each register call adds an independent root
     * literal, so the three roots do not share arguments.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("company")
                .executes(CompanyCommand::profile)
                .then(Commands.m_82127_("ranks").executes(CompanyCommand::ranks)));

        // Home names use StringArgumentType.word(), so a name is a single token without spaces.
        dispatcher.register(Commands.m_82127_("home")
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(CompanyCommand::homeSet)))
                .then(Commands.m_82127_("list").executes(CompanyCommand::homeList))
                .then(Commands.m_82127_("delete")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(CompanyCommand::homeDelete)))
                .then(Commands.m_82127_("go")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(CompanyCommand::homeGo))));

        // The parser only accepts 1 to 32, so out-of-range slots are rejected before abandon runs;
        // the board may still hold fewer contracts than that.
        dispatcher.register(Commands.m_82127_("contracts")
                .executes(CompanyCommand::list)
                .then(Commands.m_82127_("claim").executes(CompanyCommand::claim))
                .then(Commands.m_82127_("abandon")
                        .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, 32))
                                .executes(CompanyCommand::abandon))));
    }

    /**
     * Fetches the contract manager from the server's saved data on every call instead of caching
     * it, so all handlers see the same current board.
     */
    private static ContractManager board(ServerPlayer player) {
        return MelnevoSavedData.get(player.m_20194_()).contracts();
    }

    // --- profile ----------------------------------------------------------

    private static int profile(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        CompanyRank rank = CompanyRank.of(player);
        long lifetime = CompanyRank.lifetimeOf(player);
        // Players without the capability show 0 instead of failing the command.
        int money = player.getCapability(MoneyProvider.MONEY).map(IMoney::getMoney).orElse(0);
        int eco = player.getCapability(EcoProvider.ECO).map(IEco::getTokens).orElse(0);
        int done = board(player).completedCount(player.m_20148_());

        send(ctx, Component.m_237113_("== Melnevo Company Profile ==").m_130940_(ChatFormatting.GOLD));
        send(ctx, Component.m_237113_("Rank: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(rank.displayName).m_130940_(rank.color)));
        send(ctx, line("Balance", MoneyFormat.format(money)));
        send(ctx, line("Eco-Tokens", String.valueOf(eco)));
        send(ctx, line("Bottles recycled", String.valueOf(lifetime)));
        send(ctx, line("Contracts completed", String.valueOf(done)));
        send(ctx, line("Home allowance", rank.homeLimitLabel()));
        send(ctx, line("Payout bonus", rank.payoutBonusPercent + "%"));

        CompanyRank next = rank.next();
        // A null next rank marks the top of the ladder; only below it are bottlesToNext and
        // progressToNext queried.
        if (next == null) {
            send(ctx, Component.m_237113_("You have reached the highest rank.")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        } else {
            long need = CompanyRank.bottlesToNext(player);
            // Progress is truncated, not rounded: a fraction of 0.456 prints as 45%.
            int pct = (int) (CompanyRank.progressToNext(player) * 100);
            send(ctx, Component.m_237113_("Next: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(next.displayName).m_130940_(next.color))
                    .m_7220_(Component.m_237113_("  " + pct + "%  (" + need + " bottles to go)")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
            send(ctx, Component.m_237113_(bar(CompanyRank.progressToNext(player))).m_130940_(next.color));
        }
        return 1;
    }

    private static String bar(float fraction) {
        // Cells are rounded and clamped: 0.456 gives round(9.12) = 9 bars and 11 dots, and a
        // fraction above 1 still fills at most 20 cells.
        int filled = Math.max(0, Math.min(20, Math.round(fraction * 20)));
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            sb.append(i < filled ? '|' : '.');
        }
        return sb.append(']').toString();
    }

    private static int ranks(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        CompanyRank mine = CompanyRank.of(player);
        send(ctx, Component.m_237113_("== Company Ranks ==").m_130940_(ChatFormatting.GOLD));
        // Lists ranks in enum declaration order and tags the caller's own rank.
        for (CompanyRank r : CompanyRank.values()) {
            String mark = r == mine ? " <- you" : "";
            send(ctx, Component.m_237113_(r.displayName).m_130940_(r.color)
                    .m_7220_(Component.m_237113_("  " + r.threshold + " bottles  homes: " + r.homeLimitLabel()
                            + "  payout +" + r.payoutBonusPercent + "%" + mark)
                            .m_130940_(ChatFormatting.DARK_GRAY)));
        }
        return 1;
    }

    // --- homes ------------------------------------------------------------

    private static int homeSet(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        // The outcome depends only on setHome's boolean; any false result is reported as the
        // rank's home limit.
        boolean ok = MelnevoSavedData.get(player.m_20194_()).setHome(player, name);
        send(ctx, Component.m_237113_(ok ? "Home set: " + name : "Home limit reached for your company rank")
                .m_130940_(ok ? ChatFormatting.GREEN : ChatFormatting.RED));
        return ok ? 1 : 0;
    }

    private static int homeList(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Lists the keys of this player's home map, so the printed order follows that map's
        // iteration order.
        Set<String> names = MelnevoSavedData.get(player.m_20194_()).homes(player.m_20148_()).keySet();
        send(ctx, Component.m_237113_("Homes: " + (names.isEmpty() ? "none" : String.join(", ", names)))
                .m_130940_(ChatFormatting.AQUA));
        return 1;
    }

    private static int homeDelete(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        boolean ok = MelnevoSavedData.get(player.m_20194_()).removeHome(player.m_20148_(), name);
        // removeHome returning false means no home of that name existed for this player's UUID.
        send(ctx, Component.m_237113_(ok ? "Home deleted: " + name : "No such home")
                .m_130940_(ok ? ChatFormatting.YELLOW : ChatFormatting.RED));
        return ok ? 1 : 0;
    }

    private static int homeGo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        String name = StringArgumentType.getString(ctx, "name");
        MelnevoSavedData.Home home = MelnevoSavedData.get(player.m_20194_()).getHome(player.m_20148_(), name);
        // A null lookup means the name is unknown for this player.
        if (home == null) {
            send(ctx, Component.m_237113_("No such home").m_130940_(ChatFormatting.RED));
            return 0;
        }
        // Dimension keys are compared so that same-dimension jumps avoid the cross-level teleport.
        if (!player.m_9236_().m_46472_().equals(home.dimension)) {
            ServerLevel target = player.m_20194_().m_129880_(home.dimension);
            // A null level means the server has no level for the stored dimension key, so the
            // player stays put.
            if (target == null) {
                send(ctx, Component.m_237113_("Home dimension is unavailable").m_130940_(ChatFormatting.RED));
                return 0;
            }
            // Adding 0.5 to x and z centres the player on the stored block; this branch returns
            // without a confirmation message.
            player.m_8999_(target, home.pos.m_123341_() + 0.5d, home.pos.m_123342_(),
                    home.pos.m_123343_() + 0.5d, home.yaw, home.pitch);
            return 1;
        }
        // Same dimension: position is moved first, then yaw and pitch are applied as separate
        // calls.
        player.m_6021_(home.pos.m_123341_() + 0.5d, home.pos.m_123342_(), home.pos.m_123343_() + 0.5d);
        player.m_146922_(home.yaw);
        player.m_146926_(home.pitch);
        send(ctx, Component.m_237113_("Teleported to " + name).m_130940_(ChatFormatting.GREEN));
        return 1;
    }

    // --- contracts --------------------------------------------------------

    private static int list(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // The list order defines the slot numbers that /contracts abandon later refers to.
        List<Contract> list = board(player).board(player);
        send(ctx, Component.m_237113_("== Recycling Contracts ==").m_130940_(ChatFormatting.GOLD));
        if (list.isEmpty()) {
            send(ctx, Component.m_237113_("No contracts available. Contracts may be disabled in the config.")
                    .m_130940_(ChatFormatting.GRAY));
            return 1;
        }
        // Numbering starts at 1 to match the 1-based slot argument of abandon.
        for (int i = 0; i < list.size(); i++) {
            send(ctx, Component.m_237113_((i + 1) + ". ").m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(list.get(i).toChatLine()));
        }
        send(ctx, Component.m_237113_("/contracts claim  to collect finished work")
                .m_130940_(ChatFormatting.DARK_GRAY));
        return 1;
    }

    private static int claim(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // claimAll returns how many rewards were paid out; zero is not treated as an error, so the
        // command still returns 1.
        int claimed = board(player).claimAll(player);
        if (claimed == 0) {
            send(ctx, Component.m_237113_("Nothing to claim yet.").m_130940_(ChatFormatting.GRAY));
        } else {
            send(ctx, Component.m_237113_("Claimed " + claimed + " contract" + (claimed == 1 ? "" : "s") + ".")
                    .m_130940_(ChatFormatting.GREEN));
        }
        return 1;
    }

    private static int abandon(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        int slot = IntegerArgumentType.getInteger(ctx, "slot");
        // Converts the 1-based slot typed by the player into a 0-based board index; slot 3 becomes
        // index 2.
        boolean ok = board(player).abandon(player, slot - 1);
        send(ctx, Component.m_237113_(ok ? "Contract abandoned. A replacement will be offered."
                        : "No contract in that slot.")
                .m_130940_(ok ? ChatFormatting.YELLOW : ChatFormatting.RED));
        return ok ? 1 : 0;
    }

    private static Component line(String label, String value) {
        // Builds a gray label followed by a white value, the shared format of the profile lines.
        return Component.m_237113_(label + ": ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(value).m_130940_(ChatFormatting.WHITE));
    }

    private static void send(CommandContext<CommandSourceStack> ctx, Component component) {
        // The component is wrapped in a supplier as the source API expects; the false flag keeps
        // the feedback from being broadcast beyond the sender.
        ctx.getSource().m_288197_(() -> component, false);
    }
}
