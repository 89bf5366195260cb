// Stand-in for Minecraft's net.minecraft.world.item.SwordItem: only what this mod calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    /**
     * attackDamage and attackSpeed are ignored here; the game's SwordItem builds its attack
     * attribute modifiers from them.
     */
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
    }
}
