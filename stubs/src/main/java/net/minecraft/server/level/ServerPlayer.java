// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkHooks;

/** A player on the server; every message sent to it is kept in {@link #messages}. */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();
    /** The boss bars this player's client has been sent (added and not yet removed). */
    public final java.util.Set<ServerBossEvent> bossBars = new java.util.LinkedHashSet<>();
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // The action-bar flag is ignored in this stub, so action-bar text lands with chat
        // messages, where Minecraft shows it above the hotbar instead of in chat.
        messages.add(message);
    }

    /** Opens the menu on this side and, through the same path as Forge's, its screen on the client side. */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        AbstractContainerMenu before = this.f_36096_;
        NetworkHooks.openScreen(this, provider, buf -> { });
        return this.f_36096_ != before ? OptionalInt.of(this.f_36096_.f_38840_) : OptionalInt.empty();
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    @Override
    public void m_36246_(Stat<?> stat) {
        stats.m_13023_(this, stat, 1);
    }

    /**
     * Does nothing in this stub, where Minecraft sends the sound to this player's client alone.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Moves the player to the spot; into another level too (the old level lets go of it). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    /** Commands typed by this player run from here; their feedback lands in {@link #messages}. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), permissionLevel, m_7755_().getString(), m_5446_(),
                f_8924_, this);
    }

    /** Operator level (0 = none, 4 = owner); the host sets it at login, commands the player runs carry it. */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public int permissionLevel() {
        return permissionLevel;
    }

    public boolean m_143403_(GameType type) {
        if (this.gameType == type) return false;
        this.gameType = type;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35938_ = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        return true;
    }
}
