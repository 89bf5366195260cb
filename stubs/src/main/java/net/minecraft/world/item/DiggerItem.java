// Stand-in for Minecraft's net.minecraft.world.item.DiggerItem: only what this mod calls.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    /**
     * attackDamage and attackSpeed are ignored; Minecraft's turns them into attribute modifiers.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
