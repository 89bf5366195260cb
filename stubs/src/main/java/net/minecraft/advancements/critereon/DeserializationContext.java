// Stand-in for Minecraft's net.minecraft.advancements.critereon.DeserializationContext: only what this mod calls.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

/** Which advancement is being read. */
public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) {
        this.id = id;
    }
}
