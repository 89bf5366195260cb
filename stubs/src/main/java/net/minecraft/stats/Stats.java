// Stand-in for Minecraft's net.minecraft.stats.Stats: only what this mod calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>();
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12966_ = new ResourceLocation("minecraft", "interact_with_furnace");
}
