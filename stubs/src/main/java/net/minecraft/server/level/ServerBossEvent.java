// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent: only what this mod calls.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/** A boss bar with the players who see it; visibility is kept as data. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private final Set<ServerPlayer> unmodifiablePlayers = Collections.unmodifiableSet(players);
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(Mth.m_14036_(progress, 0.0F, 1.0F));
    }

    public void m_6543_(ServerPlayer player) {
        // This stub records the bar as sent even while it is hidden, where Minecraft sends a
        // player nothing until the bar is visible.
        if (players.add(player)) player.bossBars.add(this);
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) player.bossBars.remove(this);
    }

    public void m_7706_() {
        for (ServerPlayer p : players) p.bossBars.remove(this);
        players.clear();
    }

    public boolean m_8323_() {
        return visible;
    }

    public void m_8321_(boolean visible) {
        this.visible = visible;
    }

    public Collection<ServerPlayer> m_8324_() {
        return unmodifiablePlayers;
    }
}
