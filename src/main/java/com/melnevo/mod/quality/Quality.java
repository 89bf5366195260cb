package com.melnevo.mod.quality;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * The condition grade of a bottle.
 *
 * <p>CLEAN sits at 1.0 as the unmodified baseline and the modifiers diverge
 * above and below it.</p>
 */
public enum Quality {
    /**
     * level is the value stored in NBT. Levels must stay unique and contiguous from 0 to 6 in
     * declaration order, because improved() and degraded() step by level. Renumbering changes the
     * grade read from existing stacks.
     */
    DIRTY("dirty", 0, 0.45f, 0.50f, 0.40f, 0.60f, ChatFormatting.DARK_GRAY, 0x6B6B5A),
    WET("wet", 1, 0.70f, 0.65f, 0.60f, 0.75f, ChatFormatting.BLUE, 0x4C7FBF),
    CRACKED("cracked", 2, 0.55f, 0.35f, 0.50f, 0.50f, ChatFormatting.RED, 0xB4503C),
    CLEAN("clean", 3, 1.00f, 1.00f, 1.00f, 1.00f, ChatFormatting.WHITE, 0xD8D8D8),
    PREMIUM("premium", 4, 1.35f, 1.25f, 1.30f, 1.20f, ChatFormatting.AQUA, 0x54C8D2),
    COLLECTOR("collector", 5, 1.90f, 1.60f, 2.20f, 1.35f, ChatFormatting.LIGHT_PURPLE, 0xC06BD2),
    LEGENDARY("legendary", 6, 3.00f, 2.20f, 4.00f, 1.60f, ChatFormatting.GOLD, 0xE8B33C);

    /** NBT key. */
    public static final String TAG = "MelnevoQuality";

    public final String id;
    public final int level;

    /** Multiplies deposit pay. */
    public final float depositMultiplier;
    /** Crafting multiplier. */
    public final float craftMultiplier;
    /** Museum value multiplier. */
    public final float museumMultiplier;
    /** Machine efficiency multiplier. */
    public final float machineEfficiency;

    public final ChatFormatting color;
    public final int rgb;

    Quality(String id, int level, float depositMultiplier, float craftMultiplier,
            float museumMultiplier, float machineEfficiency,
            ChatFormatting color, int rgb) {
        this.id = id;
        this.level = level;
        this.depositMultiplier = depositMultiplier;
        this.craftMultiplier = craftMultiplier;
        this.museumMultiplier = museumMultiplier;
        this.machineEfficiency = machineEfficiency;
        this.color = color;
        this.rgb = rgb;
    }

    /** Translation key, e.g. {@code quality.melnevo.clean}. */
    public String langKey() {
        return "quality.melnevo." + id;
    }

    public Component displayName() {
        return Component.m_237115_(langKey()).m_130940_(color);
    }

    /** Research points earned for a bottle that reaches this grade. */
    public int researchPoints() {
        return switch (this) {
            case DIRTY, CRACKED -> 0;
            case WET -> 1;
            case CLEAN -> 2;
            case PREMIUM -> 4;
            case COLLECTOR -> 9;
            case LEGENDARY -> 20;
        };
    }

    /** DIRTY, WET and CRACKED count as damaged. */
    public boolean isDamaged() {
        return this == DIRTY || this == WET || this == CRACKED;
    }

    public static Quality byLevel(int level) {
        for (Quality q : values()) {
            if (q.level == level) {
                return q;
            }
        }
        // An unknown level falls back to CLEAN rather than null, so an out-of-range stored value
        // reads as CLEAN.
        return CLEAN;
    }

    public static Quality byId(String id) {
        if (id == null) {
            return null;
        }
        for (Quality q : values()) {
            if (q.id.equalsIgnoreCase(id)) {
                return q;
            }
        }
        return null;
    }

    /**
     * Reads a stack's grade, falling back to the legacy {@code IsDirty} flag;
     * untagged stacks are CLEAN.
     */
    public static Quality of(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return CLEAN;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return CLEAN;
        }
        // The level key takes precedence. The legacy IsDirty flag is only consulted when the level
        // key is absent.
        if (tag.m_128441_(TAG)) {
            return byLevel(tag.m_128451_(TAG));
        }
        if (tag.m_128471_("IsDirty")) {
            return DIRTY;
        }
        return CLEAN;
    }

    /** Writes the grade, keeping {@code IsDirty} consistent for old readers. */
    public static void set(ItemStack stack, Quality quality) {
        if (stack == null || stack.m_41619_() || quality == null) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(TAG, quality.level);
        // IsDirty is written only for DIRTY and removed for every other grade. This keeps legacy
        // readers in agreement with the level key.
        if (quality == DIRTY) {
            tag.m_128379_("IsDirty", true);
        } else {
            tag.m_128473_("IsDirty");
        }
    }

    /** Returns a copy of the stack graded at {@code quality}. */
    public static ItemStack with(ItemStack stack, Quality quality) {
        // The original stack is left untouched. The stack must not be null, because there is no
        // null check here.
        ItemStack copy = stack.m_41777_();
        set(copy, quality);
        return copy;
    }

    /** The grade one step better, up to LEGENDARY. */
    public Quality improved() {
        // Steps follow level order, not machine treatment order: WET improves to CRACKED, and
        // CRACKED to CLEAN. LEGENDARY stays LEGENDARY.
        return byLevel(Math.min(LEGENDARY.level, level + 1));
    }

    /** The grade one step worse, down to DIRTY. */
    public Quality degraded() {
        return byLevel(Math.max(DIRTY.level, level - 1));
    }

    /**
     * Applies the deposit multiplier. Non-positive amounts pass through
     * unchanged; the result is clamped to zero.
     */
    public int applyDeposit(int grosze) {
        if (grosze <= 0) {
            return grosze;
        }
        // 100 grosze at DIRTY gives round(45.0) = 45. At LEGENDARY it gives 300.
        return (int) Math.max(0, Math.round(grosze * (double) depositMultiplier));
    }

    /** The condition line a tooltip shows for this grade. */
    public MutableComponent tooltip() {
        // PREMIUM at 1.35 shows "+35%" in green. DIRTY at 0.45 shows "-55%" in red. CLEAN at 0%
        // shows an empty suffix.
        int pct = Math.round((depositMultiplier - 1.0f) * 100);
        String delta = pct == 0 ? "" : (pct > 0 ? "  +" + pct + "%" : "  " + pct + "%");
        return Component.m_237110_("tooltip.melnevo.condition", displayName())
                .m_7220_(Component.m_237113_(delta).m_130940_(
                        pct >= 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED));
    }

    public String upper() {
        return id.toUpperCase(Locale.ROOT);
    }
}
