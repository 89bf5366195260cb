package com.melnevo.mod.init;

import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Boss-arena sound events: six cues per boss (wake, idle, attack, step, hurt,
 * death), each registered as {@code melnevo:<bossId>_<suffix>}.
 */
public final class ModSiteSounds
{
    private ModSiteSounds() {}

    public static final DeferredRegister<SoundEvent> SITE_SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melnevo");

    /** A cue kind; its suffix is appended to the boss id to form the event name. */
    public enum Cue
    {
        WAKE("wake"),
        IDLE("idle"),
        ATTACK("attack"),
        STEP("step"),
        HURT("hurt"),
        DEATH("death");

        private final String suffix;
        Cue(String suffix) { this.suffix = suffix; }
        public String suffix() { return suffix; }
    }

    /** {@code "{bossId}_{suffix}"} → event. */
    private static final Map<String, RegistryObject<SoundEvent>> EVENTS = new HashMap<>();

    /**
     * Every boss gets all six cues, giving values().length × 6 events, each named like <id>_wake.
     * Two bosses with the same id would register one name twice, and the register rejects that.
     */
    static
    {
        for (SiteBoss boss : SiteBoss.values())
            for (Cue cue : Cue.values())
            {
                String name = boss.id() + "_" + cue.suffix();
                EVENTS.put(name, SITE_SOUNDS.register(name, () ->
                    SoundEvent.m_262824_(new ResourceLocation("melnevo", name))));
            }
    }

    /** The registered event for one boss/cue pair. */
    public static SoundEvent get(SiteBoss boss, Cue cue)
    {
        // Every boss/cue pair is filled in the static block, so the map lookup never misses. The
        // final get() throws if called before sound events are registered.
        return EVENTS.get(boss.id() + "_" + cue.suffix()).get();
    }
}
