package com.melnevo.mod.research;

import com.melnevo.mod.reputation.ReputationLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One research objective. Purely declarative: the node knows its identity, where it sits
 * in the tree, what it costs, what it requires, and what an icon should show.
 *
 * <p>Each node is gated by money ({@link #costMoney()}), research points
 * ({@link #costResearchPoints()}), a reputation level ({@link #requiredLevel()}) and
 * items ({@link #ingredients()}).
 */
public final class ResearchNode {
    private final String id;
    private final ResearchCategory category;
    private final int row;
    private final int costMoney;
    private final int costResearchPoints;
    private final ReputationLevel requiredLevel;
    private final List<String> prerequisites;
    private final List<Ingredient> ingredients;
    private final String iconItemId;

    /** A single entry in a node's item requirements. {@code itemId} is a registry id like
     *  {@code "melnevo:microchip"}. */
    public record Ingredient(String itemId, int count) {
        /**
         * Returns null when the id does not parse as a resource location or is not registered. The
         * catch keeps a malformed id from throwing out of rendering or tooltip code.
         */
        public Item item() {
            try {
                ResourceLocation key = new ResourceLocation(itemId);
                return BuiltInRegistries.f_257033_.m_7804_(key) ? BuiltInRegistries.f_257033_.m_7745_(key) : null;
            } catch (Exception e) {
                return null;
            }
        }

        public ItemStack icon() {
            Item i = item();
            // The stack size is raised to at least 1, so a count of 0 or below still shows a
            // visible one-item icon. The stored count itself is not clamped.
            return i == null ? ItemStack.f_41583_ : new ItemStack(i, Math.max(1, count));
        }

        public Component describe() {
            Item i = item();
            // An unregistered item falls back to its raw id as literal text. The output reads like
            // "4x " followed by the item name, or "4x melnevo:microchip" when the item is unknown.
            Component name = i == null ? Component.m_237113_(itemId) : Component.m_237115_(i.m_5524_());
            return Component.m_237113_(count + "x ").m_7220_(name);
        }
    }

    /**
     * Package-private and reached through Builder. Negative costs become 0, a null level becomes
     * UNKNOWN, and a null icon becomes "", which icon() turns into EMPTY.
     */
    ResearchNode(String id, ResearchCategory category, int row, int costMoney, int costResearchPoints,
                 ReputationLevel requiredLevel, String iconItemId, List<String> prerequisites,
                 List<Ingredient> ingredients) {
        this.id = id;
        this.category = category;
        this.row = row;
        this.costMoney = Math.max(0, costMoney);
        this.costResearchPoints = Math.max(0, costResearchPoints);
        this.requiredLevel = requiredLevel == null ? ReputationLevel.UNKNOWN : requiredLevel;
        this.iconItemId = iconItemId == null ? "" : iconItemId;
        // The lists are copied and wrapped, so later changes to the Builder's lists or the
        // caller's lists cannot alter a built node. Null becomes an empty list.
        this.prerequisites = prerequisites == null ? List.of() : Collections.unmodifiableList(new ArrayList<>(prerequisites));
        this.ingredients = ingredients == null ? List.of() : Collections.unmodifiableList(new ArrayList<>(ingredients));
    }

    public String id() { return id; }
    public ResearchCategory category() { return category; }
    /** Position of the node within its category. */
    public int row() { return row; }
    public int costMoney() { return costMoney; }
    /** Research-point cost, separate from money. */
    public int costResearchPoints() { return costResearchPoints; }
    public ReputationLevel requiredLevel() { return requiredLevel; }
    public List<String> prerequisites() { return prerequisites; }
    /** Items required to complete this research. */
    public List<Ingredient> ingredients() { return ingredients; }

    /**
     * For example, wash_cycle gives "research.melnevo.wash_cycle", and the description key adds
     * ".desc".
     */
    public String titleKey() { return "research.melnevo." + id; }
    public String descriptionKey() { return "research.melnevo." + id + ".desc"; }

    public Component title() { return Component.m_237115_(titleKey()); }
    public Component description() { return Component.m_237115_(descriptionKey()); }

    /** The icon ItemStack used to render the node. EMPTY if the id is empty, invalid or
     *  not registered. */
    public ItemStack icon() {
        if (iconItemId.isEmpty()) return ItemStack.f_41583_;
        try {
            ResourceLocation key = new ResourceLocation(iconItemId);
            if (!BuiltInRegistries.f_257033_.m_7804_(key)) return ItemStack.f_41583_;
            return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(key));
        } catch (Exception e) {
            return ItemStack.f_41583_;
        }
    }

    /** Fluent builder used by the static registrations in {@link ResearchTree}. */
    static final class Builder {
        /**
         * Defaults are zero money and points, UNKNOWN level and no icon, so a bare node(...) is
         * free and ungated.
         */
        private final String id;
        private final ResearchCategory category;
        private int row;
        private int money;
        private int points;
        private ReputationLevel level = ReputationLevel.UNKNOWN;
        private String icon = "";
        private final List<String> prereq = new ArrayList<>();
        private final List<Ingredient> items = new ArrayList<>();

        Builder(String id, ResearchCategory category, int row) {
            this.id = id;
            this.category = category;
            this.row = row;
        }

        Builder cost(int money, int points) { this.money = money; this.points = points; return this; }
        Builder level(ReputationLevel l) { this.level = l; return this; }
        Builder icon(String id) { this.icon = id; return this; }
        /**
         * Appends across calls and keeps duplicates. The ids are stored as plain strings and are
         * never looked up here.
         */
        Builder after(String... deps) { this.prereq.addAll(Arrays.asList(deps)); return this; }
        /**
         * Each call adds its own entry. Naming the same item twice gives two entries, not a merged
         * count.
         */
        Builder needs(String itemId, int count) { this.items.add(new Ingredient(itemId, count)); return this; }

        /**
         * Every call builds a new node from copies of the current lists, so the builder can be
         * reused.
         */
        ResearchNode build() {
            return new ResearchNode(id, category, row, money, points, level, icon, prereq, items);
        }
    }
}
