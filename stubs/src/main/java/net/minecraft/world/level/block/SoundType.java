// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/** Block sounds; the stand-in plays no sound, so the events are left empty. */
public class SoundType {
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F);

    public final float f_56731_;
    public final float f_56732_;

    /**
     * Takes only volume and pitch; the game's constructor also takes the five sound events.
     */
    public SoundType(float volume, float pitch) {
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
    }

    public SoundEvent m_56775_() {
        return null;
    }
}
