/*
 * Registers the /melnevo command tree and carries out its subcommands on the server. The park,
 * scrapyard and site handlers each build one structure piece from a default configuration and the
 * level's random source. Each then calls the piece's post-process method straight away with the
 * piece's own bounding box, so blocks are placed at the given position outside normal generation.
 * The count handler reads every block state in a cube around the source and returns how many trash
 * cans it found, and reload only replies with a message. Every handler sends an error and returns
 * 0 when debugCommands is off.
 */
package com.melnevo.mod.worldgen.command;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.worldgen.structures.MelnevoSitePiece;
import com.melnevo.mod.worldgen.structures.MelnevoSiteStructure;
import com.melnevo.mod.worldgen.structures.ParkPiece;
import com.melnevo.mod.worldgen.structures.ParkStructure;
import com.melnevo.mod.worldgen.structures.ParkVariant;
import com.melnevo.mod.worldgen.structures.ScrapYardPiece;
import com.melnevo.mod.worldgen.structures.ScrapYardStructure;
import com.melnevo.mod.worldgen.structures.SiteBoss;
import com.melnevo.mod.worldgen.structures.SiteKind;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side debug commands under /melnevo, limited to permission level 2. The tree is always
 * registered. Every handler checks the debugCommands config when it runs, so toggling it needs no
 * re-registration.
 */
public class WorldgenDebugCommand {

    /**
     * Tab suggestions for the park variant: every ParkVariant id plus the word random. Suggestions
     * are hints only, so any single word reaches spawnParkAt and goes through ParkVariant.byId.
     */
    private static final SuggestionProvider<CommandSourceStack> PARK_VARIANTS = (ctx, builder) -> {
        for (ParkVariant v : ParkVariant.values()) builder.suggest(v.id());
        builder.suggest("random");
        return builder.buildFuture();
    };

    /**
     * Suggests every SiteKind id; a typed word that matches none is rejected in spawnSiteAt, not
     * by the parser.
     */
    private static final SuggestionProvider<CommandSourceStack> SITE_KINDS = (ctx, builder) -> {
        for (SiteKind kind : SiteKind.values()) builder.suggest(kind.id());
        return builder.buildFuture();
    };

    /**
     * Builds one literal root whose permission check guards every branch. park accepts nothing, a
     * variant, a position, or a position then a variant. scrapyard accepts nothing or a position,
     * and site needs a kind plus an optional position. count takes a radius that the parser limits
     * to 1..128, defaulting to 32, and reload takes nothing. Forms without a position derive one
     * from the source's m_81371_ value.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("melnevo")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("park")
                    .executes(WorldgenDebugCommand::spawnParkAtCaller)
                    .then(Commands.m_82129_("variant",
                            StringArgumentType.word())
                        .suggests(PARK_VARIANTS)
                        .executes(ctx -> spawnParkAt(ctx,
                            BlockPos.m_274446_(ctx.getSource().m_81371_()),
                            StringArgumentType.getString(ctx, "variant"))))
                    .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .executes(ctx -> spawnParkAt(ctx,
                            BlockPosArgument.m_264582_(ctx, "pos"), null))
                        .then(Commands.m_82129_("variant",
                                StringArgumentType.word())
                            .suggests(PARK_VARIANTS)
                            .executes(ctx -> spawnParkAt(ctx,
                                BlockPosArgument.m_264582_(ctx, "pos"),
                                StringArgumentType.getString(ctx, "variant"))))))
                .then(Commands.m_82127_("scrapyard")
                    .executes(WorldgenDebugCommand::spawnYardAtCaller)
                    .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                        .executes(ctx -> spawnYardAt(ctx,
                            BlockPosArgument.m_264582_(ctx, "pos")))))
                .then(Commands.m_82127_("site")
                    .then(Commands.m_82129_("kind", StringArgumentType.word())
                        .suggests(SITE_KINDS)
                        .executes(ctx -> spawnSiteAt(ctx,
                            BlockPos.m_274446_(ctx.getSource().m_81371_()),
                            StringArgumentType.getString(ctx, "kind")))
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                            .executes(ctx -> spawnSiteAt(ctx,
                                BlockPosArgument.m_264582_(ctx, "pos"),
                                StringArgumentType.getString(ctx, "kind"))))))
                .then(Commands.m_82127_("count")
                    .executes(ctx -> countTrashCans(ctx, 32))
                    .then(Commands.m_82129_("radius",
                            IntegerArgumentType.integer(1, 128))
                        .executes(ctx -> countTrashCans(ctx,
                            IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(Commands.m_82127_("reload")
                    .executes(WorldgenDebugCommand::reloadConfig))
        );
    }

    /**
     * Behaves like park with no arguments: the position comes from the source and the variant is
     * left null, so spawnParkAt uses the constructor without a forced variant.
     */
    private static int spawnParkAtCaller(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        BlockPos pos = BlockPos.m_274446_(src.m_81371_());
        return spawnParkAt(ctx, pos, null);
    }

    private static int spawnParkAt(CommandContext<CommandSourceStack> ctx,
                                    BlockPos pos,
                                    @Nullable String variantId) {
        if (!MelnevoConfig.WORLDGEN.debugCommands.get()) {
            ctx.getSource().m_81352_(Component.m_237113_("Debug commands disabled in config."));
            return 0;
        }
        ServerLevel level = ctx.getSource().m_81372_();
        RandomSource rand = level.m_213780_();

        // The configuration is built from the level's random source, the same source later given
        // to the piece and to its post-process call.
        ParkStructure.ParkConfiguration config =
            ParkStructure.ParkConfiguration.defaultConfig(rand);

        // A null id, or one that byId maps to null, leads to the constructor without a forced
        // variant; the word random takes whichever path byId gives it.
        ParkVariant forced = variantId == null ? null : ParkVariant.byId(variantId);
        ParkPiece piece = forced != null
            ? new ParkPiece(pos, config, forced, rand)
            : new ParkPiece(pos, config, rand);

        // Run the piece's post-process directly so the park is built right away.
        BoundingBox box = piece.m_73547_();
        // The piece's own bounding box is passed as the area to write in, with the chunk
        // containing pos and pos itself as the remaining position arguments.
        piece.m_213694_(
            level,
            level.m_215010_(),
            level.m_7726_().m_8481_(),
            rand,
            box,
            new ChunkPos(pos),
            pos
        );

        // The reply joins the variant's translated name with both builtSize and the configured
        // plot size, so a park built smaller than its plot shows both numbers.
        ctx.getSource().m_288197_(() -> Component.m_237115_(
                piece.variant().translationKey())
            .m_7220_(Component.m_237113_(" (" + piece.builtSize() + "x" + piece.builtSize()
                + " built inside a " + config.size + " plot) at " + pos.m_123344_())), true);
        return 1;
    }

    private static int spawnYardAtCaller(CommandContext<CommandSourceStack> ctx) {
        return spawnYardAt(ctx, BlockPos.m_274446_(ctx.getSource().m_81371_()));
    }

    private static int spawnYardAt(CommandContext<CommandSourceStack> ctx, BlockPos centre) {
        if (!MelnevoConfig.WORLDGEN.debugCommands.get()) {
            ctx.getSource().m_81352_(Component.m_237113_("Debug commands disabled in config."));
            return 0;
        }
        ServerLevel level = ctx.getSource().m_81372_();
        RandomSource rand = level.m_213780_();
        ScrapYardStructure.ScrapYardConfiguration config =
            ScrapYardStructure.ScrapYardConfiguration.defaultConfig(rand);

        // Place the origin so the yard is centred on the given position.
        BlockPos origin = centre.m_7918_(-config.size / 2, 0, -config.size / 2);

        // Example for the offset above: size 20 moves the origin 10 blocks back on x and z, and
        // size 21 also moves it 10, because -21 / 2 truncates toward zero to -10. The chunk, the
        // reference position and the reported position are all the origin corner, not the given
        // centre.
        ScrapYardPiece piece = new ScrapYardPiece(origin, config, rand);
        BoundingBox box = piece.m_73547_();
        piece.m_213694_(
            level, level.m_215010_(), level.m_7726_().m_8481_(),
            rand, box, new ChunkPos(origin), origin);

        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Spawned Scrap Yard (" + config.size + "x" + config.size + ") at " + origin.m_123344_()), true);
        return 1;
    }

    private static int spawnSiteAt(CommandContext<CommandSourceStack> ctx,
                                   BlockPos centre, String kindId) {
        if (!MelnevoConfig.WORLDGEN.debugCommands.get()) {
            ctx.getSource().m_81352_(Component.m_237113_("Debug commands disabled in config."));
            return 0;
        }
        // An unknown id gets null from byId. The error then lists every known id, comma-separated,
        // with the separator skipped while the builder is still empty.
        SiteKind kind = SiteKind.byId(kindId);
        if (kind == null) {
            StringBuilder known = new StringBuilder();
            for (SiteKind k : SiteKind.values()) {
                known.append(known.length() == 0 ? "" : ", ").append(k.id());
            }
            ctx.getSource().m_81352_(Component.m_237113_(
                "Unknown site kind '" + kindId + "'. One of: " + known));
            return 0;
        }

        ServerLevel level = ctx.getSource().m_81372_();
        RandomSource rand = level.m_213780_();
        // Unlike park and scrapyard, this configuration depends only on the kind; the random
        // source is used only for the piece and its post-process.
        MelnevoSiteStructure.SiteConfiguration config =
            MelnevoSiteStructure.SiteConfiguration.defaultConfig(kind);

        // Use the size that belongs to this kind.
        int size = config.sizeFor(kind);
        // Uses the same centring as the scrap yard: the origin is the centre shifted by -size / 2
        // on x and z, and the piece is given that size explicitly.
        BlockPos origin = centre.m_7918_(-size / 2, 0, -size / 2);
        MelnevoSitePiece piece = new MelnevoSitePiece(origin, config, size, rand);
        piece.m_213694_(
            level, level.m_215010_(), level.m_7726_().m_8481_(),
            rand, piece.m_73547_(), new ChunkPos(origin), origin);

        // A kind with no boss gets ", unguarded" followed by an empty component; otherwise ",
        // guarded by " is followed by the boss's translated name.
        SiteBoss boss = kind.boss();
        ctx.getSource().m_288197_(() -> Component.m_237115_(kind.translationKey())
            .m_7220_(Component.m_237113_(
                " (" + size + "x" + size + ") at " + origin.m_123344_()
                    + (boss == null ? ", unguarded" : ", guarded by ")))
            .m_7220_(boss == null ? Component.m_237119_()
                : Component.m_237115_(boss.translationKey())), true);
        return 1;
    }

    /**
     * The count is also the command result, so finding no cans and the disabled case both return
     * 0.
     */
    private static int countTrashCans(CommandContext<CommandSourceStack> ctx, int radius) {
        if (!MelnevoConfig.WORLDGEN.debugCommands.get()) {
            ctx.getSource().m_81352_(Component.m_237113_("Debug commands disabled in config."));
            return 0;
        }
        ServerLevel level = ctx.getSource().m_81372_();
        BlockPos center = BlockPos.m_274446_(ctx.getSource().m_81371_());
        // Each side of the box is radius * 2 long around the value m_252807_ gives for center.
        // Radius 32 spans 64 blocks per axis, roughly 64 × 64 × 64 = 262,144 positions to read,
        // and radius 128 reaches about 16.8 million.
        AABB box = AABB.m_165882_(
            center.m_252807_(), radius * 2, radius * 2, radius * 2);

        // A holder object is needed because the reply lambda captures the count, and a captured
        // local cannot be reassigned by the loop.
        AtomicInteger trashCans = new AtomicInteger();
        // Corners are cast to int, which truncates toward zero, so a corner at -40.5 becomes -40
        // while 40.5 becomes 40.
        BlockPos minPos = new BlockPos((int) box.f_82288_, (int) box.f_82289_, (int) box.f_82290_);
        BlockPos maxPos = new BlockPos((int) box.f_82291_, (int) box.f_82292_, (int) box.f_82293_);
        // Every position yielded between the two corners is read with m_8055_, so the cost grows
        // with the cube of the radius.
        for (BlockPos p : BlockPos.m_121940_(minPos, maxPos)) {
            BlockState s = level.m_8055_(p);
            if (s.m_60734_() == ModBlocks.TRASH_CAN.get()) trashCans.incrementAndGet();
        }

        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Within " + radius + " blocks: " + trashCans.get() + " trash cans"), false);
        return trashCans.get();
    }

    /**
     * Does no reloading itself: after the config gate it only sends a reply and returns 1.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> ctx) {
        if (!MelnevoConfig.WORLDGEN.debugCommands.get()) {
            ctx.getSource().m_81352_(Component.m_237113_("Debug commands disabled in config."));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Worldgen config will be re-read on next access. (ForgeConfigSpec is lazy-load.)"), true);
        return 1;
    }
}
