// Stand-in for Minecraft's net.minecraft.world.entity.MobType: only what this mod calls.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21642_ = new MobType();
}
