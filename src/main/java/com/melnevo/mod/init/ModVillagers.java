/*
 * Registers three villager professions, each tied to its own point-of-interest type built from one
 * mod block's states. POI types and professions sit in two deferred registers, and a profession
 * finds its workplace through a ResourceKey built from the same melnevo id its POI is registered
 * under. Both registers must be attached to the mod event bus for these entries to exist.
 */
package com.melnevo.mod.init;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModVillagers {

    // POI
    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(ForgeRegistries.POI_TYPES, "melnevo");

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "melnevo");

    // --- Клерк ---
    public static final ResourceKey<PoiType> CLERK_POI_KEY =
            ResourceKey.m_135785_(Registries.f_256805_,
                    new ResourceLocation("melnevo", "clerk_poi"));

    /**
     * ModBlocks.SHOP.get() runs inside the supplier, so the block is read at POI registration, not
     * when this class loads.
     */
    public static final RegistryObject<PoiType> CLERK_POI =
            POI_TYPES.register("clerk_poi", () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.SHOP.get().m_49965_().m_61056_()),
                    1, 1));

    /**
     * Both predicates compare against CLERK_POI_KEY, whose path clerk_poi is the same as the
     * POI_TYPES registration path above. If those two strings drift apart, the profession matches
     * no POI.
     */
    public static final RegistryObject<VillagerProfession> CLERK =
            PROFESSIONS.register("clerk", () -> new VillagerProfession(
                    "clerk",
                    poi -> poi.m_203565_(CLERK_POI_KEY),
                    poi -> poi.m_203565_(CLERK_POI_KEY),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12571_));

    // --- Полицейский ---
    public static final ResourceKey<PoiType> POLICE_POI_KEY =
            ResourceKey.m_135785_(Registries.f_256805_,
                    new ResourceLocation("melnevo", "police_poi"));

    /**
     * Same pattern as the clerk, with DEPOSIT_MACHINE as the block, and police_poi appears both
     * here and in POLICE_POI_KEY.
     */
    public static final RegistryObject<PoiType> POLICE_POI =
            POI_TYPES.register("police_poi", () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.DEPOSIT_MACHINE.get().m_49965_().m_61056_()),
                    1, 1));

    public static final RegistryObject<VillagerProfession> POLICE =
            PROFESSIONS.register("police", () -> new VillagerProfession(
                    "police",
                    poi -> poi.m_203565_(POLICE_POI_KEY),
                    poi -> poi.m_203565_(POLICE_POI_KEY),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12510_));

    // --- Хакер ---
    public static final ResourceKey<PoiType> HACKER_POI_KEY =
            ResourceKey.m_135785_(Registries.f_256805_,
                    new ResourceLocation("melnevo", "hacker_poi"));

    public static final RegistryObject<PoiType> HACKER_POI =
            POI_TYPES.register("hacker_poi", () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.ELECTRONICS_WORKBENCH.get().m_49965_().m_61056_()),
                    1, 1));

    /**
     * The profession name passed to the constructor matches the registry path, hacker, as with
     * clerk and police.
     */
    public static final RegistryObject<VillagerProfession> HACKER =
            PROFESSIONS.register("hacker", () -> new VillagerProfession(
                    "hacker",
                    poi -> poi.m_203565_(HACKER_POI_KEY),
                    poi -> poi.m_203565_(HACKER_POI_KEY),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12574_));

}
