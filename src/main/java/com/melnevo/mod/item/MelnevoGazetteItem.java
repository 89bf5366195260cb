package com.melnevo.mod.item;

import com.melnevo.mod.init.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * "Melnevo Tygodnik" - the weekly gazette. Each stack carries the week number it covers and its
 * printed text in NBT.
 */
public class MelnevoGazetteItem extends Item {

    /** NBT tag on the stack storing the week number this edition covers. */
    public static final String WEEK_TAG = "GazetteWeek";
    /** NBT tag on the stack storing the gazette's full text. */
    public static final String CONTENT_TAG = "GazetteContent";

    /**
     * Any properties passed in are kept; only the stack size is overridden here.
     */
    public MelnevoGazetteItem(Item.Properties props) {
        super(props.m_41487_(16)); // stacks to 16
    }

    /** Helper to build a gazette ItemStack with the given week + content baked in. */
    public static ItemStack create(int week, String content) {
        ItemStack stack = new ItemStack(ModItems.MELNEVO_GAZETTE.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(WEEK_TAG, week);
        // A null content is stored as an empty string, so a created stack always carries both
        // tags.
        tag.m_128359_(CONTENT_TAG, content != null ? content : "");
        return stack;
    }

    /**
     * Returns 0 when the stack has no tag at all, which callers treat as "no week".
     */
    public static int getWeek(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128451_(WEEK_TAG) : 0;
    }

    /**
     * Empty string when the stack has no tag.
     */
    public static String getContent(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128461_(CONTENT_TAG) : "";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        int week = getWeek(stack);
        // Only positive weeks get a line, so untagged stacks (week 0) skip it.
        if (week > 0) {
            tip.add(Component.m_237110_("tooltip.melnevo.gazette_week", week)
                    .m_130940_(ChatFormatting.GOLD));
        }
        tip.add(Component.m_237115_("tooltip.melnevo.gazette").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.gazette_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
