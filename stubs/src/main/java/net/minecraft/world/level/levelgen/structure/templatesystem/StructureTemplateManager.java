// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Templates by id. The stand-in reads no .nbt files (datapack decoding is a no-op); a template is known
 * only once something puts it into {@link #templates()}.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return Optional.ofNullable(templates.get(id));
    }

    public Map<ResourceLocation, StructureTemplate> templates() {
        return templates;
    }
}
