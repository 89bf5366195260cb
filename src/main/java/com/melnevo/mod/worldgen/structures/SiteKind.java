package com.melnevo.mod.worldgen.structures;

import javax.annotation.Nullable;

/**
 * The site types. Each carries an id, a footprint size, a terrain-relief
 * cap and an optional {@link SiteBoss}.
 */
public enum SiteKind {

    /**
     * Arguments are id, footprint size, relief cap, and boss (null means none). byId returns the
     * first match, so ids must stay unique. Each builder's coordinates are laid out for its size,
     * matching the S= values in the builder headers.
     */
    RECYCLING_OUTPOST("recycling_outpost", 24, 6, null),
    BOTTLE_WAREHOUSE("bottle_warehouse", 32, 5, null),
    COLLECTOR_CAMP("collector_camp", 28, 8, null),
    BOTTLE_SHRINE("bottle_shrine", 20, 9, null),
    WASTE_PROCESSING_SITE("waste_processing_site", 44, 5, SiteBoss.WASTE_FOREMAN),
    GLASS_KILN_WORKS("glass_kiln_works", 36, 5, SiteBoss.KILN_WARDEN),
    SORTING_TOWER("sorting_tower", 28, 8, SiteBoss.SORTER_PRIME),
    DEPOSIT_VAULT("deposit_vault", 32, 5, SiteBoss.VAULT_KEEPER),
    INDUSTRIAL_RECYCLER_HALL("industrial_recycler_hall", 40, 5, SiteBoss.INDUSTRIAL_RECYCLER),
    LANDFILL_CRATER("landfill_crater", 48, 10, null);

    /** Stable id of the site type. */
    private final String id;
    private final int size;
    private final int maxRelief;
    @Nullable private final SiteBoss boss;

    SiteKind(String id, int size, int maxRelief, @Nullable SiteBoss boss) {
        this.id = id;
        this.size = size;
        this.maxRelief = maxRelief;
        this.boss = boss;
    }

    /**
     * The id is the key for byId and the suffix of translationKey, for example
     * "site.melnevo.recycling_outpost".
     */
    public String id() { return id; }

    /** Footprint edge in blocks (a {@code size x size} square). */
    public int size() { return size; }

    public int maxRelief() { return maxRelief; }

    @Nullable
    public SiteBoss boss() { return boss; }

    /** Translation key: {@code site.melnevo.<id>}. */
    public String translationKey() { return "site.melnevo." + id; }

    /** The builder that places this site. */
    public SiteBuilder builder() {
        // This switch expression has no default, so a new constant will not compile until it is
        // given a builder here.
        return switch (this) {
            case RECYCLING_OUTPOST -> SiteBuildersIndustry::recyclingOutpost;
            case BOTTLE_WAREHOUSE -> SiteBuildersIndustry::bottleWarehouse;
            case COLLECTOR_CAMP -> SiteBuildersFrontier::collectorCamp;
            case BOTTLE_SHRINE -> SiteBuildersFrontier::bottleShrine;
            case WASTE_PROCESSING_SITE -> SiteBuildersIndustry::wasteProcessingSite;
            case GLASS_KILN_WORKS -> SiteBuildersIndustry::glassKilnWorks;
            case SORTING_TOWER -> SiteBuildersFrontier::sortingTower;
            case DEPOSIT_VAULT -> SiteBuildersFrontier::depositVault;
            case INDUSTRIAL_RECYCLER_HALL -> SiteBuildersIndustry::industrialRecyclerHall;
            case LANDFILL_CRATER -> SiteBuildersFrontier::landfillCrater;
        };
    }

    /** Resolve a site type by id, or null. */
    @Nullable
    public static SiteKind byId(String id) {
        // This is a linear scan. An unknown id returns null, and so does a null id, because
        // String.equals(null) is false.
        for (SiteKind kind : values()) {
            if (kind.id.equals(id)) return kind;
        }
        return null;
    }
}
