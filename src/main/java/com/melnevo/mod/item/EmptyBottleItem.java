/*
 * Represents an empty returnable bottle of one Material, both as an item and as a factory for
 * NBT-tagged stacks. of and dirty record the material index under MATERIAL, optionally with the
 * DIRTY flag, and isDirty and setDirty read and change that flag. depositOf resolves a deposit for
 * any stack. Using the item on a block places a PlacedBottleBlock on the clicked face.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.block.PlacedBottleBlock;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Empty return bottle. Carries material in NBT for the deposit lookup. */
public class EmptyBottleItem extends Item {
    public static final String MATERIAL = "MaterialType";
    public static final String DIRTY = "IsDirty";

    private final Material material;

    public EmptyBottleItem(Properties props, Material material) {
        super(props.m_41487_(64));
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        // Returns 400 for every stack and recipe type, whatever the material or dirty flag.
        return 400;
    }

    /**
     * Writes the material index into the tag even though the item already knows its material, so
     * the stack itself carries it for depositOf's NBT fallback.
     */
    public static ItemStack of(Material material) {
        ItemStack s = new ItemStack(ModItems.emptyBottle(material).get());
        s.m_41784_().m_128405_(MATERIAL, material.index());
        return s;
    }

    public static ItemStack dirty(Material material) {
        ItemStack s = of(material);
        s.m_41784_().m_128379_(DIRTY, true);
        return s;
    }

    /**
     * m_41783_ can return null, so a stack with no tag at all counts as clean.
     */
    public static boolean isDirty(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(DIRTY);
    }

    /**
     * Setting true creates the tag through m_41784_; clearing removes the key only when a tag
     * already exists and never creates an empty one.
     */
    public static void setDirty(ItemStack stack, boolean dirty) {
        if (dirty) stack.m_41784_().m_128379_(DIRTY, true);
        else if (stack.m_41783_() != null) stack.m_41783_().m_128473_(DIRTY);
    }

    /**
     * Resolution order is the item's own material, then the MATERIAL index in NBT, then GLASS, so
     * an untagged stack of another item is valued like a glass bottle.
     */
    public static int depositOf(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof EmptyBottleItem b) return b.material.depositCents();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(MATERIAL)) {
            return Material.byIndex(tag.m_128451_(MATERIAL)).depositCents();
        }
        return Material.GLASS.depositCents();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        if (player != null && player.m_36341_()) return InteractionResult.PASS;
        Level level = ctx.m_43725_();
        // The bottle goes into the neighbouring position on the clicked face, not into the clicked
        // block.
        BlockPos place = ctx.m_8083_().m_121945_(ctx.m_43719_());
        BlockState existing = level.m_8055_(place);
        if (!existing.m_247087_()) return InteractionResult.PASS;

        // Rotation input comes from the player's m_146908_(), or 0 when there is no player, and
        // the level's random source goes along for the placed state.
        BlockState placed = PlacedBottleBlock.placedState(material.index(),
                player == null ? 0f : player.m_146908_(), level.m_213780_());
        if (!placed.m_60710_(level, place)) return InteractionResult.PASS;

        // The block change, sound and stack shrink happen only when level.f_46443_ is false; the
        // other side just reports its result.
        if (!level.f_46443_) {
            level.m_7731_(place, placed, 3);
            level.m_5594_(null, place, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.5f, 1.4f);
            // With no player the stack always loses one item; with a player the shrink is skipped
            // when m_150110_().f_35937_ is set.
            if (player == null || !player.m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(material.langKey()).m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237110_("tooltip.melnevo.deposit", MoneyFormat.format(material.depositCents()))
                .m_130940_(ChatFormatting.GREEN));
        tip.add(Quality.of(stack).tooltip());
        if (isDirty(stack)) {
            tip.add(Component.m_237115_("tooltip.melnevo.dirty").m_130940_(ChatFormatting.RED));
        } else {
            tip.add(Component.m_237115_("tooltip.melnevo.legal").m_130940_(ChatFormatting.GOLD));
        }
        tip.add(Component.m_237115_("tooltip.melnevo.return_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
