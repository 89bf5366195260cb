// Stand-in for Minecraft's net.minecraft.tags.ItemTags: only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private static final ResourceKey<Registry<Item>> ITEM = ResourceKey.m_135788_(new ResourceLocation("item"));

    /**
     * Ids come from field names and differ from the game's tag ids.
     */
    public static final TagKey<Item> f_13143_ = new TagKey<>(ITEM, new ResourceLocation("tag.f_13143_"));
    public static final TagKey<Item> f_13149_ = new TagKey<>(ITEM, new ResourceLocation("tag.f_13149_"));
    public static final TagKey<Item> f_13180_ = new TagKey<>(ITEM, new ResourceLocation("tag.f_13180_"));

    private ItemTags() {
    }
}
