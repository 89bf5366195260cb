// Stand-in for Minecraft's net.minecraft.world.item.Items: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod names, each registered under minecraft:<id> (a plain Item unless the mod needs its kind). */
public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    /**
     * Block-placing items such as dirt, torch or chest are plain Items here, so using them on a
     * block passes rather than placing anything.
     */
    public static final Item f_41830_ = register("dirt", new Item.Properties());
    public static final Item f_41832_ = register("cobblestone", new Item.Properties());
    public static final Item f_41837_ = register("oak_log", new Item.Properties());
    public static final Item f_41904_ = register("glass", new Item.Properties());
    public static final Item f_41905_ = register("sand", new Item.Properties());
    public static final Item f_41913_ = register("iron_block", new Item.Properties());
    public static final Item f_41959_ = register("diamond_block", new Item.Properties());
    public static final Item f_41960_ = register("crafting_table", new Item.Properties());
    public static final Item f_41962_ = register("furnace", new Item.Properties());
    public static final Item f_41996_ = register("tnt", new Item.Properties());
    public static final Item f_41999_ = register("obsidian", new Item.Properties());
    public static final Item f_42000_ = register("torch", new Item.Properties());
    public static final Item f_42009_ = register("chest", new Item.Properties());
    public static final Item f_42027_ = register("redstone_torch", new Item.Properties());
    public static final Item f_42153_ = register("repeater", new Item.Properties());
    public static final Item f_42276_ = register("vine", new Item.Properties());
    public static final Item f_42329_ = register("sugar_cane", new Item.Properties());
    /**
     * Tools, weapons, the bow and armour are plain Items that only cap the stack at one; Minecraft
     * gives them durability (an iron sword has 250), so here they are never damageable and
     * m_41622_ leaves them untouched.
     */
    public static final Item f_42383_ = register("iron_sword", new Item.Properties().m_41487_(1));
    public static final Item f_42384_ = register("iron_shovel", new Item.Properties().m_41487_(1));
    public static final Item f_42385_ = register("iron_pickaxe", new Item.Properties().m_41487_(1));
    public static final Item f_42386_ = register("iron_axe", new Item.Properties().m_41487_(1));
    public static final Item f_42387_ = register("iron_hoe", new Item.Properties().m_41487_(1));
    public static final Item f_42388_ = register("diamond_sword", new Item.Properties().m_41487_(1));
    public static final Item f_42390_ = register("diamond_pickaxe", new Item.Properties().m_41487_(1));
    public static final Item f_42398_ = register("stick", new Item.Properties());
    public static final Item f_42401_ = register("string", new Item.Properties());
    public static final Item f_42403_ = register("gunpowder", new Item.Properties());
    public static final Item f_42404_ = register("wheat_seeds", new Item.Properties());
    /**
     * Nutrition and saturation match Minecraft, but nothing else is set, so the meat flag and raw
     * chicken's chance of hunger are missing.
     */
    public static final Item f_42406_ = register("bread", new Item.Properties().m_41489_(food(5, 0.6F)));
    public static final Item f_42409_ = register("flint_and_steel", new Item.Properties().m_41487_(1));
    public static final Item f_42410_ = register("apple", new Item.Properties().m_41489_(food(4, 0.3F)));
    public static final Item f_42411_ = register("bow", new Item.Properties().m_41487_(1));
    public static final Item f_42412_ = register("arrow", new Item.Properties());
    public static final Item f_42413_ = register("coal", new Item.Properties());
    public static final Item f_42414_ = register("charcoal", new Item.Properties());
    public static final Item f_42415_ = register("diamond", new Item.Properties());
    public static final Item f_42416_ = register("iron_ingot", new Item.Properties());
    public static final Item f_42417_ = register("gold_ingot", new Item.Properties());
    /**
     * Not fire resistant here, unlike Minecraft's netherite ingot, so m_41386_ lets any source
     * hurt it.
     */
    public static final Item f_42418_ = register("netherite_ingot", new Item.Properties());
    /**
     * Rarity stays COMMON here, while Minecraft's golden apple is RARE, may be eaten when full and
     * gives regeneration and absorption.
     */
    public static final Item f_42436_ = register("golden_apple", new Item.Properties().m_41489_(food(4, 1.2F)));
    public static final Item f_42446_ = register("bucket", new Item.Properties().m_41487_(16));
    public static final Item f_42447_ = register("water_bucket", new Item.Properties().m_41495_(f_42446_).m_41487_(1));
    public static final Item f_42451_ = register("redstone", new Item.Properties());
    public static final Item f_42454_ = register("leather", new Item.Properties());
    public static final Item f_42468_ = register("iron_helmet", new Item.Properties().m_41487_(1));
    public static final Item f_42469_ = register("iron_chestplate", new Item.Properties().m_41487_(1));
    public static final Item f_42470_ = register("iron_leggings", new Item.Properties().m_41487_(1));
    public static final Item f_42471_ = register("iron_boots", new Item.Properties().m_41487_(1));
    public static final Item f_42486_ = register("cooked_porkchop", new Item.Properties().m_41489_(food(8, 0.8F)));
    public static final Item f_42498_ = register("black_dye", new DyeItem(DyeColor.BLACK, new Item.Properties()));
    public static final Item f_42499_ = register("bone_meal", new Item.Properties());
    public static final Item f_42502_ = register("cake", new Item.Properties().m_41487_(1));
    public static final Item f_42516_ = register("paper", new Item.Properties());
    public static final Item f_42517_ = register("book", new Item.Properties());
    public static final Item f_42525_ = register("glowstone_dust", new Item.Properties());
    public static final Item f_42526_ = register("cod", new Item.Properties().m_41489_(food(2, 0.1F)));
    public static final Item f_42527_ = register("salmon", new Item.Properties().m_41489_(food(2, 0.1F)));
    public static final Item f_42528_ = register("tropical_fish", new Item.Properties().m_41489_(food(1, 0.1F)));
    public static final Item f_42530_ = register("cooked_cod", new Item.Properties().m_41489_(food(5, 0.6F)));
    public static final Item f_42531_ = register("cooked_salmon", new Item.Properties().m_41489_(food(6, 0.8F)));
    public static final Item f_42532_ = register("ink_sac", new Item.Properties());
    public static final Item f_42534_ = register("lapis_lazuli", new Item.Properties());
    public static final Item f_42572_ = register("cookie", new Item.Properties().m_41489_(food(2, 0.1F)));
    public static final Item f_42579_ = register("beef", new Item.Properties().m_41489_(food(3, 0.3F)));
    public static final Item f_42580_ = register("cooked_beef", new Item.Properties().m_41489_(food(8, 0.8F)));
    public static final Item f_42581_ = register("chicken", new Item.Properties().m_41489_(food(2, 0.3F)));
    public static final Item f_42582_ = register("cooked_chicken", new Item.Properties().m_41489_(food(6, 0.6F)));
    public static final Item f_42584_ = register("ender_pearl", new Item.Properties().m_41487_(16));
    public static final Item f_42587_ = register("gold_nugget", new Item.Properties());
    public static final Item f_42589_ = register("potion", new Item.Properties().m_41487_(1));
    public static final Item f_42590_ = register("glass_bottle", new Item.Properties());
    public static final Item f_42593_ = register("blaze_powder", new Item.Properties());
    public static final Item f_42594_ = register("magma_cream", new Item.Properties());
    /**
     * Rarity stays COMMON here; Minecraft's bottle is UNCOMMON and throwable.
     */
    public static final Item f_42612_ = register("experience_bottle", new Item.Properties());
    public static final Item f_42613_ = register("fire_charge", new Item.Properties());
    public static final Item f_42616_ = register("emerald", new Item.Properties());
    public static final Item f_42619_ = register("carrot", new Item.Properties().m_41489_(food(3, 0.6F)));
    public static final Item f_42620_ = register("potato", new Item.Properties().m_41489_(food(1, 0.3F)));
    public static final Item f_42658_ = register("mutton", new Item.Properties().m_41489_(food(2, 0.3F)));
    public static final Item f_42659_ = register("cooked_mutton", new Item.Properties().m_41489_(food(6, 0.8F)));
    public static final Item f_42674_ = register("baked_potato", new Item.Properties().m_41489_(food(5, 0.6F)));
    public static final Item f_42677_ = register("golden_carrot", new Item.Properties().m_41489_(food(6, 1.2F)));
    public static final Item f_42688_ = register("firework_rocket", new Item.Properties());
    public static final Item f_42692_ = register("quartz", new Item.Properties());
    public static final Item f_42733_ = register("beetroot_seeds", new Item.Properties());
    /**
     * A plain Item rather than ShieldItem, so it has neither the blocking animation nor the long
     * use duration, and no durability.
     */
    public static final Item f_42740_ = register("shield", new Item.Properties().m_41487_(1));
    public static final Item f_42780_ = register("sweet_berries", new Item.Properties().m_41489_(food(2, 0.1F)));
    public static final Item f_151051_ = register("raw_copper", new Item.Properties());
    public static final Item f_151052_ = register("copper_ingot", new Item.Properties());
    public static final Item f_151053_ = register("raw_gold", new Item.Properties());

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item register(String id, Item.Properties properties) {
        return register(id, new Item(properties));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
