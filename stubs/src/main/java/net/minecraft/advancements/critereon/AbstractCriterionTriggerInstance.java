// Stand-in for Minecraft's net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance: only what this mod calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    /** The base JSON of a criterion's conditions; "any player" writes nothing. */
    @Override
    public JsonObject m_7683_(SerializationContext context) {
        return new JsonObject();
    }
}
