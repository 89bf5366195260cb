// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: only what this mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35937_;
    public boolean f_35938_ = true;
}
