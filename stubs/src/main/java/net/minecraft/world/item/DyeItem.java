// Stand-in for Minecraft's net.minecraft.world.item.DyeItem: only what this mod calls.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Item.Properties properties) {
        super(properties);
        // Unlike Minecraft, the constructor does not record the item in the shared colour-to-dye
        // lookup map.
        this.dyeColor = dyeColor;
    }

    public DyeColor m_41089_() { return dyeColor; }
}
