// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType: only what this mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, STRUCTURE, MOB_SUMMONED, EVENT, SPAWN_EGG, COMMAND
}
