/*
 * Insurance policy item whose stacks count as fake only through the FAKE_TAG boolean in NBT;
 * create sets the flag, isFake reads it, and stacks made any other way read as not fake.
 */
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

/** Fake insurance policy, marked as fake by an NBT flag. */
public class FakeInsuranceItem extends Item {
    public static final String FAKE_TAG = "IsFakePolicy";

    public FakeInsuranceItem(Properties props) {
        super(props.m_41487_(16));
    }

    public static ItemStack create() {
        ItemStack stack = new ItemStack(ModItems.FAKE_INSURANCE.get());
        stack.m_41784_().m_128379_(FAKE_TAG, true);
        return stack;
    }

    public static boolean isFake(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag means not fake; nothing here ever clears the flag.
        return tag != null && tag.m_128471_(FAKE_TAG);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.insurance_policy").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.insurance_desc").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
