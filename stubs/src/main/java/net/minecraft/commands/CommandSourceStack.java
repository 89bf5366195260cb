// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command, where, and with which permission level. Feedback goes to the player's
 * message list when the entity is a ServerPlayer, else to the sink (console).
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource sink;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource sink, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.sink = sink;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw Errors.create("A player is required to run this command here");
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public Vec3 m_81371_() {
        return position;
    }

    /**
     * The broadcast flag is ignored; the game also relays the message to operators when it is
     * true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        deliver(message.get());
    }

    public void m_81352_(Component message) {
        deliver(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void deliver(Component message) {
        // Player feedback is appended to the stub player's messages list instead of being sent as
        // a system message.
        if (entity instanceof ServerPlayer p) {
            p.messages.add(message);
        } else if (sink != null) {
            sink.m_213846_(message);
        }
    }
}
