// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory: only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;

/**
 * Only three of the game's categories exist here; WEAPON, BOW and others are absent.
 */
public enum EnchantmentCategory {
    ARMOR {
        @Override
        public boolean m_7454_(Item item) { return item instanceof ArmorItem; }
    },
    DIGGER {
        @Override
        public boolean m_7454_(Item item) { return item instanceof DiggerItem; }
    },
    BREAKABLE {
        @Override
        public boolean m_7454_(Item item) { return item.m_41465_(); }
    };

    public abstract boolean m_7454_(Item item);
}
