// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19596_ = effect("speed");
    public static final MobEffect f_19597_ = effect("slowness");
    public static final MobEffect f_19598_ = effect("haste");
    public static final MobEffect f_19599_ = effect("mining_fatigue");
    public static final MobEffect f_19600_ = effect("strength");
    public static final MobEffect f_19603_ = effect("jump_boost");
    public static final MobEffect f_19604_ = effect("nausea");
    public static final MobEffect f_19605_ = effect("regeneration");
    public static final MobEffect f_19606_ = effect("resistance");
    public static final MobEffect f_19607_ = effect("fire_resistance");
    public static final MobEffect f_19608_ = effect("water_breathing");
    public static final MobEffect f_19611_ = effect("night_vision");
    public static final MobEffect f_19617_ = effect("absorption");
    public static final MobEffect f_19619_ = effect("glowing");

    /** Vanilla effects are registered when the game starts, as minecraft:id. */
    private static MobEffect effect(String id) {
        return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", id), new MobEffect("effect.minecraft." + id));
    }
}
