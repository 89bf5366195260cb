/*
 * Defines the advancement criterion that mod code fires with an action id and a numeric probe
 * value. Advancement JSON is parsed into TriggerInstance objects, each holding a required action
 * and a minimum count. trigger() tests every instance the player is tracking against the fired
 * pair, and the inherited trigger logic grants those that match. Instances write themselves back
 * out with the same two JSON keys they were read from.
 */
package com.melnevo.mod.advancement;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

/**
 * Action-only advancement: fires on a string action id plus a numeric value.
 * Advancement JSONs match instances by `action`, and `count` is the minimum value
 * the fired probe must reach.
 */
public class PerformActionTrigger extends SimpleCriterionTrigger<PerformActionTrigger.TriggerInstance> {
    /**
     * Id that advancement JSON uses to pick this trigger; every TriggerInstance is built with it
     * too.
     */
    public static final ResourceLocation ID = new ResourceLocation("melnevo", "perform");

    @Override
    public ResourceLocation m_7295_() { return ID; }

    @Override
    protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player,
                                      DeserializationContext context) {
        String action = GsonHelper.m_13851_(json, "action", "");
        // A criterion without a count needs a fired value of at least 1, which the two-argument
        // fire call always supplies.
        long count = GsonHelper.m_13828_(json, "count", 1L);
        return new TriggerInstance(player, action, count);
    }

    public void trigger(ServerPlayer player, String action, long count) {
        // Only instances whose action equals the fired action, and whose minimum the fired value
        // reaches, pass this predicate.
        m_66234_(player, inst -> inst.matches(action, count));
    }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final String action;
        private final long count;

        public TriggerInstance(ContextAwarePredicate player, String action, long count) {
            super(ID, player);
            this.action = action;
            this.count = count;
        }

        public boolean matches(String action, long count) {
            // Example: an instance with count 1000 matches a fired balance of 1250 (1250 >= 1000)
            // but not 999; the action must match exactly, case included.
            return this.action.equals(action) && count >= this.count;
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            // Adds action and count on top of the base fields, under the same keys the parser
            // reads.
            JsonObject json = super.m_7683_(context);
            json.addProperty("action", action);
            json.addProperty("count", count);
            return json;
        }
    }
}
