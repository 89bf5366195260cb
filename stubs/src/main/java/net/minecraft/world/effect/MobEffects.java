// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19596_ = effect(1, "speed");
    public static final MobEffect f_19597_ = effect(2, "slowness");
    public static final MobEffect f_19598_ = effect(3, "haste");
    public static final MobEffect f_19599_ = effect(4, "mining_fatigue");
    public static final MobEffect f_19600_ = effect(5, "strength");
    public static final MobEffect f_19603_ = effect(8, "jump_boost");
    public static final MobEffect f_19604_ = effect(9, "nausea");
    public static final MobEffect f_19605_ = effect(10, "regeneration");
    public static final MobEffect f_19606_ = effect(11, "resistance");
    public static final MobEffect f_19607_ = effect(12, "fire_resistance");
    public static final MobEffect f_19608_ = effect(13, "water_breathing");
    public static final MobEffect f_19611_ = effect(16, "night_vision");
    public static final MobEffect f_19617_ = effect(22, "absorption");
    public static final MobEffect f_19619_ = effect(24, "glowing");

    /** Vanilla effects are registered when the game starts, as minecraft:id under the game's numeric id. */
    private static MobEffect effect(int number, String id) {
        return BuiltInRegistries.f_256974_.register(number, new ResourceLocation("minecraft", id), new MobEffect("effect.minecraft." + id));
    }
}
