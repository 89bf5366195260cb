package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the electronics components. Each is just a flat
 * item with a per-item green description line and a common grey
 * "electronics component" line in its tooltip.
 */
public class TechComponentItem extends Item {

    private final String descKey;

    /**
     * descKey is stored as given and used unchecked. The second tooltip line uses one shared key
     * for every component.
     */
    public TechComponentItem(Properties props, String descKey) {
        super(props);
        this.descKey = descKey;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                                TooltipFlag flag) {
        // The per-item green line comes first and the shared grey line second.
        tip.add(Component.m_237115_(descKey).m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.electronics_component")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
