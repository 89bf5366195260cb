// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Tame flag, owner id, the sit order and the sitting pose. */
public class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;
    private UUID owner;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    /**
     * Only sets the flag and owner id, while Minecraft also fires the tame-animal advancement
     * trigger for a server player.
     */
    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    @Override
    public UUID m_21805_() {
        return owner;
    }

    public void m_21816_(UUID owner) {
        this.owner = owner;
    }

    @Override
    public LivingEntity m_269323_() {
        return owner == null || m_9236_() == null ? null : m_9236_().m_46003_(owner);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity != null && entity.m_20148_().equals(owner);
    }

    public boolean m_21825_() {
        return inSittingPose;
    }

    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public void m_21837_(boolean sitting) {
        this.inSittingPose = sitting;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
            tame = true;
        }
        orderedToSit = tag.m_128471_("Sitting");
        inSittingPose = orderedToSit;
    }
}
