// Stand-in for Forge's net.minecraftforge.common.ForgeHooks: only what this mod calls.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    /** Attributes the mods gave their entity types in EntityAttributeCreationEvent. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        // Returns the mutable map itself; Forge returns an unmodifiable view.
        return FORGE_ATTRIBUTES;
    }
}
