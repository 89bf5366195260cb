package com.melnevo.mod.dev.ui;

/**
 * A very small exponential animator. Call {@link #tick(float)} every frame
 * with the frame delta time, then read {@link #get()}.
 *
 * <p>The whole console can disable animations through
 * {@link DevSettings#animations}; in that case values jump straight to the
 * target so nothing visibly glides.</p>
 */
public class DevAnim {

    private float value;
    private float target;
    private final float speed;

    public DevAnim(float initial, float speed) {
        this.value = initial;
        this.target = initial;
        this.speed = speed;
    }

    public DevAnim(float initial) {
        this(initial, 12f);
    }

    public void set(float t) {
        this.target = t;
    }

    /** Snap straight to a value. */
    public void snap(float v) {
        this.value = v;
        this.target = v;
    }

    public float get() {
        return value;
    }

    public float target() {
        return target;
    }

    /** Move toward the target; {@code dt} is the frame delta in seconds. */
    public void tick(float dt) {
        // When animations are turned off in settings, the value jumps to the target on every tick.
        if (!DevSettings.get().animations) {
            value = target;
            return;
        }
        // Exponential easing that does not depend on frame rate. With speed 12 and dt 0.05, f = 1
        // - e^-0.6 ≈ 0.45, so about 45% of the remaining gap closes this frame.
        float f = 1f - (float) Math.exp(-speed * dt);
        value += (target - value) * f;
        // Snap the last 0.001 so the value reaches the target exactly instead of approaching it
        // forever.
        if (Math.abs(target - value) < 0.001f) value = target;
    }

    /** Eases toward 1 while {@code on} and toward 0 otherwise; returns the current value. */
    public float pulse(boolean on, float dt) {
        set(on ? 1f : 0f);
        tick(dt);
        return value;
    }
}
