/*
 * Registers the two underground boss entity types in their own deferred register and supplies
 * their default attributes when Forge's attribute creation event fires. Both types are MONSTER,
 * and both get attributes.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.underground.ConductorBossEntity;
import com.melnevo.mod.entity.underground.RecyclerBossEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Регистрация боссов подземелья. */
public final class ModUndergroundEntities {

    private ModUndergroundEntities() {}

    /**
     * Shares ENTITY_TYPES and the melnevo namespace with TRUCK_ENTITIES, so boss ids must not
     * collide with truck ids.
     */
    public static final DeferredRegister<EntityType<?>> UNDERGROUND_ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melnevo");

    /**
     * Built lazily by the supplier at entity type registration. The string passed to the builder's
     * last call repeats the registry path recycler_boss, so the two change together.
     */
    public static final RegistryObject<EntityType<RecyclerBossEntity>> RECYCLER_BOSS =
            UNDERGROUND_ENTITIES.register("recycler_boss", () ->
                    EntityType.Builder.<RecyclerBossEntity>m_20704_(RecyclerBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(3.4F, 4.4F)
                            .m_20719_()
                            .m_20702_(16)
                            .m_20712_("recycler_boss"));

    /**
     * Same pattern as the Recycler, with conductor_boss as both the registry path and the
     * builder's last argument.
     */
    public static final RegistryObject<EntityType<ConductorBossEntity>> CONDUCTOR_BOSS =
            UNDERGROUND_ENTITIES.register("conductor_boss", () ->
                    EntityType.Builder.<ConductorBossEntity>m_20704_(ConductorBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(2.6F, 3.8F)
                            .m_20719_()
                            .m_20702_(24)
                            .m_20712_("conductor_boss"));

    /**
     * Reads both RegistryObjects with get(), which only works once entity types are registered, so
     * this belongs in the attribute creation event handler, not in a constructor or static block.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(RECYCLER_BOSS.get(), RecyclerBossEntity.createAttributes().m_22265_());
        event.put(CONDUCTOR_BOSS.get(), ConductorBossEntity.createAttributes().m_22265_());
    }
}
