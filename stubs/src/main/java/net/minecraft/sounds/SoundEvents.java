// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds the mod plays; ids are placeholders since sound is a no-op. */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11670_ = of("f_11670_");
    public static final SoundEvent f_11671_ = of("f_11671_");
    public static final SoundEvent f_11677_ = of("f_11677_");
    public static final SoundEvent f_11699_ = of("f_11699_");
    public static final SoundEvent f_11713_ = of("f_11713_");
    public static final SoundEvent f_11739_ = of("f_11739_");
    public static final SoundEvent f_11764_ = of("f_11764_");
    public static final SoundEvent f_11765_ = of("f_11765_");
    public static final SoundEvent f_11769_ = of("f_11769_");
    public static final SoundEvent f_11770_ = of("f_11770_");
    public static final SoundEvent f_11772_ = of("f_11772_");
    public static final SoundEvent f_11785_ = of("f_11785_");
    public static final SoundEvent f_11787_ = of("f_11787_");
    public static final SoundEvent f_11788_ = of("f_11788_");
    public static final SoundEvent f_11789_ = of("f_11789_");
    public static final SoundEvent f_11791_ = of("f_11791_");
    public static final SoundEvent f_11792_ = of("f_11792_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11860_ = of("f_11860_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11874_ = of("f_11874_");
    public static final SoundEvent f_11907_ = of("f_11907_");
    public static final SoundEvent f_11911_ = of("f_11911_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_11917_ = of("f_11917_");
    public static final SoundEvent f_11919_ = of("f_11919_");
    public static final SoundEvent f_11932_ = of("f_11932_");
    public static final SoundEvent f_11942_ = of("f_11942_");
    public static final SoundEvent f_11951_ = of("f_11951_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_11985_ = of("f_11985_");
    public static final SoundEvent f_11986_ = of("f_11986_");
    public static final SoundEvent f_11987_ = of("f_11987_");
    public static final SoundEvent f_11993_ = of("f_11993_");
    public static final SoundEvent f_11997_ = of("f_11997_");
    public static final SoundEvent f_12008_ = of("f_12008_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12055_ = of("f_12055_");
    public static final SoundEvent f_12057_ = of("f_12057_");
    public static final SoundEvent f_12059_ = of("f_12059_");
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(of("f_12210_"));
    public static final Holder.Reference<SoundEvent> f_12214_ = new Holder.Reference<>(of("f_12214_"));
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12311_ = of("f_12311_");
    public static final Holder.Reference<SoundEvent> f_12355_ = new Holder.Reference<>(of("f_12355_"));
    public static final SoundEvent f_12356_ = of("f_12356_");
    public static final SoundEvent f_12359_ = of("f_12359_");
    public static final SoundEvent f_12360_ = of("f_12360_");
    public static final SoundEvent f_12388_ = of("f_12388_");
    public static final SoundEvent f_12419_ = of("f_12419_");
    public static final SoundEvent f_12420_ = of("f_12420_");
    public static final SoundEvent f_12421_ = of("f_12421_");
    public static final SoundEvent f_12447_ = of("f_12447_");
    public static final SoundEvent f_12473_ = of("f_12473_");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(of("f_12490_"));
    public static final SoundEvent f_12493_ = of("f_12493_");
    public static final SoundEvent f_12496_ = of("f_12496_");
    public static final SoundEvent f_12497_ = of("f_12497_");
    public static final SoundEvent f_12507_ = of("f_12507_");
    public static final SoundEvent f_12509_ = of("f_12509_");
    public static final SoundEvent f_12510_ = of("f_12510_");
    public static final SoundEvent f_12513_ = of("f_12513_");
    public static final SoundEvent f_12540_ = of("f_12540_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12571_ = of("f_12571_");
    public static final SoundEvent f_12574_ = of("f_12574_");
    public static final SoundEvent f_12591_ = of("f_12591_");
    public static final SoundEvent f_12617_ = of("f_12617_");
    public static final SoundEvent f_12618_ = of("f_12618_");
    public static final SoundEvent f_12621_ = of("f_12621_");
    public static final SoundEvent f_12622_ = of("f_12622_");
    public static final SoundEvent f_12624_ = of("f_12624_");
    public static final SoundEvent f_144133_ = of("f_144133_");
    public static final SoundEvent f_144243_ = of("f_144243_");
    public static final SoundEvent f_215750_ = of("f_215750_");

    private SoundEvents() {
    }

    /**
     * Ids here are built from the field name under the minecraft namespace, so they never match
     * the game's own sound ids, and code that compares or looks up a sound by id sees other values
     * than in the game.
     */
    private static SoundEvent of(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", "vanilla." + name));
    }
}
