/*
 * Scans a container clicked with this item and reports how many deposit bottles it holds and what
 * they are worth. On the server, m_6225_ walks every slot of a block entity that implements
 * Container. It counts EmptyBottleItem stacks by Material and Items.f_42590_ stacks as glass. It
 * then plays a sound, sends chat lines and sets a cooldown of 20. Any other block gets a "Not a
 * container." message instead. m_7203_ only swings the hand, and formatCents turns the summed
 * cents into a dollar string.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class RecyclingScannerItem extends Item {

    public RecyclingScannerItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        context.m_43724_();

        // Client-side calls return SUCCESS without scanning, so the counts and messages below come
        // only from the server side.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof Container container) {
            int glassCount = 0;
            int aluminiumCount = 0;
            int plasticCount = 0;
            // The value is kept as whole int cents, and floating point appears only in
            // formatCents. For example, 3 glass EmptyBottleItems (300), 2 aluminium (100) and 1
            // Items.f_42590_ (50) give 450.
            int totalCents = 0;

            for (int i = 0; i < container.m_6643_(); i++) {
                ItemStack stack = container.m_8020_(i);
                if (stack.m_41619_()) continue;

                Item item = stack.m_41720_();
                int qty = stack.m_41613_();

                // An EmptyBottleItem whose Material is none of the three listed adds nothing to
                // any count or to the value.
                if (item instanceof EmptyBottleItem emptyBottle) {
                    Material mat = emptyBottle.getMaterial();
                    if (mat == Material.GLASS) {
                        glassCount += qty;
                        totalCents += qty * 100;
                    } else if (mat == Material.ALUMINIUM) {
                        aluminiumCount += qty;
                        totalCents += qty * 50;
                    } else if (mat == Material.PLASTIC) {
                        plasticCount += qty;
                        totalCents += qty * 50;
                    }
                } else if (item == Items.f_42590_) {
                    glassCount += qty;
                    totalCents += qty * 50;
                }
            }

            level.m_5594_(null, pos, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, 0.5F, 1.5F);

            int total = glassCount + aluminiumCount + plasticCount;
            // total covers only the three material counts, so a container holding only other items
            // reports that no bottles were found.
            if (total == 0) {
                player.m_5661_(Component.m_237113_("No depositable bottles found.")
                        .m_130940_(ChatFormatting.GRAY), false);
            } else {
                player.m_5661_(Component.m_237113_("=== Scan Results ===")
                        .m_130940_(ChatFormatting.GOLD), false);
                if (glassCount > 0) {
                    player.m_5661_(Component.m_237113_("  Glass: " + glassCount)
                            .m_130940_(ChatFormatting.GREEN), false);
                }
                if (aluminiumCount > 0) {
                    player.m_5661_(Component.m_237113_("  Aluminium: " + aluminiumCount)
                            .m_130940_(ChatFormatting.AQUA), false);
                }
                if (plasticCount > 0) {
                    player.m_5661_(Component.m_237113_("  Plastic: " + plasticCount)
                            .m_130940_(ChatFormatting.YELLOW), false);
                }
                player.m_5661_(Component.m_237113_("  Total: " + total + " bottles")
                        .m_130940_(ChatFormatting.WHITE), false);
                player.m_5661_(Component.m_237113_("  Deposit value: " + formatCents(totalCents))
                        .m_130940_(ChatFormatting.GOLD), false);
            }

            // The cooldown is set only after a container scan. The "Not a container." path sets
            // none.
            player.m_36335_().m_41524_(this, 20);
            return InteractionResult.CONSUME;
        }

        player.m_5661_(Component.m_237113_("Not a container.")
                .m_130940_(ChatFormatting.RED), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    private static String formatCents(int cents) {
        // Divides by 100.0 and prints two decimals, so 450 becomes "$4.50". String.format uses the
        // default locale, so the decimal separator can differ between systems.
        return "$" + String.format("%.2f", cents / 100.0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.recycling_scanner"));
    }
}
