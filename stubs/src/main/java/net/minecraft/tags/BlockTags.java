// Stand-in for Minecraft's net.minecraft.tags.BlockTags: only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.m_135788_(new ResourceLocation("block"));

    public static final TagKey<Block> f_13035_ = create(new ResourceLocation("leaves"));
    /**
     * These ids come from field names and don't match the game's tag ids.
     */
    public static final TagKey<Block> f_13041_ = create(new ResourceLocation("tag.f_13041_"));
    public static final TagKey<Block> f_144274_ = create(new ResourceLocation("tag.f_144274_"));

    private BlockTags() {
    }

    public static TagKey<Block> create(ResourceLocation id) {
        return new TagKey<>(BLOCK, id);
    }
}
