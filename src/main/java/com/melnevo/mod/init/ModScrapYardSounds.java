/*
 * Registers forty-five scrap-yard sound events, in the melnevo namespace, through a private helper
 * that turns one string into both the registry name and the event's location. The fields fall into
 * groups for the yard, the four smaller mobs, the golem and the dumpster event. Nothing here plays
 * a sound; the fields are only handles that resolve once SCRAP_SOUNDS has been attached to the mod
 * event bus and processed.
 */
package com.melnevo.mod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Scrap-yard sound events, each registered under {@code melnevo:<name>}.
 *
 * <p>Kept as its own DeferredRegister rather than part of ModSounds.</p>
 */
public class ModScrapYardSounds {

    /**
     * Must stay above every field that calls reg, because static initialisation runs in textual
     * order and reg reads this register.
     */
    public static final DeferredRegister<SoundEvent> SCRAP_SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melnevo");

    /**
     * The registry name and the ResourceLocation path are the same string. For example,
     * reg("scrap_rat_bite") yields melnevo:scrap_rat_bite. Passing one name twice makes the
     * register reject the duplicate.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The lambda captures name, and the SoundEvent it builds is created only when the register
        // runs the supplier, not when reg returns.
        return SCRAP_SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", name)));
    }

    /**
     * These three carry a scrap_ prefix that their field names leave out, so YARD_AMBIENCE is
     * melnevo:scrap_yard_ambience.
     */
    public static final RegistryObject<SoundEvent> YARD_AMBIENCE  = reg("scrap_yard_ambience");
    public static final RegistryObject<SoundEvent> METAL_IMPACT  = reg("scrap_metal_impact");
    public static final RegistryObject<SoundEvent> METAL_BREAK   = reg("scrap_metal_break");

    /** Scrap rat. */
    public static final RegistryObject<SoundEvent> RAT_IDLE    = reg("scrap_rat_idle");
    /**
     * The rat group and the three groups after it each register five cues; the rat and the golem
     * are the only mobs with an emerge cue.
     */
    public static final RegistryObject<SoundEvent> RAT_HURT    = reg("scrap_rat_hurt");
    public static final RegistryObject<SoundEvent> RAT_DEATH   = reg("scrap_rat_death");
    public static final RegistryObject<SoundEvent> RAT_BITE    = reg("scrap_rat_bite");
    public static final RegistryObject<SoundEvent> RAT_EMERGE  = reg("scrap_rat_emerge");

    /** Bottle creeper. */
    public static final RegistryObject<SoundEvent> CREEPER_IDLE  = reg("bottle_creeper_idle");
    public static final RegistryObject<SoundEvent> CREEPER_HURT  = reg("bottle_creeper_hurt");
    public static final RegistryObject<SoundEvent> CREEPER_DEATH = reg("bottle_creeper_death");
    public static final RegistryObject<SoundEvent> CREEPER_PRIME = reg("bottle_creeper_prime");
    public static final RegistryObject<SoundEvent> CREEPER_BURST = reg("bottle_creeper_burst");

    /** Hostile recycling machine. */
    public static final RegistryObject<SoundEvent> MACHINE_IDLE   = reg("hostile_machine_idle");
    /**
     * These register as hostile_machine_*, which keeps them apart from the machine_* names in
     * ModSounds; both registers share the melnevo namespace, so the names there and here have to
     * stay distinct.
     */
    public static final RegistryObject<SoundEvent> MACHINE_HURT   = reg("hostile_machine_hurt");
    public static final RegistryObject<SoundEvent> MACHINE_DEATH  = reg("hostile_machine_death");
    public static final RegistryObject<SoundEvent> MACHINE_CHARGE = reg("hostile_machine_charge");
    public static final RegistryObject<SoundEvent> MACHINE_SLAM   = reg("hostile_machine_slam");

    /** Scrap guardian. */
    public static final RegistryObject<SoundEvent> GUARDIAN_IDLE  = reg("scrap_guardian_idle");
    public static final RegistryObject<SoundEvent> GUARDIAN_HURT  = reg("scrap_guardian_hurt");
    public static final RegistryObject<SoundEvent> GUARDIAN_DEATH = reg("scrap_guardian_death");
    public static final RegistryObject<SoundEvent> GUARDIAN_PUNCH = reg("scrap_guardian_punch");
    public static final RegistryObject<SoundEvent> GUARDIAN_RAGE  = reg("scrap_guardian_rage");

    /** Scrap golem. */
    public static final RegistryObject<SoundEvent> GOLEM_STEP    = reg("scrap_golem_step");
    /**
     * The golem group has eight cues, the largest of the mob groups, and is the only one with step
     * and enrage.
     */
    public static final RegistryObject<SoundEvent> GOLEM_IDLE    = reg("scrap_golem_idle");
    public static final RegistryObject<SoundEvent> GOLEM_HURT    = reg("scrap_golem_hurt");
    public static final RegistryObject<SoundEvent> GOLEM_ATTACK  = reg("scrap_golem_attack");
    public static final RegistryObject<SoundEvent> GOLEM_SLAM    = reg("scrap_golem_slam");
    public static final RegistryObject<SoundEvent> GOLEM_EMERGE  = reg("scrap_golem_emerge");
    public static final RegistryObject<SoundEvent> GOLEM_ENRAGE  = reg("scrap_golem_enrage");
    public static final RegistryObject<SoundEvent> GOLEM_DEATH   = reg("scrap_golem_death");

    /**
     * These dumpster and event cues are registered under names that differ from their field names.
     * For example, BOTTLE_RUMMAGE is melnevo:dumpster_rummage and LOOT_FOUND is
     * melnevo:scrap_loot_found.
     */
    public static final RegistryObject<SoundEvent> LOCK_OPEN     = reg("dumpster_lock_open");
    public static final RegistryObject<SoundEvent> LOCK_REFUSE   = reg("dumpster_lock_refuse");
    public static final RegistryObject<SoundEvent> CHAIN_MOVE    = reg("dumpster_chain_move");
    public static final RegistryObject<SoundEvent> CHAIN_FALL    = reg("dumpster_chain_fall");
    public static final RegistryObject<SoundEvent> HINGE_CREAK   = reg("dumpster_hinge_creak");
    public static final RegistryObject<SoundEvent> LID_OPEN      = reg("dumpster_lid_open");
    public static final RegistryObject<SoundEvent> LID_RATTLE    = reg("dumpster_lid_rattle");
    /**
     * Wave cues are split across two prefixes: the warning is dumpster_wave_warning while the
     * start and completion cues use scrap_wave_, so any lookup by name needs the registered
     * string.
     */
    public static final RegistryObject<SoundEvent> WAVE_WARNING  = reg("dumpster_wave_warning");
    public static final RegistryObject<SoundEvent> BOTTLE_RUMMAGE = reg("dumpster_rummage");
    public static final RegistryObject<SoundEvent> LOOT_FOUND    = reg("scrap_loot_found");
    public static final RegistryObject<SoundEvent> LOOT_RARE     = reg("scrap_loot_rare");
    public static final RegistryObject<SoundEvent> WAVE_START    = reg("scrap_wave_start");
    public static final RegistryObject<SoundEvent> WAVE_COMPLETE = reg("scrap_wave_complete");
    public static final RegistryObject<SoundEvent> EVENT_FAIL    = reg("scrap_event_fail");
}
