// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: only what this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // Starts at the origin, yaw 0; Minecraft uses the shared spawn.
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }
}
