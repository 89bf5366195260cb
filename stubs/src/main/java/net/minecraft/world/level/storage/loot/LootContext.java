// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: only what this mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

/** What a loot roll sees; the mod's loot modifiers read only its random. */
public class LootContext {
    private final RandomSource random;

    public LootContext(RandomSource random) {
        this.random = random;
    }

    /** getRandom */
    public RandomSource m_230907_() {
        return random;
    }
}
