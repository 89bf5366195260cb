// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what this mod calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A test a loot roll must pass. */
@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
}
