// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerType: only what this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("plains");

    private final String name;

    private VillagerType(String name) {
        this.name = name;
    }

    /** Biomes carry no villager type in the stand-in: every biome gives plains. */
    public static VillagerType m_204073_(Holder<Biome> biome) {
        return f_35821_;
    }

    @Override
    public String toString() {
        return name;
    }
}
