// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/** A pool entry made of one template, named by id. */
public class SinglePoolElement extends StructurePoolElement {
    private final String template;
    private final Holder<StructureProcessorList> processors;

    protected SinglePoolElement(String template, Holder<StructureProcessorList> processors,
                                StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = template;
        this.processors = processors;
    }

    /** single(id, processors): a factory that gives the element for a projection. */
    public static Function<StructureTemplatePool.Projection, SinglePoolElement> m_210531_(
            String template, Holder<StructureProcessorList> processors) {
        return projection -> new SinglePoolElement(template, processors, projection);
    }

    public String template() {
        return template;
    }

    @Override
    public String toString() {
        return "Single[" + template + "]";
    }
}
