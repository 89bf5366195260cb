// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiTypes: only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class PoiTypes {
    /** The village meeting point: any bell block. */
    public static final ResourceKey<PoiType> f_218061_ =
            ResourceKey.m_135785_(Registries.f_256805_, new ResourceLocation("minecraft", "meeting"));

    /**
     * Only the meeting point is known here, while Minecraft also registers every job site, beds,
     * hives and more.
     */
    static final Map<ResourceKey<PoiType>, PoiType> VANILLA = Map.of(f_218061_, new PoiType(state -> {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id != null && id.equals(new ResourceLocation("minecraft", "bell"));
    }));
}
