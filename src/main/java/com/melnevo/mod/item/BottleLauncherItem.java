/*
 * Defines a two-step launcher. A first use with nothing loaded takes one EmptyBottleItem from the
 * inventory and stores its material index under "LoadedMaterial". The next use spawns
 * ThrownBottleEntity projectiles with that material, then clears the index to -1 and applies one
 * point of wear. The BOTTLE_BARRAGE enchantment turns one shot into three spread by yaw. The
 * tooltip decodes the same index to name the loaded material.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModEnchantments;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Bottle Launcher — a weapon that loads a single bottle (any material)
 * from the inventory and fires it as a {@link ThrownBottleEntity} on the next
 * right-click.
 */
public class BottleLauncherItem extends Item {

    /** Loaded material index stored in the stack's "LoadedMaterial" NBT. -1 = empty. */
    public static final String LOADED = "LoadedMaterial";

    /**
     * Passes 1 to m_41487_ and 64 to m_41503_ on the builder.
     */
    public BottleLauncherItem(Properties props) {
        super(props.m_41487_(1).m_41503_(64));
    }

    @Override
    public int m_6473_() { return 10; }

    @Override
    public boolean m_8120_(ItemStack stack) { return stack.m_41613_() == 1; }

    /**
     * Loaded means the key exists and holds 0 or more. A missing key, or the -1 written after
     * firing, both read as empty.
     */
    public static boolean isLoaded(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(LOADED) && tag.m_128451_(LOADED) >= 0;
    }

    /**
     * Gives -1 when the key is absent, matching the cleared value.
     */
    private static int loadedIndex(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return (tag != null && tag.m_128441_(LOADED)) ? tag.m_128451_(LOADED) : -1;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack launcher = player.m_21120_(hand);

        // No bottle loaded yet — pull a bottle from the inventory and load it.
        if (!isLoaded(launcher)) {
            // Slots are scanned in index order, and the first EmptyBottleItem found is the one
            // loaded.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack s = player.m_150109_().m_8020_(i);
                if (s.m_41720_() instanceof EmptyBottleItem b) {
                    // The tag change, consumption and sound happen only where level.f_46443_ is
                    // false. The early return below runs on both sides, so both stop at the same
                    // slot.
                    if (!level.f_46443_) {
                        launcher.m_41784_().m_128405_(LOADED, b.getMaterial().index());
                        // No bottle is taken when player.m_150110_().f_35937_ is set.
                        if (!player.m_150110_().f_35937_) s.m_41774_(1);
                        level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11770_, SoundSource.PLAYERS, 0.7f, 1.4f);
                    }
                    // Loading returns before the cooldown at the end, so only firing triggers it.
                    return InteractionResultHolder.m_19092_(launcher, level.f_46443_);
                }
            }
            // With no bottle in any slot, the message goes out from one side only, and both sides
            // return the m_19100_ result.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("msg.melnevo.launcher_empty"), true);
            }
            return InteractionResultHolder.m_19100_(launcher);
        }

        if (!level.f_46443_) {
            // Reads the index stored at load time, so the projectile matches the bottle that was
            // taken, not what the inventory holds now.
            Material m = Material.byIndex(loadedIndex(launcher));
            int barrageLevel = EnchantmentHelper.m_44843_(
                ModEnchantments.BOTTLE_BARRAGE.get(), launcher);
            // Barrage enchant: fire 3 bottles in a small fan when level > 0
            float[] yawOffsets = (barrageLevel > 0) ? new float[]{ 0.0f, -7.5f, 7.5f } : new float[]{ 0.0f };
            // At barrage level 1 or higher, three bottles fly at yaw +0, -7.5 and +7.5. The centre
            // one uses 1.0 as its last argument and the side ones use 2.5.
            for (float yaw : yawOffsets) {
                ThrownBottleEntity bottle = new ThrownBottleEntity(level, player);
                bottle.m_37446_(EmptyBottleItem.of(m));
                bottle.m_37251_(player, player.m_146909_(), player.m_146908_() + yaw, 0.0f, 1.4f,
                    yaw == 0 ? 1.0f : 2.5f);
                level.m_7967_(bottle);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12473_, SoundSource.PLAYERS,
                0.8f, barrageLevel > 0 ? 0.85f : 1.0f);

            // Writing -1 rather than removing the key still makes isLoaded false, so the next use
            // reloads.
            launcher.m_41784_().m_128405_(LOADED, -1);
            // Wear is applied once per trigger pull, even when a barrage fires three bottles.
            launcher.m_41622_(1, player, p -> p.m_21190_(hand));
        }
        // Reached after firing on either side; the loading and empty paths have already returned.
        player.m_36335_().m_41524_(this, 10);
        return InteractionResultHolder.m_19092_(launcher, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        if (isLoaded(stack)) {
            Material m = Material.byIndex(loadedIndex(stack));
            tip.add(Component.m_237110_("tooltip.melnevo.launcher_loaded",
                Component.m_237115_(m.langKey())).m_130940_(ChatFormatting.GREEN));
        } else {
            tip.add(Component.m_237115_("tooltip.melnevo.launcher_unloaded").m_130940_(ChatFormatting.GRAY));
        }
    }
}
