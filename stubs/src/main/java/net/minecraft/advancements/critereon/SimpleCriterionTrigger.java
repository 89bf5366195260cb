// Stand-in for Minecraft's net.minecraft.advancements.critereon.SimpleCriterionTrigger: only what this mod calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * A trigger with the criterion instances that advancements made from it (listening) and, per player,
 * the instances a trigger call has met.
 */
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final List<T> listening = new ArrayList<>();
    private final Map<UUID, Set<T>> met = new HashMap<>();

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    /** Reads a criterion of an advancement; from then on trigger calls test it. */
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        // Always passes the any-player predicate and ignores the JSON's player conditions, which
        // Minecraft reads from it.
        T instance = m_7214_(json, ContextAwarePredicate.f_285567_, context);
        // Every instance read here listens for all players, while Minecraft adds listeners per
        // player through their advancement progress.
        listening.add(instance);
        return instance;
    }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        for (T instance : listening) {
            if (test.test(instance)) met.computeIfAbsent(player.m_20148_(), k -> new LinkedHashSet<>()).add(instance);
        }
    }

    /** Stand-in: the criteria this player has met so far. */
    public Set<T> metBy(ServerPlayer player) {
        return Collections.unmodifiableSet(met.getOrDefault(player.m_20148_(), Set.of()));
    }
}
