/*
 * Registers the underground sound events for the Recycler and Conductor bosses in a deferred
 * register under melnevo, each through reg so that registry path and sound id match. Entries are
 * recorded while the class initialises and built only when the sound registration event runs, and
 * the fields then serve as the handles for playing them. The two boss groups share a shape: boot,
 * idle, hurt and death first, then each boss's remaining sounds.
 */
package com.melnevo.mod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Звуки подземелья и боссов.
 */
public final class ModUndergroundSounds {

    private ModUndergroundSounds() {}

    /**
     * Has to come before every reg call textually, since the fields below run reg during static
     * initialisation and would otherwise see this as null.
     */
    public static final DeferredRegister<SoundEvent> UNDERGROUND_SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melnevo");

    /**
     * Same scheme as ModTruckSounds.reg: the registry path equals the sound id under melnevo.
     * Duplicate names across either class would clash in the shared namespace.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // Sound ids live in the sound event registry, separate from entity types, so
        // melnevo:recycler_boss_idle never clashes with the entity id melnevo:recycler_boss.
        return UNDERGROUND_SOUNDS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation("melnevo", name)));
    }

    // ===== Босс "Переплавщик" =====
    public static final RegistryObject<SoundEvent> RECYCLER_BOOT      = reg("recycler_boss_boot");
    /**
     * Every Recycler id is recycler_boss_ plus the lower-case suffix of the field. For example,
     * RECYCLER_OVERHEAT is melnevo:recycler_boss_overheat.
     */
    public static final RegistryObject<SoundEvent> RECYCLER_IDLE      = reg("recycler_boss_idle");
    /**
     * Renaming a field here leaves its sound id alone, because only the string reaches the
     * registry and sounds.json.
     */
    public static final RegistryObject<SoundEvent> RECYCLER_HURT      = reg("recycler_boss_hurt");
    public static final RegistryObject<SoundEvent> RECYCLER_DEATH     = reg("recycler_boss_death");

    public static final RegistryObject<SoundEvent> RECYCLER_STEP      = reg("recycler_boss_step");
    public static final RegistryObject<SoundEvent> RECYCLER_CRUSH     = reg("recycler_boss_crush");
    public static final RegistryObject<SoundEvent> RECYCLER_SWEEP     = reg("recycler_boss_sweep");
    public static final RegistryObject<SoundEvent> RECYCLER_INTAKE    = reg("recycler_boss_intake");
    public static final RegistryObject<SoundEvent> RECYCLER_SHRED     = reg("recycler_boss_shred");
    public static final RegistryObject<SoundEvent> RECYCLER_VENT      = reg("recycler_boss_vent");
    public static final RegistryObject<SoundEvent> RECYCLER_SUMMON    = reg("recycler_boss_summon");
    public static final RegistryObject<SoundEvent> RECYCLER_OVERLOAD  = reg("recycler_boss_overload");
    public static final RegistryObject<SoundEvent> RECYCLER_MACHINERY = reg("recycler_boss_machinery");
    public static final RegistryObject<SoundEvent> RECYCLER_CONVEYOR  = reg("recycler_boss_conveyor");
    public static final RegistryObject<SoundEvent> RECYCLER_OVERHEAT  = reg("recycler_boss_overheat");
    public static final RegistryObject<SoundEvent> RECYCLER_EMERGENCY = reg("recycler_boss_emergency");
    /**
     * RECYCLER_ALARM and CONDUCTOR_ALARM share a suffix but not an id, because the boss prefix
     * differs: melnevo:recycler_boss_alarm versus melnevo:conductor_boss_alarm.
     */
    public static final RegistryObject<SoundEvent> RECYCLER_ALARM     = reg("recycler_boss_alarm");

    // ===== Босс "Машинист" =====
    public static final RegistryObject<SoundEvent> CONDUCTOR_BOOT     = reg("conductor_boss_boot");
    /**
     * Every Conductor id is conductor_boss_ plus the lower-case suffix of the field. For example,
     * CONDUCTOR_DERAIL is melnevo:conductor_boss_derail.
     */
    public static final RegistryObject<SoundEvent> CONDUCTOR_IDLE     = reg("conductor_boss_idle");
    public static final RegistryObject<SoundEvent> CONDUCTOR_HURT     = reg("conductor_boss_hurt");
    public static final RegistryObject<SoundEvent> CONDUCTOR_DEATH    = reg("conductor_boss_death");

    /**
     * Each line registers exactly one id. A new Conductor sound takes one reg call plus a
     * sounds.json entry with the same name, and that name must not already appear in
     * ModTruckSounds.
     */
    public static final RegistryObject<SoundEvent> CONDUCTOR_ROLL     = reg("conductor_boss_roll");
    public static final RegistryObject<SoundEvent> CONDUCTOR_HORN     = reg("conductor_boss_horn");
    public static final RegistryObject<SoundEvent> CONDUCTOR_CHARGE   = reg("conductor_boss_charge");
    public static final RegistryObject<SoundEvent> CONDUCTOR_BRAKE    = reg("conductor_boss_brake");
    public static final RegistryObject<SoundEvent> CONDUCTOR_REVERSE  = reg("conductor_boss_reverse");
    public static final RegistryObject<SoundEvent> CONDUCTOR_HAZARD   = reg("conductor_boss_hazard");
    public static final RegistryObject<SoundEvent> CONDUCTOR_BARRICADE= reg("conductor_boss_barricade");
    public static final RegistryObject<SoundEvent> CONDUCTOR_DOORS    = reg("conductor_boss_doors");
    public static final RegistryObject<SoundEvent> CONDUCTOR_ALARM    = reg("conductor_boss_alarm");
    public static final RegistryObject<SoundEvent> CONDUCTOR_ARC      = reg("conductor_boss_arc");
    public static final RegistryObject<SoundEvent> CONDUCTOR_BREACH   = reg("conductor_boss_breach");
    public static final RegistryObject<SoundEvent> CONDUCTOR_RUNAWAY  = reg("conductor_boss_runaway");
    public static final RegistryObject<SoundEvent> CONDUCTOR_DERAIL   = reg("conductor_boss_derail");
}
