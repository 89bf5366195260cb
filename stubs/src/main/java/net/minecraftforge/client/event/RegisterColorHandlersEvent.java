// Stand-in for Forge's net.minecraftforge.client.event.RegisterColorHandlersEvent: only what this mod calls.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        /** Stand-in: item to its tint function. */
        public static final Map<net.minecraft.world.item.Item, ItemColor> COLORS = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) {
                COLORS.put(item.m_5456_(), color);
            }
        }
    }
}
