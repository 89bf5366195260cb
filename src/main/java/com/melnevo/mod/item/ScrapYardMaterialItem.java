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
 * Shared base for the ScrapYard material items. Each is a plain item
 * whose only job is a tooltip: a coloured description line and an
 * optional grey italic flavour line.
 *
 * Per-item colour and string keys keep this one class instead of
 * several near-identical items.
 */
public class ScrapYardMaterialItem extends Item {

    private final String descKey;
    private final String flavourKey;
    private final ChatFormatting descColour;

    /**
     * flavourKey may be null, and a null key is the only way to drop the second tooltip line.
     * descKey and descColour are stored as given and used unchecked.
     */
    public ScrapYardMaterialItem(Properties props, String descKey,
                                 @Nullable String flavourKey,
                                 ChatFormatting descColour) {
        super(props);
        this.descKey = descKey;
        this.flavourKey = flavourKey;
        this.descColour = descColour;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                                TooltipFlag flag) {
        // The description line is always added. The flavour line follows only when a key was
        // supplied, so a tooltip has one or two lines.
        tip.add(Component.m_237115_(descKey).m_130940_(descColour));
        if (flavourKey != null) {
            tip.add(Component.m_237115_(flavourKey)
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }
}
