/*
 * Registers the truck event's sound events in one deferred register under melnevo, each entry
 * going through reg so that the registry path and the sound's own id are the same string. The
 * fields are grouped by use: the truck itself, its crew and foreman mobs, event atmosphere and
 * cargo. Nothing is built until the sound registration event runs the stored suppliers, and after
 * that the fields are the handles used to look the sounds up.
 */
package com.melnevo.mod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Звуки эвента с грузовиком.
 */
public final class ModTruckSounds {

    private ModTruckSounds() {}

    /**
     * Must stay above the fields that call reg, because they run during static initialisation in
     * textual order and would hit a null register if this came later.
     */
    public static final DeferredRegister<SoundEvent> TRUCK_SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melnevo");

    /**
     * The name is used both as the registry path and as the ResourceLocation of the event, so each
     * id matches its sounds.json key. For example, reg("truck_horn") gives melnevo:truck_horn. A
     * name must not repeat here or in UNDERGROUND_SOUNDS, which shares the namespace.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The lambda captures name, so each supplier builds its own SoundEvent when Forge runs it,
        // not when reg is called.
        return TRUCK_SOUNDS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation("melnevo", name)));
    }

    // ===== Грузовик =====
    public static final RegistryObject<SoundEvent> TRUCK_ENGINE_START = reg("truck_engine_start");
    /**
     * The id comes only from the string, not from the field name. Renaming TRUCK_ENGINE_IDLE
     * leaves melnevo:truck_engine_idle unchanged, while editing the string needs a matching
     * sounds.json key.
     */
    public static final RegistryObject<SoundEvent> TRUCK_ENGINE_IDLE  = reg("truck_engine_idle");
    public static final RegistryObject<SoundEvent> TRUCK_ENGINE_REV   = reg("truck_engine_rev");
    public static final RegistryObject<SoundEvent> TRUCK_ENGINE_STOP  = reg("truck_engine_stop");
    public static final RegistryObject<SoundEvent> TRUCK_BRAKES       = reg("truck_brakes");
    public static final RegistryObject<SoundEvent> TRUCK_HORN         = reg("truck_horn");
    public static final RegistryObject<SoundEvent> TRUCK_HYDRAULICS   = reg("truck_hydraulics");
    public static final RegistryObject<SoundEvent> TRUCK_DOOR_OPEN    = reg("truck_door_open");
    public static final RegistryObject<SoundEvent> TRUCK_DOOR_CLOSE   = reg("truck_door_close");
    public static final RegistryObject<SoundEvent> TRUCK_METAL_IMPACT = reg("truck_metal_impact");
    public static final RegistryObject<SoundEvent> TRUCK_WARNING_BEEP = reg("truck_warning_beep");
    public static final RegistryObject<SoundEvent> TRUCK_LOCK_TURN    = reg("truck_lock_turn");
    /**
     * Adding a truck sound takes one reg call here plus a sounds.json entry under the same name,
     * and that name must not already be used in UNDERGROUND_SOUNDS.
     */
    public static final RegistryObject<SoundEvent> TRUCK_KEY_INSERT   = reg("truck_key_insert");
    public static final RegistryObject<SoundEvent> TRUCK_STORAGE_OPEN = reg("truck_storage_open");

    // ===== Мобы грузовика =====
    public static final RegistryObject<SoundEvent> CREW_IDLE   = reg("truck_crew_idle");
    /**
     * CREW_* ids gain a truck_crew_ prefix. For example, CREW_HURT maps to melnevo:truck_crew_hurt.
     */
    public static final RegistryObject<SoundEvent> CREW_HURT   = reg("truck_crew_hurt");
    public static final RegistryObject<SoundEvent> CREW_DEATH  = reg("truck_crew_death");
    public static final RegistryObject<SoundEvent> CREW_ATTACK = reg("truck_crew_attack");
    public static final RegistryObject<SoundEvent> CREW_STEP   = reg("truck_crew_step");

    /**
     * Foreman ids use a truck_foreman_ prefix rather than the crew one, so FOREMAN_WHISTLE is
     * melnevo:truck_foreman_whistle.
     */
    public static final RegistryObject<SoundEvent> FOREMAN_IDLE   = reg("truck_foreman_idle");
    public static final RegistryObject<SoundEvent> FOREMAN_HURT   = reg("truck_foreman_hurt");
    public static final RegistryObject<SoundEvent> FOREMAN_DEATH  = reg("truck_foreman_death");
    public static final RegistryObject<SoundEvent> FOREMAN_SHOUT  = reg("truck_foreman_shout");
    public static final RegistryObject<SoundEvent> FOREMAN_SLAM   = reg("truck_foreman_slam");
    public static final RegistryObject<SoundEvent> FOREMAN_THROW  = reg("truck_foreman_throw");
    public static final RegistryObject<SoundEvent> FOREMAN_WHISTLE = reg("truck_foreman_whistle");

    // ===== Атмосфера эвента =====
    public static final RegistryObject<SoundEvent> EVENT_BOTTLE_PICKUP   = reg("truck_bottle_pickup");
    /**
     * EVENT_* ids drop the EVENT word. For example, EVENT_DISTANT_ENGINE is
     * melnevo:truck_distant_engine, and EVENT_START is melnevo:truck_event_start.
     */
    public static final RegistryObject<SoundEvent> EVENT_DISTANT_ENGINE  = reg("truck_distant_engine");
    public static final RegistryObject<SoundEvent> EVENT_VILLAGE_WARNING = reg("truck_village_warning");
    public static final RegistryObject<SoundEvent> EVENT_START           = reg("truck_event_start");
    public static final RegistryObject<SoundEvent> EVENT_BOSS_STINGER    = reg("truck_boss_stinger");
    /**
     * Like EVENT_START, this one keeps the event word: EVENT_VICTORY is
     * melnevo:truck_event_victory, not melnevo:truck_victory.
     */
    public static final RegistryObject<SoundEvent> EVENT_VICTORY         = reg("truck_event_victory");
    public static final RegistryObject<SoundEvent> EVENT_LOOT_FOUND      = reg("truck_loot_found");

    // ===== Кузов =====
    public static final RegistryObject<SoundEvent> CARGO_GLASS      = reg("truck_cargo_glass");
    /**
     * CARGO_* ids carry a truck_cargo_ prefix, and the spelling is part of the id, so
     * CARGO_ALUMINIUM needs the key truck_cargo_aluminium in sounds.json.
     */
    public static final RegistryObject<SoundEvent> CARGO_PLASTIC    = reg("truck_cargo_plastic");
    public static final RegistryObject<SoundEvent> CARGO_ALUMINIUM  = reg("truck_cargo_aluminium");
}
