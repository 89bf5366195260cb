package com.melnevo.mod.init;

import com.melnevo.mod.entity.site.SiteBossEntity;
import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mob types for the five site bosses plus their attribute registration and the
 * {@link EntityType} → {@link SiteBoss} reverse lookup.
 *
 * <p>Uses its own {@link DeferredRegister}; each boss gets its own attribute
 * {@code put} call.</p>
 */
public final class ModSiteBosses
{
    private ModSiteBosses() {}

    /**
     * This is a separate register from ModScrapYardEntities.SCRAP_ENTITIES and needs its own place
     * on the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> SITE_BOSSES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melnevo");

    public static final RegistryObject<EntityType<SiteBossEntity>> WASTE_FOREMAN =
        register(SiteBoss.WASTE_FOREMAN);

    public static final RegistryObject<EntityType<SiteBossEntity>> INDUSTRIAL_RECYCLER =
        register(SiteBoss.INDUSTRIAL_RECYCLER);

    public static final RegistryObject<EntityType<SiteBossEntity>> KILN_WARDEN =
        register(SiteBoss.KILN_WARDEN);

    public static final RegistryObject<EntityType<SiteBossEntity>> SORTER_PRIME =
        register(SiteBoss.SORTER_PRIME);

    public static final RegistryObject<EntityType<SiteBossEntity>> VAULT_KEEPER =
        register(SiteBoss.VAULT_KEEPER);

    /**
     * Registry path, builder name and the m_20699_ floats all come from the SiteBoss constant,
     * read when the supplier runs. Every boss shares m_20719_ and 20.
     */
    private static RegistryObject<EntityType<SiteBossEntity>> register(SiteBoss boss)
    {
        return SITE_BOSSES.register(boss.id(), () ->
            EntityType.Builder.<SiteBossEntity>m_20704_(SiteBossEntity::new, MobCategory.MONSTER)
                .m_20699_(boss.width(), boss.height())
                .m_20719_()
                .m_20702_(20)
                .m_20712_(boss.id()));
    }

    // ---- reverse lookup -------------------------------------------------------

    private static Map<EntityType<?>, SiteBoss> byType;

    /** The {@link SiteBoss} for an entity type, or null for a foreign entity type. */
    public static SiteBoss of(EntityType<?> type)
    {
        // The map is built on the first call, not in a static block, because boss.type().get()
        // needs the entity types to be registered. Two threads may both build it; each holds the
        // same entries and the last write wins.
        Map<EntityType<?>, SiteBoss> map = byType;
        if (map == null)
        {
            // Keys are the single registered EntityType objects, so identity lookup is enough. If
            // two bosses returned the same type, the later one in values() would win.
            map = new IdentityHashMap<>();
            for (SiteBoss boss : SiteBoss.values())
                map.put(boss.type().get(), boss);
            byType = map;
        }
        // This returns null for any type not reached through SiteBoss.type(), including the
        // scrap-yard mobs.
        return map.get(type);
    }

    // ---- attributes -----------------------------------------------------------

    public static void registerAttributes(EntityAttributeCreationEvent event)
    {
        // One put() per type, each with that boss's own attributes.
        for (SiteBoss boss : SiteBoss.values())
            event.put(boss.type().get(), SiteBossEntity.createAttributes(boss).m_22265_());
    }
}
