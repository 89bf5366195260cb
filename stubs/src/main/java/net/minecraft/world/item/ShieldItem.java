// Stand-in for Minecraft's net.minecraft.world.item.ShieldItem: only what this mod calls.
package net.minecraft.world.item;

/**
 * The animation and 72000-tick duration match Minecraft, but right-click falls through to the base
 * use, which passes for non-food items, so unlike Minecraft the shield never starts blocking.
 */
public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BLOCK; }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }
}
