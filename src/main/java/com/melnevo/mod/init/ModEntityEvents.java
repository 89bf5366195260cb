/*
 * Listens on the mod event bus for two registration events and supplies what the entity types from
 * ModEntities need. Attribute sets are handled on EntityAttributeCreationEvent, and spawn
 * placement rules on SpawnPlacementRegisterEvent. Five types get attributes directly here; then
 * the scrapyard, truck, underground and site-boss helpers each add their own to the same event.
 * Both handlers call get() on the RegistryObjects, so they rely on the entity register having been
 * filled before these events fire.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.entity.PossessedBottleEntity;
import com.melnevo.mod.entity.RecyclerCatEntity;
import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.melnevo.mod.entity.TrashTitanEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityEvents {
    /**
     * The class holds only static handlers, which the subscriber annotation registers by class, so
     * no instance is ever needed.
     */
    private ModEntityEvents() {
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The raw EntityType cast drops the generic type argument. put receives the result of
        // calling m_22265_ on the builder that each entity class returns.
        event.put((EntityType) ModEntities.RECYCLER_CORGI.get(), RecyclerCorgiEntity.createAttributes().m_22265_());
        event.put((EntityType) ModEntities.RECYCLER_CAT.get(), RecyclerCatEntity.createAttributes().m_22265_());
        // Possessed Bottle - hostile monster
        event.put((EntityType) ModEntities.POSSESSED_BOTTLE.get(), PossessedBottleEntity.createAttributes().m_22265_());
        // Garbage Golem
        event.put((EntityType) ModEntities.GARBAGE_GOLEM.get(), GarbageGolemEntity.m_28883_().m_22265_());
        // Trash Titan - summoned boss
        event.put((EntityType) ModEntities.TRASH_TITAN.get(), TrashTitanEntity.m_34328_().m_22265_());
        // Register scrapyard entities
        ModScrapYardEntities.registerAttributes(event);
        // Register truck mini-boss entities
        ModTruckEntities.registerAttributes(event);
        // Register underground entities
        ModUndergroundEntities.registerAttributes(event);
        // Register site boss entities
        ModSiteBosses.registerAttributes(event);
    }
    
    /**
     * REPLACE sets these placements in place of any already registered for the same types, rather
     * than combining with them. Only the corgi, cat and golem get placements in this method. The
     * possessed bottle and titan, though given attributes above, get none here.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // Recycler Corgi uses the standard animal spawn rules
        event.register(
                (EntityType) ModEntities.RECYCLER_CORGI.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        
        // Recycler Cat (same rules as corgi)
        event.register(
                (EntityType) ModEntities.RECYCLER_CAT.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::m_218104_,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        
        // Garbage Golem uses its own spawn rules
        event.register(
                (EntityType) ModEntities.GARBAGE_GOLEM.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                GarbageGolemEntity::checkGolemSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }
}
