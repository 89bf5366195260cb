// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: only what this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players logged in to the server, in join order. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Stand-in for a login: the player joins the list and PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Stand-in for a respawn (after death, or back from the End when keepEverything): a new player entity with
     * the same profile takes the old one's place at the level's spawn. The old player is discarded first (its
     * capabilities invalidated), then Clone is posted, then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.m_284548_();
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerPlayer fresh = new ServerPlayer(old.f_8924_, level, old.m_36316_());
        fresh.setPermissionLevel(old.permissionLevel());
        fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        int at = players.indexOf(old);
        if (at >= 0) players.set(at, fresh); else players.add(fresh);
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }

    /** Stand-in for a logout or a player replaced on respawn. */
    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_5661_(message, overlay);
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }
}
