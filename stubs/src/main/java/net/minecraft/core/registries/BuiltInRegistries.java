// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: only what this mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Filled by the registry events (see Registry.register), shared with Forge's registries. */
public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("item")));
    public static final Registry<Block> f_256975_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("block")));
    public static final Registry<MobEffect> f_256974_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("mob_effect")));

    private BuiltInRegistries() {
    }
}
