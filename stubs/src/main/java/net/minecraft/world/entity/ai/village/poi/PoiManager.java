// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiManager: only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Points of interest of one level: the level reports each block change, this keeps the matching spots. */
public class PoiManager {
    /**
     * The points are kept only in memory here, so they are lost on reload, while Minecraft saves
     * them with the world.
     */
    private final Map<BlockPos, Holder<PoiType>> pois = new HashMap<>();
    /** Points a villager has taken as its job site. */
    private final Set<BlockPos> taken = new HashSet<>();
    /** Which point of interest each block state is (states are shared objects; the registries are full by then). */
    private static final Map<BlockState, Optional<Holder<PoiType>>> BY_STATE = new java.util.IdentityHashMap<>();

    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY
    }

    /** Called by the level after a block changed: records or forgets the point of interest there. */
    public void updateBlock(BlockPos pos, BlockState state) {
        BlockPos at = pos.m_7949_();
        pois.remove(at);
        taken.remove(at);
        if (state == null) return;
        BY_STATE.computeIfAbsent(state, PoiManager::typeOf).ifPresent(type -> pois.put(at, type));
    }

    private static Optional<Holder<PoiType>> typeOf(BlockState state) {
        for (Map.Entry<ResourceKey<PoiType>, PoiType> e : PoiTypes.VANILLA.entrySet()) {
            if (e.getValue().m_148692_(state)) {
                return Optional.of(new Holder.Reference<>(e.getKey(), e.getValue()));
            }
        }
        for (ResourceLocation id : ForgeRegistries.POI_TYPES.getKeys()) {
            PoiType type = ForgeRegistries.POI_TYPES.getValue(id);
            if (type != null && type.m_148692_(state)) {
                return Optional.of(new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256805_, id), type));
            }
        }
        return Optional.empty();
    }

    /** The nearest matching point within the radius (a sphere around the centre). */
    public Optional<BlockPos> m_27192_(Predicate<Holder<PoiType>> filter, BlockPos center, int radius, Occupancy occupancy) {
        BlockPos best = null;
        double bestDist = (double) radius * radius;
        for (Map.Entry<BlockPos, Holder<PoiType>> e : pois.entrySet()) {
            double d = e.getKey().m_123331_(center);
            boolean isTaken = taken.contains(e.getKey());
            if (occupancy == Occupancy.HAS_SPACE && isTaken || occupancy == Occupancy.IS_OCCUPIED && !isTaken) continue;
            if (d <= bestDist && filter.test(e.getValue())) {
                bestDist = d;
                best = e.getKey();
            }
        }
        return Optional.ofNullable(best);
    }

    /** A villager takes the nearest free matching point as its job site. */
    public Optional<BlockPos> take(Predicate<Holder<PoiType>> filter, BlockPos center, int radius) {
        // Here a point goes to one villager at most, while Minecraft lets each point hold up to
        // its type's ticket count, and a bell holds many.
        Optional<BlockPos> found = m_27192_(filter, center, radius, Occupancy.HAS_SPACE);
        found.ifPresent(taken::add);
        return found;
    }

    /** Frees a job site (its villager is gone). */
    public void release(BlockPos pos) {
        taken.remove(pos);
    }

    public Optional<Holder<PoiType>> typeAt(BlockPos pos) {
        return Optional.ofNullable(pois.get(pos));
    }
}
