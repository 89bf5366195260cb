// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A weighted list of pool elements. The mod edits the private fields templates, rawTemplates and maxSize
 * by reflection, so they keep those names.
 */
public class StructureTemplatePool {
    /** One entry per unit of weight. */
    private final List<StructurePoolElement> templates = new ArrayList<>();
    private List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private int maxSize = Integer.MIN_VALUE;

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = new ArrayList<>(rawTemplates);
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
        }
    }

    /** size: number of weighted entries. */
    public int m_210590_() {
        return templates.size();
    }

    /**
     * Only RIGID here; Minecraft also has TERRAIN_MATCHING.
     */
    public enum Projection {
        RIGID
    }
}
