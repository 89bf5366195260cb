/*
 * Holds fixed per-boss data, one enum constant per boss, each handing its size, stats, boss bar
 * colour, phase count, death length, attack list and spawn-egg colours to the constructor, which
 * stores them in final fields read back through plain accessors. The id also derives the
 * translation key and the loot table path. type() links each constant to its registered entity
 * type supplier, and phaseThreshold splits the health bar evenly by phase count.
 */
package com.melnevo.mod.worldgen.structures;

import com.melnevo.mod.init.ModSiteBosses;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Static data for the site bosses: shape, stats, boss bar, phases, attacks, spawn-egg colours
 * and name, one enum constant per registered boss type.
 */
public enum SiteBoss {

    /**
     * Arguments follow the constructor order: id, width, height, health, armour, attack damage,
     * speed, bar colour, phases, death ticks, attacks, egg background colour, egg highlight
     * colour.
     */
    WASTE_FOREMAN("waste_foreman", 1.5f, 3.2f, 260, 8, 6, 0.30,
            BossEvent.BossBarColor.RED, 3, 70,
            List.of(
                    new Attack("clamp", 26, 14, 40, AttackKind.MELEE_ARC, 3.4, 11f, 1),
                    new Attack("hurl", 30, 17, 90, AttackKind.RANGED_VOLLEY, 22, 8f, 1),
                    new Attack("stomp", 34, 20, 140, AttackKind.AOE_RING, 6, 9f, 2),
                    new Attack("whistle", 40, 24, 320, AttackKind.SUMMON, 0, 0f, 2)),
            0x2A2C30, 0xFFB020),

    INDUSTRIAL_RECYCLER("industrial_recycler", 2.6f, 4.0f, 420, 12, 9, 0.26,
            BossEvent.BossBarColor.GREEN, 3, 90,
            List.of(
                    new Attack("grind", 28, 16, 40, AttackKind.MELEE_ARC, 4.2, 13f, 1),
                    new Attack("intake", 36, 20, 150, AttackKind.PULL, 9, 3f, 1),
                    new Attack("eject", 30, 18, 110, AttackKind.RANGED_VOLLEY, 24, 9f, 1),
                    new Attack("overload", 40, 24, 180, AttackKind.AOE_RING, 7, 12f, 2),
                    new Attack("reclaim", 48, 28, 380, AttackKind.SUMMON, 0, 0f, 3)),
            0x33403A, 0x7CE04A),

    /**
     * With only two phases, phaseThreshold(2) gives (2 - 2 + 1) / 2 = 0.5, so vitrify, the one
     * attack here with minPhase 2, belongs to the lower half of the health bar.
     */
    KILN_WARDEN("kiln_warden", 1.8f, 3.6f, 320, 10, 4, 0.28,
            BossEvent.BossBarColor.YELLOW, 2, 80,
            List.of(
                    new Attack("lash", 22, 12, 36, AttackKind.MELEE_ARC, 5, 10f, 1),
                    new Attack("flare", 30, 18, 100, AttackKind.CONE, 9, 12f, 1),
                    new Attack("pour", 40, 22, 200, AttackKind.HAZARD_FLOOR, 5, 4f, 1),
                    new Attack("vitrify", 34, 20, 240, AttackKind.CONE, 8, 9f, 2)),
            0x3C2A22, 0xFF7A18),

    SORTER_PRIME("sorter_prime", 1.4f, 3.0f, 240, 6, 10, 0.36,
            BossEvent.BossBarColor.BLUE, 3, 64,
            List.of(
                    new Attack("sort", 18, 10, 26, AttackKind.MELEE_ARC, 3.2, 8f, 1),
                    new Attack("scan", 28, 20, 120, AttackKind.MARK, 18, 0f, 1),
                    new Attack("reject", 26, 15, 90, AttackKind.AOE_RING, 6, 10f, 1),
                    new Attack("recalibrate", 44, 26, 360, AttackKind.BUFF, 0, 0f, 2)),
            0x2E3138, 0x30C8F0),

    /**
     * Lockdown's minPhase of 3 matches this boss's phase count, so it belongs to the last third of
     * health, below phaseThreshold(3) = 1/3.
     */
    VAULT_KEEPER("vault_keeper", 1.6f, 3.4f, 300, 14, 7, 0.24,
            BossEvent.BossBarColor.PURPLE, 3, 76,
            List.of(
                    new Attack("bash", 24, 13, 34, AttackKind.MELEE_ARC, 3.6, 12f, 1),
                    new Attack("seal", 36, 22, 260, AttackKind.BUFF, 0, 0f, 1),
                    new Attack("coinshot", 28, 16, 80, AttackKind.RANGED_VOLLEY, 20, 7f, 2),
                    new Attack("slam", 32, 19, 130, AttackKind.AOE_RING, 5.5, 10f, 2),
                    new Attack("lockdown", 44, 26, 340, AttackKind.SUMMON, 0, 0f, 3)),
            0x3A2C48, 0xD8C24A);

    /** The kinds of attack a site boss can perform. */
    public enum AttackKind {
        MELEE_ARC,
        CONE,
        RANGED_VOLLEY,
        AOE_RING,
        PULL,
        HAZARD_FLOOR,
        MARK,
        BUFF,
        SUMMON
    }

    /**
     * In every listed attack, impactTick falls before totalTicks and minPhase is no higher than
     * its boss's phase count. SUMMON and BUFF entries carry range 0 and damage 0, and MARK carries
     * damage 0.
     */
    public record Attack(String id, int totalTicks, int impactTick, int cooldown, AttackKind kind,
                         double range, float damage, int minPhase) {}

    /**
     * The id forms both "entity.melnevo.<id>" and "entities/<id>", so renaming it moves the
     * translation key and the loot table together.
     */
    private final String id;
    private final float width;
    private final float height;
    private final double health;
    private final double armour;
    private final double attackDamage;
    private final double speed;
    private final BossEvent.BossBarColor barColour;
    /**
     * Phase 1 always starts at full health, since phaseThreshold(1) is phases / phases = 1.0; with
     * three phases the later phases start at 2/3 and 1/3.
     */
    private final int phases;
    private final int deathTicks;
    /**
     * Each constant builds its list with List.of, which is immutable, so callers of attacks()
     * cannot add or remove entries even though the list is returned directly.
     */
    private final List<Attack> attacks;
    /**
     * Both egg colours are written as 0xRRGGBB hex integers, with no alpha byte.
     */
    private final int eggBackground;
    private final int eggHighlight;

    SiteBoss(String id, float width, float height, double health, double armour, double attackDamage,
             double speed, BossEvent.BossBarColor barColour, int phases, int deathTicks, List<Attack> attacks,
             int eggBackground, int eggHighlight) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.health = health;
        this.armour = armour;
        this.attackDamage = attackDamage;
        this.speed = speed;
        this.barColour = barColour;
        this.phases = phases;
        this.deathTicks = deathTicks;
        this.attacks = attacks;
        this.eggBackground = eggBackground;
        this.eggHighlight = eggHighlight;
    }

    public String id() { return id; }
    public float width() { return width; }
    public float height() { return height; }
    public double health() { return health; }
    public double armour() { return armour; }
    public double attackDamage() { return attackDamage; }
    public double speed() { return speed; }
    public BossEvent.BossBarColor barColour() { return barColour; }
    public int phases() { return phases; }

    /** Health fraction at which the given phase (1-based) begins. */
    public float phaseThreshold(int phase) { return (float) (phases - phase + 1) / phases; }

    public int deathTicks() { return deathTicks; }
    public List<Attack> attacks() { return attacks; }
    public int eggBackground() { return eggBackground; }
    public int eggHighlight() { return eggHighlight; }

    /** Translation key of this boss's entity name. */
    public String translationKey() { return "entity.melnevo." + id; }

    /** The registered entity type. */
    public Supplier<? extends EntityType<? extends Mob>> type() {
        // As a switch expression over this enum it must cover every constant, so a new boss
        // constant fails to compile until a case is added here and a matching supplier exists in
        // ModSiteBosses.
        return switch (this) {
            case WASTE_FOREMAN -> ModSiteBosses.WASTE_FOREMAN;
            case INDUSTRIAL_RECYCLER -> ModSiteBosses.INDUSTRIAL_RECYCLER;
            case KILN_WARDEN -> ModSiteBosses.KILN_WARDEN;
            case SORTER_PRIME -> ModSiteBosses.SORTER_PRIME;
            case VAULT_KEEPER -> ModSiteBosses.VAULT_KEEPER;
        };
    }

    /** The loot table path this boss pays out from. */
    public String lootPath() { return "entities/" + id; }
}
