// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy: only what this mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
