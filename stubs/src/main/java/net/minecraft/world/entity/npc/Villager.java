// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: only what this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    /** The profession is saved by its registry id. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ResourceLocation id = ForgeRegistries.VILLAGER_PROFESSIONS.getKey(villagerData.m_35571_());
        if (id != null) tag.m_128359_("Profession", id.toString());
        tag.m_128405_("Level", villagerData.m_35576_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        VillagerProfession profession = VillagerProfession.f_35585_;
        if (tag.m_128441_("Profession")) {
            VillagerProfession found = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(tag.m_128461_("Profession")));
            if (found != null) profession = found;
        }
        villagerData = new VillagerData(villagerData.m_35560_(), profession, Math.max(1, tag.m_128451_("Level")));
    }
}
