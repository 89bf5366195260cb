// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public class StructureProcessorList {
    private final List<StructureProcessor> processors;

    public StructureProcessorList(List<StructureProcessor> processors) {
        this.processors = processors;
    }
}
