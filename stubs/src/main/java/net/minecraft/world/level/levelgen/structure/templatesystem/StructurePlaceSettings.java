// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

/** How a template is placed: rotation about a pivot, entities, processors. */
public class StructurePlaceSettings {
    /**
     * Rotation and pivot start as null here, unlike Minecraft, where they default to Rotation.NONE
     * and BlockPos.ZERO.
     */
    private Rotation rotation;
    private BlockPos pivot;
    private boolean ignoreEntities;
    private boolean knownShape;
    private final List<StructureProcessor> processors = new ArrayList<>();

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /** setRotationPivot */
    public StructurePlaceSettings m_74385_(BlockPos pivot) {
        this.pivot = pivot;
        return this;
    }

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    /** setKnownShape */
    public StructurePlaceSettings m_163782_(boolean knownShape) {
        this.knownShape = knownShape;
        return this;
    }

    /** addProcessor */
    public StructurePlaceSettings m_74383_(StructureProcessor processor) {
        processors.add(processor);
        return this;
    }
}
