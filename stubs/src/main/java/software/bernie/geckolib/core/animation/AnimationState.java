// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationState: only what this mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    /**
     * GeckoLib's AnimationState returns this and limbSwingAmount through getters; this stub stores
     * both but offers no getter for either.
     */
    private final float limbSwing;
    private final float limbSwingAmount;
    private final float partialTick;
    private final boolean isMoving;
    private AnimationController<T> controller;

    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick,
            boolean isMoving) {
        this.animatable = animatable;
        this.limbSwing = limbSwing;
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() {
        return animatable;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    void setController(AnimationController<T> controller) {
        this.controller = controller;
    }
}
