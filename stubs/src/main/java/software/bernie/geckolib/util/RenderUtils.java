// Stand-in for GeckoLib's software.bernie.geckolib.util.RenderUtils: only what this mod calls.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    private RenderUtils() {
    }

    public static void translateToPivotPoint(PoseStack pose, GeoBone bone) {
        pose.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }
}
