// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger: only what this mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();
}
