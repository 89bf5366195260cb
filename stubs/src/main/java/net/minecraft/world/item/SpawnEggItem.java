// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem: only what this mod calls.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    @Nullable
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /**
     * Ignores the tag here; Minecraft reads an EntityTag id from it to pick another type, falling
     * back to the default.
     */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }

    /** Spawns the egg's entity on the clicked face. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        EntityType<?> type = m_43228_(stack.m_41783_());
        if (type == null) return InteractionResult.PASS;
        // Always the adjacent cell here; Minecraft also retypes a clicked spawner.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        Entity entity = type.m_20615_(level);
        if (entity == null) return InteractionResult.PASS;
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        level.m_7967_(entity);
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
