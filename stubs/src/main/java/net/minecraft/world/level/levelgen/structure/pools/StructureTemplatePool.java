// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A weighted list of pool elements. The mod edits the private fields templates, rawTemplates and maxSize
 * by reflection, so they carry the names the game runs with (f_210560_, f_210559_, f_210562_).
 */
public class StructureTemplatePool {
    /** One entry per unit of weight. */
    private final List<StructurePoolElement> f_210560_ = new ArrayList<>();
    private List<Pair<StructurePoolElement, Integer>> f_210559_;
    private int f_210562_ = Integer.MIN_VALUE;

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.f_210559_ = new ArrayList<>(rawTemplates);
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) f_210560_.add(entry.getFirst());
        }
    }

    /** size: number of weighted entries. */
    public int m_210590_() {
        return f_210560_.size();
    }

    public enum Projection {
        RIGID
    }
}
