// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemProperties: only what this mod calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static ClampedItemPropertyFunction register(Item item, ResourceLocation name,
            ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, function);
        return function;
    }

    /** Stand-in: the model predicate value of a stack (0 when the property is unknown), clamped to 0..1. */
    public static float value(ItemStack stack, ResourceLocation name, ClientLevel level, LivingEntity entity) {
        // Only per-item registrations are searched; the game also falls back to properties shared
        // by all items, such as damage.
        ClampedItemPropertyFunction f = PROPERTIES.getOrDefault(stack.m_41720_(), Map.of()).get(name);
        return f == null ? 0.0F : Math.max(0.0F, Math.min(1.0F, f.m_142187_(stack, level, entity, 0)));
    }
}
