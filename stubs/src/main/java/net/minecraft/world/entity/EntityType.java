// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Player> f_20532_ = vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<Snowball> f_20477_ = vanilla("snowball", Snowball::new, 0.25F, 0.25F);
    public static final EntityType<FireworkRocketEntity> f_20451_ = vanilla("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F);
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<IronGolem> f_20460_ = vanilla("iron_golem", IronGolem::new, 1.4F, 2.7F);
    /**
     * A null factory makes m_20615_ give null; the game builds zombies, skeletons and the other
     * mobs listed here.
     */
    public static final EntityType<?> f_20501_ = vanilla("zombie", null, 0.6F, 1.95F);
    public static final EntityType<?> f_20524_ = vanilla("skeleton", null, 0.6F, 1.99F);
    public static final EntityType<?> f_20554_ = vanilla("cave_spider", null, 0.7F, 0.5F);
    public static final EntityType<?> f_20523_ = vanilla("silverfish", null, 0.4F, 0.3F);
    public static final EntityType<?> f_20562_ = vanilla("drowned", null, 0.6F, 1.95F);
    public static final EntityType<?> f_20458_ = vanilla("husk", null, 0.6F, 1.95F);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String builtInId;
    private String descriptionId;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String builtInId) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.builtInId = builtInId;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float width, float height) {
        return new EntityType<>(factory, EntityDimensions.m_20395_(width, height), id);
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    /** The type's id: built-in types know theirs, mod types are found in the entity type registry. */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        if (type.builtInId != null) return new ResourceLocation("minecraft", type.builtInId);
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity entity) {
        return entity != null && entity.m_6095_() == this ? (T) entity : null;
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public float m_20678_() {
        return dimensions.f_20377_;
    }

    public float m_20679_() {
        return dimensions.f_20378_;
    }

    public AABB m_20585_(double x, double y, double z) {
        float half = m_20678_() / 2.0F;
        return new AABB(x - half, y, z - half, x + half, y + m_20679_(), z + half);
    }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = m_20613_(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    @Override
    public String toString() {
        ResourceLocation id = m_20613_(this);
        return "EntityType[" + id + "]";
    }

    /** Size is what matters here; spawn category, tracking and fire immunity are not modelled. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20702_(int chunks) {
            return this;
        }

        public Builder<T> m_20717_(int ticks) {
            return this;
        }

        public Builder<T> m_20698_() {
            return this;
        }

        public Builder<T> m_20719_() {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, null);
        }
    }
}
