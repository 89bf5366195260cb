// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoBlockEntity: only what this mod calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
    @Override
    default double getTick(Object blockEntity) {
        BlockEntity be = (BlockEntity) blockEntity;
        return be.m_58904_() == null ? 0 : be.m_58904_().m_46467_();
    }
}
