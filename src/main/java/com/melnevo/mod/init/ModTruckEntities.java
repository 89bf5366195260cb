/*
 * Declares the truck event's entity types in a deferred register, each built by a supplier that
 * Forge runs only during entity type registration. When the attribute creation event arrives, it
 * then puts default attribute sets for the mob types. The RegistryObject fields are handles that
 * resolve to the built types only after that registration, so registerAttributes depends on it
 * having run first. The truck uses MobCategory.MISC and the other four use MONSTER.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.truck.MelnevoCollectorEntity;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.entity.truck.SeniorRecyclerEntity;
import com.melnevo.mod.entity.truck.TruckEnforcerEntity;
import com.melnevo.mod.entity.truck.TruckForemanEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the truck event's entity types under the melnevo namespace. UNDERGROUND_ENTITIES uses
 * the same namespace and registry, so ids must not collide across the two classes.
 */
public final class ModTruckEntities {

    private ModTruckEntities() {}

    /**
     * Must stay above every register call, because static fields initialise in textual order and
     * this would still be null when the first call runs. Its suppliers run only once this register
     * is attached to a mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> TRUCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melnevo");

    /**
     * Each builder's last call receives the same string as the registry path, here melnevo_truck,
     * so changing one means changing the other.
     */
    public static final RegistryObject<EntityType<MelnevoTruckEntity>> MELNEVO_TRUCK =
            TRUCK_ENTITIES.register("melnevo_truck", () ->
                    EntityType.Builder.<MelnevoTruckEntity>m_20704_(MelnevoTruckEntity::new, MobCategory.MISC)
                            .m_20699_(4.6F, 4.0F)
                            .m_20719_()
                            .m_20702_(12)
                            .m_20717_(3)
                            .m_20712_("melnevo_truck"));

    public static final RegistryObject<EntityType<MelnevoCollectorEntity>> MELNEVO_COLLECTOR =
            TRUCK_ENTITIES.register("melnevo_collector", () ->
                    EntityType.Builder.<MelnevoCollectorEntity>m_20704_(MelnevoCollectorEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.9F)
                            .m_20702_(10)
                            .m_20712_("melnevo_collector"));

    public static final RegistryObject<EntityType<TruckEnforcerEntity>> TRUCK_ENFORCER =
            TRUCK_ENTITIES.register("truck_enforcer", () ->
                    EntityType.Builder.<TruckEnforcerEntity>m_20704_(TruckEnforcerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.9F, 2.1F)
                            .m_20702_(10)
                            .m_20712_("truck_enforcer"));

    public static final RegistryObject<EntityType<SeniorRecyclerEntity>> SENIOR_RECYCLER =
            TRUCK_ENTITIES.register("senior_recycler", () ->
                    EntityType.Builder.<SeniorRecyclerEntity>m_20704_(SeniorRecyclerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.7F, 2.2F)
                            .m_20702_(10)
                            .m_20712_("senior_recycler"));

    /**
     * The registry id is melnevo_truck_foreman, not truck_foreman. Data and assets must use the id,
     * not the field name.
     */
    public static final RegistryObject<EntityType<TruckForemanEntity>> TRUCK_FOREMAN =
            TRUCK_ENTITIES.register("melnevo_truck_foreman", () ->
                    EntityType.Builder.<TruckForemanEntity>m_20704_(TruckForemanEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.4F, 3.4F)
                            .m_20719_()
                            .m_20702_(16)
                            .m_20712_("melnevo_truck_foreman"));

    /**
     * Must run from Forge's attribute creation event, after entity registration, since get() on a
     * RegistryObject fails before its entry exists. Only the four MONSTER types get an entry, and
     * MELNEVO_TRUCK is not put here.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MELNEVO_COLLECTOR.get(), MelnevoCollectorEntity.createAttributes().m_22265_());
        event.put(TRUCK_ENFORCER.get(), TruckEnforcerEntity.createAttributes().m_22265_());
        event.put(SENIOR_RECYCLER.get(), SeniorRecyclerEntity.createAttributes().m_22265_());
        event.put(TRUCK_FOREMAN.get(), TruckForemanEntity.createAttributes().m_22265_());
    }
}
