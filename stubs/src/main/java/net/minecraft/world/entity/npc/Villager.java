// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: only what this mod calls.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Villager extends AbstractVillager {
    /** How far an unemployed villager looks for a free job site. */
    private static final int JOB_SEARCH_RADIUS = 48;
    /** Every profession's trades by level, as VillagerTradesEvent listeners made them (asked once). */
    private static Map<VillagerProfession, Int2ObjectMap<List<VillagerTrades.ItemListing>>> trades;

    private VillagerData villagerData = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    private BlockPos jobSite;
    private MerchantOffers offers;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    public void m_34375_(VillagerData data) {
        // Here a level change also drops the offers, while Minecraft drops them only when the
        // profession changes.
        if (data.m_35571_() != villagerData.m_35571_() || data.m_35576_() != villagerData.m_35576_()) offers = null;
        this.villagerData = data;
    }

    /** The offers of its profession for every level up to its own (made on first ask). */
    public MerchantOffers m_6616_() {
        if (offers == null) {
            offers = new MerchantOffers();
            if (trades == null) trades = ModLoader.fireVillagerTrades();
            Int2ObjectMap<List<VillagerTrades.ItemListing>> byLevel = trades.get(villagerData.m_35571_());
            for (int level = 1; byLevel != null && level <= villagerData.m_35576_(); level++) {
                // Every listing of each level is added here, while Minecraft picks two at random
                // per level.
                for (VillagerTrades.ItemListing listing : byLevel.getOrDefault(level, List.of())) {
                    MerchantOffer offer = listing.m_213663_(this, m_217043_());
                    if (offer != null) offers.add(offer);
                }
            }
        }
        return offers;
    }

    /** Without a profession, it takes the nearest free job site of any profession and that profession. */
    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        if (villagerData.m_35571_() != VillagerProfession.f_35585_ || !(m_9236_() instanceof ServerLevel level)) return;
        PoiManager poi = level.m_8904_();
        // The site is claimed and the profession given at once, from any distance, while
        // Minecraft's villager walks to the site first.
        poi.take(h -> professionOf(h) != null, m_20183_(), JOB_SEARCH_RADIUS).ifPresent(site -> {
            jobSite = site;
            m_34375_(villagerData.m_35565_(professionOf(poi.typeAt(site).orElseThrow())));
        });
    }

    private static VillagerProfession professionOf(Holder<PoiType> site) {
        for (VillagerProfession profession : ForgeRegistries.VILLAGER_PROFESSIONS.getValues()) {
            if (profession.f_219629_().test(site)) return profession;
        }
        return null;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        if (jobSite != null && m_9236_() instanceof ServerLevel level) level.m_8904_().release(jobSite);
        jobSite = null;
    }

    /** The profession is saved by its registry id. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Offers and the villager type go unsaved here, so a reload rolls the offers again, while
        // Minecraft saves both.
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
