/*
 * Declares five hostile mob types on a dedicated entity register and hands each its attributes
 * when the attribute creation event fires. Each entry holds a lambda, so its builder chain runs
 * only when the register is processed, and SCRAP_ENTITIES has to be attached to the mod event bus
 * for that to happen. registerAttributes reads every type through get(), so it depends on those
 * types already being registered when the event reaches it.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.scrapyard.BottleCreeperEntity;
import com.melnevo.mod.entity.scrapyard.RecyclingMachineEntity;
import com.melnevo.mod.entity.scrapyard.ScrapGolemEntity;
import com.melnevo.mod.entity.scrapyard.ScrapGuardianEntity;
import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Scrap-yard hostile mob types + their attribute creation.
 *
 * <p>Uses its own entity DeferredRegister; each mob type gets its attributes
 * from its own class's static {@code createAttributes()}.</p>
 */
public class ModScrapYardEntities {
    /**
     * Declared above the mob fields because static fields initialise in textual order, and each of
     * them calls register on this object during that initialisation.
     */
    public static final DeferredRegister<EntityType<?>> SCRAP_ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melnevo");

    /** Small scrap rat. */
    public static final RegistryObject<EntityType<ScrapRatEntity>> SCRAP_RAT =
        SCRAP_ENTITIES.register("scrap_rat", () ->
            EntityType.Builder.<ScrapRatEntity>m_20704_(ScrapRatEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 0.5F)
                .m_20702_(8)
                .m_20712_("scrap_rat"));

    /**
     * The registry name and the string passed to m_20712_ are the same literal for every type
     * here; a rename needs the same change in both places.
     */
    public static final RegistryObject<EntityType<BottleCreeperEntity>> BOTTLE_CREEPER =
        SCRAP_ENTITIES.register("bottle_creeper", () ->
            EntityType.Builder.<BottleCreeperEntity>m_20704_(BottleCreeperEntity::new, MobCategory.MONSTER)
                .m_20699_(0.7F, 1.6F)
                .m_20702_(8)
                .m_20712_("bottle_creeper"));

    /**
     * The m_20702_ argument rises across the five types: 8 for the rat and the creeper, 10 here,
     * 12 for the guardian and 16 for the golem.
     */
    public static final RegistryObject<EntityType<RecyclingMachineEntity>> RECYCLING_MACHINE =
        SCRAP_ENTITIES.register("recycling_machine", () ->
            EntityType.Builder.<RecyclingMachineEntity>m_20704_(RecyclingMachineEntity::new, MobCategory.MONSTER)
                .m_20699_(1.2F, 2.0F)
                .m_20702_(10)
                .m_20712_("recycling_machine"));

    /**
     * The two float pairs passed to m_20699_ grow from 0.6 by 0.5 for the rat to 2.4 by 4.6 for
     * the golem; only the golem's chain adds m_20719_().
     */
    public static final RegistryObject<EntityType<ScrapGuardianEntity>> SCRAP_GUARDIAN =
        SCRAP_ENTITIES.register("scrap_guardian", () ->
            EntityType.Builder.<ScrapGuardianEntity>m_20704_(ScrapGuardianEntity::new, MobCategory.MONSTER)
                .m_20699_(1.4F, 2.9F)
                .m_20702_(12)
                .m_20712_("scrap_guardian"));

    /** The largest scrap mob; fire immune. */
    public static final RegistryObject<EntityType<ScrapGolemEntity>> SCRAP_GOLEM =
        SCRAP_ENTITIES.register("scrap_golem", () ->
            EntityType.Builder.<ScrapGolemEntity>m_20704_(ScrapGolemEntity::new, MobCategory.MONSTER)
                .m_20699_(2.4F, 4.6F)
                .m_20719_()
                .m_20702_(16)
                .m_20712_("scrap_golem"));

    /**
     * Hand every scrap mob its attributes, one {@code put} per type.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each type is paired with its own class's createAttributes(), and m_22265_() is called on
        // every result before it is put. A new mob type added above needs its own line here as
        // well.
        event.put(SCRAP_RAT.get(),         ScrapRatEntity.createAttributes().m_22265_());
        event.put(BOTTLE_CREEPER.get(),    BottleCreeperEntity.createAttributes().m_22265_());
        event.put(RECYCLING_MACHINE.get(), RecyclingMachineEntity.createAttributes().m_22265_());
        event.put(SCRAP_GUARDIAN.get(),    ScrapGuardianEntity.createAttributes().m_22265_());
        event.put(SCRAP_GOLEM.get(),       ScrapGolemEntity.createAttributes().m_22265_());
    }
}
