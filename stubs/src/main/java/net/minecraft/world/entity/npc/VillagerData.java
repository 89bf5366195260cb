// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerData: only what this mod calls.
package net.minecraft.world.entity.npc;

/** Immutable: the setters return a changed copy. */
public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        // The level is stored as given; Minecraft's constructor raises a level below 1 to 1.
        this.level = level;
    }

    public VillagerType m_35560_() {
        return type;
    }

    public VillagerProfession m_35571_() {
        return profession;
    }

    public int m_35576_() {
        return level;
    }

    public VillagerData m_35567_(VillagerType type) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(type, profession, level);
    }
}
