/*
 * Registers twenty recycling-machine and factory sound events on one register and provides one
 * helper that picks among three of them by material flags and plays the chosen sound at a block
 * position. Each field spells out its name twice, once as the registry name and once as the
 * ResourceLocation path. The helper reads its events through get(), so it can only run after
 * SOUNDS has been processed.
 */
package com.melnevo.mod.init;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * This is one of several sound registers, all in the melnevo namespace. It must be put on the
     * mod event bus on its own, and it stays above the fields below, which read it during static
     * initialisation.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melnevo");

    /**
     * On every line the registry name and the ResourceLocation path are identical; a change to one
     * needs the same change to the other so the registry entry and the event's location keep
     * matching.
     */
    public static final RegistryObject<SoundEvent> MACHINE_STARTUP  = SOUNDS.register("machine_startup",  () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "machine_startup")));
    public static final RegistryObject<SoundEvent> MACHINE_SHUTDOWN = SOUNDS.register("machine_shutdown", () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "machine_shutdown")));
    public static final RegistryObject<SoundEvent> BOTTLE_INSERT    = SOUNDS.register("bottle_insert",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "bottle_insert")));
    public static final RegistryObject<SoundEvent> BOTTLE_CRUSH     = SOUNDS.register("bottle_crush",     () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "bottle_crush")));
    public static final RegistryObject<SoundEvent> PAYOUT_COINS     = SOUNDS.register("payout_coins",     () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "payout_coins")));
    public static final RegistryObject<SoundEvent> PAYOUT_RECEIPT   = SOUNDS.register("payout_receipt",   () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "payout_receipt")));
    public static final RegistryObject<SoundEvent> MACHINE_ERROR    = SOUNDS.register("machine_error",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "machine_error")));
    public static final RegistryObject<SoundEvent> MACHINE_JAM      = SOUNDS.register("machine_jam",      () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "machine_jam")));
    public static final RegistryObject<SoundEvent> MACHINE_CLEAN    = SOUNDS.register("machine_clean",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "machine_clean")));
    public static final RegistryObject<SoundEvent> STREAK_BONUS     = SOUNDS.register("streak_bonus",     () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "streak_bonus")));
    public static final RegistryObject<SoundEvent> MEGA_STREAK      = SOUNDS.register("mega_streak",      () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "mega_streak")));
    /**
     * GLASS_CLINK, PLASTIC_IMPACT and ALUMINIUM_CAN are the three events that playMaterialImpact
     * chooses between.
     */
    public static final RegistryObject<SoundEvent> GLASS_CLINK      = SOUNDS.register("glass_clink",      () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "glass_clink")));
    public static final RegistryObject<SoundEvent> PLASTIC_IMPACT   = SOUNDS.register("plastic_impact",   () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "plastic_impact")));
    public static final RegistryObject<SoundEvent> ALUMINIUM_CAN    = SOUNDS.register("aluminium_can",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "aluminium_can")));
    public static final RegistryObject<SoundEvent> SCANNER_BEEP     = SOUNDS.register("scanner_beep",     () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "scanner_beep")));
    public static final RegistryObject<SoundEvent> MOTOR_LOOP       = SOUNDS.register("motor_loop",       () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "motor_loop")));
    public static final RegistryObject<SoundEvent> HYDRAULICS       = SOUNDS.register("hydraulics",       () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "hydraulics")));
    public static final RegistryObject<SoundEvent> CONVEYOR_MOVE    = SOUNDS.register("conveyor_move",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "conveyor_move")));
    public static final RegistryObject<SoundEvent> RECEIPT_PRINT    = SOUNDS.register("receipt_print",    () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "receipt_print")));
    public static final RegistryObject<SoundEvent> FACTORY_AMBIENCE = SOUNDS.register("factory_ambience", () -> SoundEvent.m_262824_(new ResourceLocation("melnevo", "factory_ambience")));

    /** Play an impact that matches the item's material.
        mats[1] = can, mats[2] = plastic; otherwise glass. Needs at least 3 entries. */
    public static void playMaterialImpact(Level level,
                                          BlockPos pos,
                                          boolean[] mats) {
        // A null level, a null array or an array shorter than three returns without playing
        // anything; pos itself is not checked here.
        if (level == null || mats == null || mats.length < 3) return;
        RegistryObject<SoundEvent> snd;
        // mats[1] is tested first, so {false, true, true} plays the can sound, and mats[0] is
        // never read: {true, false, false} falls through to the glass clink.
        if (mats[1])      snd = ALUMINIUM_CAN;
        else if (mats[2]) snd = PLASTIC_IMPACT;
        else              snd = GLASS_CLINK;
        // The first argument is null, and the last is 0.95 plus 0.12 times the value from
        // m_188501_; a value of 0.5 gives 0.95 + 0.06 = 1.01.
        level.m_5594_(null, pos, snd.get(),
            SoundSource.BLOCKS, 0.75F, 0.95F + (level.m_213780_().m_188501_() * 0.12F));
    }
}
