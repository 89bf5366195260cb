// Stand-in for Minecraft's net.minecraft.world.item.HoeItem: only what this mod calls.
package net.minecraft.world.item;

/**
 * Nothing overrides use-on here, so using a hoe on a block passes; Minecraft's hoe tills dirt into
 * farmland.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
