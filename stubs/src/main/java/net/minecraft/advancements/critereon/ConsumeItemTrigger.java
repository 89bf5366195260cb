// Stand-in for Minecraft's net.minecraft.advancements.critereon.ConsumeItemTrigger: only what this mod calls.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Vanilla's item-consumed trigger; no vanilla advancement listens here, so a call meets nothing. */
public class ConsumeItemTrigger implements CriterionTrigger<AbstractCriterionTriggerInstance> {
    private static final ResourceLocation ID = new ResourceLocation("consume_item");

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    public void m_23682_(ServerPlayer player, ItemStack stack) {
    }
}
