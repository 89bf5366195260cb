// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.RawAnimation: only what this mod calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of animation names with how each one plays. */
public final class RawAnimation {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, LoopType.PLAY_ONCE));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, LoopType.LOOP));
        return this;
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        stages.add(new Stage(animationName, LoopType.HOLD_ON_LAST_FRAME));
        return this;
    }

    /**
     * Here equality is identity, whereas GeckoLib's RawAnimation compares equal when its stages
     * match.
     */
    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public String toString() {
        return stages.toString();
    }
}
