// Stand-in for Minecraft's net.minecraft.world.entity.monster.Slime: only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Size sets health (size squared), speed and attack. */
public class Slime extends Mob implements Enemy {
    private int size = 1;

    /**
     * The slime does not split into smaller slimes on death here, unlike Minecraft.
     */
    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    public int m_33632_() {
        return size;
    }

    public void m_7839_(int size, boolean resetHealth) {
        this.size = Math.max(1, Math.min(size, 127));
        if (m_21051_(Attributes.f_22276_) != null) m_21051_(Attributes.f_22276_).m_22100_(this.size * this.size);
        if (m_21051_(Attributes.f_22279_) != null) m_21051_(Attributes.f_22279_).m_22100_(0.2F + 0.1F * this.size);
        if (m_21051_(Attributes.f_22281_) != null) m_21051_(Attributes.f_22281_).m_22100_(this.size);
        if (resetHealth) m_21153_(m_21233_());
        this.f_21364_ = this.size;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Size", size - 1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_7839_(tag.m_128451_("Size") + 1, false);
    }
}
