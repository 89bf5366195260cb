// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageType type() {
        return type;
    }

    /** The entity behind the damage (the thrower of a projectile, the attacker of a melee hit). */
    public Entity m_7639_() {
        return causingEntity;
    }

    public boolean m_276093_(DamageType type) {
        // Compares by identity with a DamageType; the game's check takes a registry key.
        return this.type == type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.f_268677_() + ")";
    }
}
