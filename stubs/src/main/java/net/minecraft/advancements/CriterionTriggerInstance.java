// Stand-in for Minecraft's net.minecraft.advancements.CriterionTriggerInstance: only what this mod calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.SerializationContext;

public interface CriterionTriggerInstance {
    JsonObject m_7683_(SerializationContext context);
}
