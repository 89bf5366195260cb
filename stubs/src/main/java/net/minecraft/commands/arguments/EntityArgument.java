// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: only what this mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** One player: a name, @s (the source) or @p / @r (nearest / random player on the server). */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** The selector text as typed; resolved when the command runs. */
    public record Selector(String text) {
    }

    private EntityArgument() {
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String text = ctx.getArgument(name, Selector.class).text();
        CommandSourceStack src = ctx.getSource();
        List<ServerPlayer> players = src.m_81377_() == null ? List.of() : src.m_81377_().m_6846_().m_11314_();
        ServerPlayer found = null;
        switch (text) {
            case "@s" -> found = src.m_230896_();
            case "@p" -> {
                Vec3 at = src.m_81371_();
                double best = Double.MAX_VALUE;
                for (ServerPlayer p : players) {
                    double dx = p.m_20185_() - at.f_82479_, dy = p.m_20186_() - at.f_82480_, dz = p.m_20189_() - at.f_82481_;
                    double d = dx * dx + dy * dy + dz * dz;
                    if (d < best) {
                        best = d;
                        found = p;
                    }
                }
            }
            case "@r" -> found = players.isEmpty() ? null : players.get((int) (Math.random() * players.size()));
            default -> {
                // Only names are compared; the game also resolves a typed UUID to its player.
                for (ServerPlayer p : players) {
                    if (p.m_7755_().getString().equalsIgnoreCase(text)) found = p;
                }
            }
        }
        if (found == null) throw Errors.create("No player was found");
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.canRead() ? String.valueOf(reader.read()) : "";
            // Only @s, @p and @r are accepted and bracketed options are not parsed, so
            // @a[limit=1], which the game accepts as one player, fails here with this message.
            if (!kind.equals("s") && !kind.equals("p") && !kind.equals("r")) {
                reader.setCursor(start);
                throw Errors.create(reader, "Only one player is allowed, but the provided selector allows more than one");
            }
            return new Selector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw Errors.create(reader, "Invalid name or UUID");
        return new Selector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only player names are offered; the game also suggests selectors such as @p to sources
        // permitted to use them.
        if (context.getSource() instanceof CommandSourceStack src && src.m_81377_() != null) {
            return SharedSuggestionProvider.m_82981_(src.m_81377_().m_6846_().m_11314_().stream()
                    .map(p -> p.m_7755_().getString()), builder);
        }
        return Suggestions.empty();
    }
}
