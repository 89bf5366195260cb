// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: only what this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        this.relativePos = context.m_8083_().m_121945_(context.m_43719_());
        this.replaceClicked = m_43725_().m_8055_(context.m_8083_()).m_60629_(this);
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    public boolean m_7059_() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }

    /**
     * Pitch past 45 degrees gives down or up, else horizontal facing; Minecraft ranks six
     * directions by look vector.
     */
    public Direction m_7820_() {
        if (m_43723_() != null) {
            float pitch = m_43723_().m_146909_();
            if (pitch > 45.0F) return Direction.DOWN;
            if (pitch < -45.0F) return Direction.UP;
        }
        return m_8125_();
    }
}
