// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.BlockPosArgument: only what this mod calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** "x y z" where each part is a number or "~offset" relative to the source position. */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    /** Three parts; relative[i] means value[i] is added to the source position. */
    public record Coordinates(double[] value, boolean[] relative) {
        BlockPos resolve(Vec3 base) {
            double[] b = {base.f_82479_, base.f_82480_, base.f_82481_};
            double[] r = new double[3];
            for (int i = 0; i < 3; i++) r[i] = relative[i] ? b[i] + value[i] : value[i];
            return BlockPos.m_274561_(r[0], r[1], r[2]);
        }
    }

    private BlockPosArgument() {
    }

    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    public static BlockPos m_264582_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, Coordinates.class).resolve(ctx.getSource().m_81371_());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw Errors.create(reader, "Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            // Local '^' coordinates, which the game accepts, are not handled here, so they fail
            // when read as an integer.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                relative[i] = true;
                value[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
            } else if (reader.canRead() && reader.peek() != ' ') {
                value[i] = reader.readInt();
            } else {
                reader.setCursor(start);
                throw Errors.create(reader, "Incomplete (expected 3 coordinates)");
            }
        }
        return new Coordinates(value, relative);
    }
}
