// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimatableManager: only what this mod calls.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Holds the controllers an animatable registered, by name. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.added) {
            controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    public static final class ControllerRegistrar {
        private final java.util.List<AnimationController<?>> added = new java.util.ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            added.addAll(java.util.List.of(controllers));
            return this;
        }
    }
}
