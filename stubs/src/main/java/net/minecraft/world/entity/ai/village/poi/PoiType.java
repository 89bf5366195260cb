// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiType: only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class PoiType {
    private final Predicate<BlockState> states;

    /**
     * Both maxTickets and validRange are dropped here, while Minecraft keeps them on the type.
     */
    public PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
        this(matchingStates::contains);
    }

    PoiType(Predicate<BlockState> states) {
        this.states = states;
    }

    public boolean m_148692_(BlockState state) {
        return states.test(state);
    }
}
