// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: only what this mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Each constant is a bare new object that is never registered, unlike Minecraft, where these
     * are registered particle types with their own ids.
     */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType();
    public static final SimpleParticleType f_123745_ = new SimpleParticleType();
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
    public static final SimpleParticleType f_123749_ = new SimpleParticleType();
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>();
    public static final SimpleParticleType f_123753_ = new SimpleParticleType();
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();
    public static final SimpleParticleType f_123756_ = new SimpleParticleType();
    public static final SimpleParticleType f_123758_ = new SimpleParticleType();
    public static final SimpleParticleType f_123759_ = new SimpleParticleType();
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    public static final SimpleParticleType f_123766_ = new SimpleParticleType();
    public static final SimpleParticleType f_123771_ = new SimpleParticleType();
    public static final SimpleParticleType f_123772_ = new SimpleParticleType();
    public static final SimpleParticleType f_123777_ = new SimpleParticleType();
    public static final SimpleParticleType f_123792_ = new SimpleParticleType();
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();
    public static final SimpleParticleType f_123797_ = new SimpleParticleType();
    public static final SimpleParticleType f_123804_ = new SimpleParticleType();
    public static final SimpleParticleType f_123809_ = new SimpleParticleType();
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();
    public static final SimpleParticleType f_123813_ = new SimpleParticleType();
    public static final SimpleParticleType f_123815_ = new SimpleParticleType();
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();
    public static final SimpleParticleType f_235898_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
