/*
 * Builds seven entity types in the melnevo namespace, each from its entity class's constructor
 * reference and a MobCategory, and registers them through the ENTITIES deferred register. The
 * builder lambdas run only when the register fires, so the constants hold nothing before that.
 * Five of these types get attribute sets in ModEntityEvents, which reads them through these
 * constants. The corgi, cat and golem also get spawn placements there.
 */
package com.melnevo.mod.init;

import com.melnevo.mod.entity.BenchSeatEntity;
import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.entity.PossessedBottleEntity;
import com.melnevo.mod.entity.RecyclerCatEntity;
import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.entity.TrashTitanEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * The namespace turns a path such as "thrown_bottle" into "melnevo:thrown_bottle". The same
     * path string is passed again to m_20712_ in each builder.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melnevo");

    /**
     * MobCategory.MISC is shared with the golem and the bench seat, while the corgi and cat use
     * CREATURE and the possessed bottle and titan use MONSTER. Only this type and the bench seat
     * call m_20717_, with 10 here and 20 there.
     */
    public static final RegistryObject<EntityType<ThrownBottleEntity>> THROWN_BOTTLE = ENTITIES.register("thrown_bottle",
            () -> EntityType.Builder.<ThrownBottleEntity>m_20704_(ThrownBottleEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("thrown_bottle"));
    
    public static final RegistryObject<EntityType<RecyclerCorgiEntity>> RECYCLER_CORGI = ENTITIES.register("recycler_corgi",
            () -> EntityType.Builder.<RecyclerCorgiEntity>m_20704_(RecyclerCorgiEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 0.8F)
                    .m_20702_(8)
                    .m_20712_("recycler_corgi"));
    
    public static final RegistryObject<EntityType<RecyclerCatEntity>> RECYCLER_CAT = ENTITIES.register("recycler_cat",
            () -> EntityType.Builder.<RecyclerCatEntity>m_20704_(RecyclerCatEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 0.6F)
                    .m_20702_(8)
                    .m_20712_("recycler_cat"));
    
    public static final RegistryObject<EntityType<PossessedBottleEntity>> POSSESSED_BOTTLE = ENTITIES.register("possessed_bottle",
            () -> EntityType.Builder.<PossessedBottleEntity>m_20704_(PossessedBottleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.5F, 1.0F)
                    .m_20702_(8)
                    .m_20712_("possessed_bottle"));
    
    /**
     * The golem is MISC rather than CREATURE. Even so, ModEntityEvents gives it ON_GROUND spawn
     * placement with its own checkGolemSpawnRules predicate.
     */
    public static final RegistryObject<EntityType<GarbageGolemEntity>> GARBAGE_GOLEM = ENTITIES.register("garbage_golem",
            () -> EntityType.Builder.<GarbageGolemEntity>m_20704_(GarbageGolemEntity::new, MobCategory.MISC)
                    .m_20699_(1.9F, 3.8F)
                    .m_20702_(10)
                    .m_20712_("garbage_golem"));
    
    /**
     * Summoned by the Cataclysm Summoner; its attributes are supplied in ModEntityEvents.
     */
    public static final RegistryObject<EntityType<TrashTitanEntity>> TRASH_TITAN = ENTITIES.register("trash_titan",
            () -> EntityType.Builder.<TrashTitanEntity>m_20704_(TrashTitanEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.4F, 3.5F)
                    .m_20702_(10)
                    .m_20712_("trash_titan"));
    
    // Seat entity for sitting on bench blocks
    public static final RegistryObject<EntityType<BenchSeatEntity>> BENCH_SEAT = ENTITIES.register("bench_seat",
            () -> EntityType.Builder.<BenchSeatEntity>m_20704_(BenchSeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.001F, 0.001F)  // Tiny hitbox
                    .m_20702_(8)
                    .m_20717_(20)
                    .m_20698_()
                    .m_20712_("bench_seat"));
}
