/*
 * Registers an operator-gated /money command. The give and set branches both pass the parsed
 * target and cents into modify with a flag, and query prints the balance. Balances live in cents
 * on the player's money capability and are shown through MoneyFormat.
 */
package com.melnevo.mod.command;

import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.util.MoneyFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /money give <player> <cents>  -- add a number of CENTS to the player's melnevo balance.
 * /money set <player> <cents>   -- set the player's melnevo balance in CENTS.
 * /money query <player>         -- print the player's balance.
 */
public class MoneyCommand {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("money")
                .requires(s -> s.m_6761_(2)) // op-level 2
                .then(Commands.m_82127_("give")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("cents", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            ServerPlayer p = EntityArgument.m_91474_(ctx, "target");
                                            // The parser allows only 0 or more, so give can only
                                            // raise the balance.
                                            int amt = IntegerArgumentType.getInteger(ctx, "cents");
                                            return modify(ctx.getSource(), p, amt, false);
                                        }))))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("cents", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            ServerPlayer p = EntityArgument.m_91474_(ctx, "target");
                                            int amt = IntegerArgumentType.getInteger(ctx, "cents");
                                            // The true flag makes modify replace the balance
                                            // instead of adding to it.
                                            return modify(ctx.getSource(), p, amt, true);
                                        }))))
                .then(Commands.m_82127_("query")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    ServerPlayer p = EntityArgument.m_91474_(ctx, "target");
                                    // A player without the money capability gets no output, but
                                    // the command still returns 1.
                                    p.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                                        IMoney m = cap;
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237113_(p.m_7755_().getString() + ": " + MoneyFormat.format(m.getMoney())),
                                                false);
                                    });
                                    return 1;
                                }))));
    }

    /**
     * The feedback reports the resulting balance, not the amount passed in. For example, give 50
     * on a balance of 100 reports the formatted value of 150.
     */
    private static int modify(CommandSourceStack src, ServerPlayer player, int cents, boolean set) {
        player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
            IMoney money = cap;
            if (set) money.setMoney(cents); else money.addMoney(cents);
            // The sync call and the message both sit inside ifPresent, so a player without the
            // capability causes no change and no message while the command still returns 1.
            MoneyCapability.sync(player);
            src.m_288197_(
                    () -> Component.m_237113_((set ? "Set " : "Gave ") + player.m_7755_().getString()
                            + " -> " + MoneyFormat.format(money.getMoney())),
                    true);
        });
        return 1;
    }
}
