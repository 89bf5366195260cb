/*
 * Declares every gameplay setting as a Forge config value and builds all of them into one spec in
 * a static initializer. The nested Common class registers its keys section by section on a shared
 * builder. The worldgen settings are then registered on that same builder, so both sets end up in
 * a single spec and a single file. Callers reach a setting through the public static handles, for
 * example COMMON.glassDepositCents.get(). A handle only returns the file's value once Forge has
 * loaded the config this spec belongs to.
 */
package com.melnevo.mod.config;

import com.melnevo.mod.worldgen.config.WorldgenConfig;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Forge {@link ForgeConfigSpec} wrapper for all Melnevo gameplay tunables.
 *
 * All monetary values are stored in "cents" (grosze-scale integers): 100 = $1.00.
 */
public class MelnevoConfig {

    /**
     * The built spec holds every key below. It covers both the Common keys and the worldgen keys,
     * because both were defined on the same builder before it was built.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Handles to the general settings. Each field's get() reads the current loaded value, so these
     * are handles to read at use time, not snapshots of numbers.
     */
    public static final Common COMMON;
    /**
     * The worldgen settings are registered on the same builder after Common, so their sections
     * come after Common's sections in the generated file.
     */
    public static final WorldgenConfig WORLDGEN;

    static {
        // Built once, in order: the common block first, the worldgen branch second.
        final WorldgenConfig[] worldgenHolder = new WorldgenConfig[1];
        // configure runs the lambda against a fresh builder, then builds the spec and pairs it
        // with whatever the lambda returned. A lambda returns only one object and cannot assign an
        // outer local, so the one-element array carries the WorldgenConfig out of it.
        Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder()
                .configure(b -> {
                    // Common must be constructed first and must pop every section it pushes.
                    // WorldgenConfig then starts at the root; otherwise its keys would nest inside
                    // Common's last section and their paths in the file would change.
                    Common common = new Common(b);
                    worldgenHolder[0] = new WorldgenConfig(b);
                    return common;
                });
        // These are read only after configure has returned, by which point the lambda has filled
        // the holder. The spec is taken last, but configure had already built it.
        COMMON = pair.getLeft();
        WORLDGEN = worldgenHolder[0];
        SPEC = pair.getRight();
    }

    /**
     * Registers the general settings in its constructor. Each field's type fixes what is stored:
     * IntValue and DoubleValue carry inclusive min and max bounds, BooleanValue holds a flag, and
     * ConfigValue<String> holds free text.
     */
    public static class Common {

        /** Legacy default deposit value in cents (used where no per-material value applies). */
        public final ForgeConfigSpec.IntValue depositValueCents;

        /** Glass bottle deposit in cents (default: $1.00). */
        public final ForgeConfigSpec.IntValue glassDepositCents;
        /** Aluminium can deposit in cents (default: $0.50). */
        public final ForgeConfigSpec.IntValue aluminiumDepositCents;
        /** Plastic bottle deposit in cents (default: $0.50). */
        public final ForgeConfigSpec.IntValue plasticDepositCents;

        /** Money each player starts with in a fresh world, in cents (0 = none). */
        public final ForgeConfigSpec.IntValue startingMoneyCents;
        /** Cents-per-emerald exchange rate (default: $1.00). */
        public final ForgeConfigSpec.IntValue emeraldValueCents;

        /**
         * Defaults to true in its definition below, so the file has to set it to false to change
         * that.
         */
        public final ForgeConfigSpec.BooleanValue keepMoneyOnDeath;

        /**
         * Per-drink base prices in cents, defined without per-key comments. The minimum of 0 lets
         * a drink be configured free. The cola default of 300 reads as $3.00 before any deposit.
         */
        public final ForgeConfigSpec.IntValue waterBasePrice;
        public final ForgeConfigSpec.IntValue colaBasePrice;
        public final ForgeConfigSpec.IntValue orangeBasePrice;
        public final ForgeConfigSpec.IntValue energyBasePrice;

        // ---- Worldgen ----
        public final ForgeConfigSpec.BooleanValue spawnInVillages;
        /** Rare hidden "Hacker's Den" room generated under some village shops. */
        public final ForgeConfigSpec.BooleanValue spawnHackerDen;
        /** Safety net: place a shop beside the bell of villages that lack one. */
        public final ForgeConfigSpec.BooleanValue villageFallback;

        /** Chance that a village Iron Golem is swapped for a Garbage Collector Golem at spawn. 0 disables. */
        public final ForgeConfigSpec.DoubleValue garbageGolemChance;

        // ---- Recycling Sprint minigame ----
        public final ForgeConfigSpec.BooleanValue sprintEnabled;
        /**
         * The interval is in real-time minutes but the duration is in seconds. At the defaults of
         * 60 and 180, that is a three-minute sprint with sixty minutes between starts.
         */
        public final ForgeConfigSpec.IntValue sprintIntervalMinutes;
        public final ForgeConfigSpec.IntValue sprintDurationSeconds;
        public final ForgeConfigSpec.IntValue sprintBottles;
        /**
         * Unlike the money fields, this value is not described in cents; its definition counts it
         * in Eco-Tokens.
         */
        public final ForgeConfigSpec.IntValue sprintReward;

        // ---- Community Bottle Drive event ----
        public final ForgeConfigSpec.BooleanValue driveEnabled;
        /**
         * Both drive timings are in minutes. The defaults give a 30-minute drive, with 120 minutes
         * as the spacing between drives.
         */
        public final ForgeConfigSpec.IntValue driveIntervalMinutes;
        public final ForgeConfigSpec.IntValue driveDurationMinutes;

        // ---- Hacking / suspicion / police (v5.1) ----
        /** Seconds a Signal Jammer masks detection of hacked transactions. */
        public final ForgeConfigSpec.IntValue jammerWindowSeconds;
        /** Radius (blocks) within which a police officer may detect Signal Jammer use. */
        public final ForgeConfigSpec.DoubleValue jammerDetectRadius;
        /** Chance (0..1) a nearby officer detects a Signal Jammer. */
        public final ForgeConfigSpec.DoubleValue jammerDetectChance;
        /** Fine in cents when a Signal Jammer is detected. */
        public final ForgeConfigSpec.IntValue jammerFineCents;
        /** Seconds a Credit Chip Duplicator stays armed. */
        public final ForgeConfigSpec.IntValue duplicatorWindowSeconds;
        /** Suspicion gained when using a Duplicator (when not jammed). */
        public final ForgeConfigSpec.IntValue duplicatorSuspicion;
        /** Duration (seconds) police hunt a high-suspicion player. */
        public final ForgeConfigSpec.IntValue duplicatorHuntSeconds;
        /** Seconds the Shop Terminal "Hack" free-grab button stays available after an override. */
        public final ForgeConfigSpec.IntValue overrideWindowSeconds;
        /** Arrest window (seconds) granted to police after a refused search / triggered override. */
        public final ForgeConfigSpec.IntValue overrideArrestSeconds;
        /** Radius (blocks) within which officers react to suspicious players. */
        public final ForgeConfigSpec.DoubleValue policeRadius;
        /** Damage an officer deals when arresting a hostile wanted player. */
        public final ForgeConfigSpec.DoubleValue policeDamage;
        /** Ticks a player has to comply with a search before it escalates. */
        public final ForgeConfigSpec.IntValue searchGraceTicks;
        /** Ticks between passive suspicion-decay steps. */
        public final ForgeConfigSpec.IntValue suspicionDecayTicks;
        /** Suspicion removed per decay step. */
        public final ForgeConfigSpec.IntValue suspicionDecayAmount;

        // ---- Machine tunables ----
        public final ForgeConfigSpec.IntValue depositMachineCooldown;
        /**
         * Cooldowns are in ticks and capped at 200, which is 10 seconds at 20 ticks per second.
         * The default 0 is also the lowest allowed value.
         */
        public final ForgeConfigSpec.IntValue shopCooldown;
        /**
         * A bonus of 5 adds 5% of the normal value; for example, a 1000-cent bulk deposit gains 50
         * cents.
         */
        public final ForgeConfigSpec.IntValue rvmBulkBonusPercent;
        public final ForgeConfigSpec.IntValue coinMintFeePercent;
        /**
         * Stored as N in a one-in-N chance rather than as a percent. The default 8 is 12.5%, and
         * the minimum 1 makes every composted item yield.
         */
        public final ForgeConfigSpec.IntValue composterOutputChance;
        /**
         * At the default 75, a glass bottle worth 100 cents pays 75. The minimum of 1 keeps the
         * percentage above zero.
         */
        public final ForgeConfigSpec.IntValue recyclingBinEfficiencyPercent;

        // ---- Bottle filtering ----
        public final ForgeConfigSpec.BooleanValue bottleWhitelistEnabled;
        /**
         * Both lists are single comma-separated strings, not config lists. Each is stored and
         * edited as one text value, and any splitting has to happen where it is read.
         */
        public final ForgeConfigSpec.ConfigValue<String> bottleWhitelist;
        public final ForgeConfigSpec.BooleanValue bottleBlacklistEnabled;
        public final ForgeConfigSpec.ConfigValue<String> bottleBlacklist;

        // ---- v9.2 gamemode systems ----
        public final ForgeConfigSpec.BooleanValue progressionEnabled;
        /**
         * These flags, together with progressionEnabled above, all default to true and share the
         * gamemode section.
         */
        public final ForgeConfigSpec.BooleanValue contractsEnabled;
        public final ForgeConfigSpec.BooleanValue worldEventsEnabled;
        public final ForgeConfigSpec.BooleanValue museumEnabled;
        public final ForgeConfigSpec.BooleanValue logisticsEnabled;
        public final ForgeConfigSpec.BooleanValue homesEnabled;
        public final ForgeConfigSpec.BooleanValue introEnabled;
        public final ForgeConfigSpec.BooleanValue dailyRewardsEnabled;

        // ---- Tuning ----
        public final ForgeConfigSpec.IntValue economyDifficulty;
        /**
         * Tuning values are percentages where 100 is neutral. questDifficulty and
         * machineSpeedPercent share economyDifficulty's 25..400 range, a quarter to four times.
         * The three relative-frequency values run 0..1000.
         */
        public final ForgeConfigSpec.IntValue questDifficulty;
        public final ForgeConfigSpec.IntValue machineSpeedPercent;
        public final ForgeConfigSpec.IntValue rareBottleChancePercent;
        public final ForgeConfigSpec.IntValue structureFrequencyPercent;
        public final ForgeConfigSpec.IntValue npcAmountPercent;

        // ---- World events ----
        public final ForgeConfigSpec.IntValue worldEventIntervalMinutes;
        /**
         * The file stores these two as intervalMinutes and durationMinutes under world_events, not
         * under the field names. Renaming a key string would make the spec stop reading a value
         * already saved under the old key.
         */
        public final ForgeConfigSpec.IntValue worldEventDurationMinutes;

        // ---- Contracts ----
        public final ForgeConfigSpec.IntValue contractSlots;

        // ---- Homes ----
        public final ForgeConfigSpec.IntValue homeTeleportCooldownSeconds;
        /**
         * The warm-up is capped at 60 seconds and may be 0. The request timeout cannot go below 5
         * seconds.
         */
        public final ForgeConfigSpec.IntValue homeTeleportWarmupSeconds;
        public final ForgeConfigSpec.IntValue teleportRequestTimeoutSeconds;

        // ---- Rewards ----
        public final ForgeConfigSpec.IntValue dailyRewardCents;
        /**
         * The rewards section's comment gives the unit as grosze. On the 100-per-unit scale used
         * throughout, the default 1200 reads as 12.00.
         */
        public final ForgeConfigSpec.IntValue shipmentBaseRewardCents;
        /**
         * Measured in ticks per block. At the default 4, a 50-block route comes to 200 ticks, or
         * 10 seconds.
         */
        public final ForgeConfigSpec.IntValue truckRouteTicksPerBlock;

        // ---- Gamemode / cosmetics ----
        public final ForgeConfigSpec.ConfigValue<String> gamemodePreset;
        /**
         * The preset is free text. Its comment names four presets, but the definition accepts any
         * string.
         */
        public final ForgeConfigSpec.BooleanValue animationsEnabled;
        public final ForgeConfigSpec.BooleanValue particlesEnabled;

        // ---- v13.0.0 Trash Truck village boss event ----
        public final ForgeConfigSpec.BooleanValue truckEventEnabled;
        /**
         * Stored as bottleRarity and read as one in N eligible villages. The default 4 is 25% of
         * eligible villages, and 1 is every eligible village.
         */
        public final ForgeConfigSpec.IntValue truckBottleRarity;
        /**
         * Both cooldowns accept 0, unlike the despawn time, whose minimum is 1.
         */
        public final ForgeConfigSpec.IntValue truckVillageCooldownMinutes;
        public final ForgeConfigSpec.IntValue truckWorldCooldownMinutes;
        public final ForgeConfigSpec.IntValue truckDespawnMinutes;

        /**
         * Each push opens a named section and the matching pop closes it, so a key's file path is
         * the section plus the key, for example economy.glassDepositCents. A comment given just
         * before push is attached to the section. Every section here is popped before the next one
         * is pushed, which leaves the builder at the root when the constructor returns.
         */
        Common(ForgeConfigSpec.Builder b) {
            // Opens the economy section for deposits, starting money, the emerald rate and the
            // death rule. For example, a stored 250 means $2.50.
            b.comment("Melnevo economy settings. All monetary values are in CENTS (100 = $1.00).").push("economy");

            // Each defineInRange takes the key, default, min and max, in that order. Here the
            // default 50 is $0.50, and the minimum of 1 keeps this deposit above zero.
            depositValueCents = b
                    .comment("Legacy default deposit value, in cents (used as a fallback).")
                    .defineInRange("depositValueCents", 50, 1, 100000);

            // Glass defaults to 100 ($1.00), double the aluminium and plastic defaults of 50. All
            // three share the 1..100000 range, which tops out at $1,000.00.
            glassDepositCents = b
                    .comment("Deposit refunded per empty GLASS bottle, in cents.")
                    .defineInRange("glassDepositCents", 100, 1, 100000);
            aluminiumDepositCents = b
                    .comment("Deposit refunded per empty ALUMINIUM can, in cents.")
                    .defineInRange("aluminiumDepositCents", 50, 1, 100000);
            plasticDepositCents = b
                    .comment("Deposit refunded per empty PLASTIC bottle, in cents.")
                    .defineInRange("plasticDepositCents", 50, 1, 100000);

            // This is the only economy amount allowed to be 0. Its cap of 100000000 is
            // $1,000,000.00.
            startingMoneyCents = b
                    .comment("Money a player starts a new world with, in cents.")
                    .defineInRange("startingMoneyCents", 0, 0, 100000000);

            // At the default 100, three emeralds are worth 300 cents.
            emeraldValueCents = b
                    .comment("How many cents one emerald is worth at the exchange.")
                    .defineInRange("emeraldValueCents", 100, 1, 100000);

            keepMoneyOnDeath = b
                    .comment("If true, money is kept when the player dies.")
                    .define("keepMoneyOnDeath", true);

            // Closing the economy section here keeps the drink keys out of it.
            b.pop();

            // The section comment is the only comment written for these four keys.
            b.comment("Base prices (excluding deposit) for drinks, in cents.").push("drinks");
            waterBasePrice = b.defineInRange("waterBasePrice", 100, 0, 100000);
            colaBasePrice = b.defineInRange("colaBasePrice", 300, 0, 100000);
            orangeBasePrice = b.defineInRange("orangeBasePrice", 300, 0, 100000);
            energyBasePrice = b.defineInRange("energyBasePrice", 500, 0, 100000);
            b.pop();

            b.comment("World generation").push("worldgen");
            spawnInVillages = b
                    .comment("Add the Melnevo kiosk (shop + deposit machine) to villages.")
                    .define("spawnInVillages", true);
            spawnHackerDen = b
                    .comment("Add the rare hidden Hacker Den under some village shops.")
                    .define("spawnHackerDen", true);
            // Passing several strings to comment writes them as separate comment lines above the
            // key.
            villageFallback = b
                    .comment("Safety net: if a generated village has no Melnevo shop, place one",
                             "beside the village bell so the Clerk reliably appears. Handled once per village.")
                    .define("villageFallback", true);
            // A double in 0.0..1.0; the default 0.25 is one in four.
            garbageGolemChance = b
                    .comment("Chance (0..1) that a village Iron Golem is replaced by a Garbage Collector Golem.",
                             "Set to 0 to disable natural Garbage Golem spawning entirely.")
                    .defineInRange("garbageGolemChance", 0.25, 0.0, 1.0);
            b.pop();

            b.comment("Daily Recycling Sprint timed minigame (v6.1).").push("sprint");
            sprintEnabled = b.comment("Enable the periodic Recycling Sprint event.").define("sprintEnabled", true);
            sprintIntervalMinutes = b.comment("Real-time minutes between the start of one sprint and the next.")
                    .defineInRange("sprintIntervalMinutes", 60, 1, 100000);
            sprintDurationSeconds = b.comment("How long each sprint lasts, in seconds.")
                    .defineInRange("sprintDurationSeconds", 180, 10, 100000);
            // Capped at 64 bottles per sprint start, and 0 is allowed.
            sprintBottles = b.comment("Empty bottles scattered around each village bell when a sprint starts.")
                    .defineInRange("sprintBottles", 12, 0, 64);
            sprintReward = b.comment("Eco-Tokens awarded to the sprint winner (in addition to the badge).")
                    .defineInRange("sprintReward", 25, 0, 1000000);
            b.pop();

            b.comment("Community Bottle Drive event (v6.2): a featured material pays triple.").push("drive");
            driveEnabled = b.comment("Enable the periodic community Bottle Drive event.").define("driveEnabled", true);
            driveIntervalMinutes = b.comment("Real-time minutes between Bottle Drives.")
                    .defineInRange("driveIntervalMinutes", 120, 1, 100000);
            driveDurationMinutes = b.comment("How long each Bottle Drive lasts, in minutes.")
                    .defineInRange("driveDurationMinutes", 30, 1, 100000);
            b.pop();

            // Hacking settings mix units: windows and hunts are in seconds, grace and decay
            // periods are in ticks, and radii are in blocks.
            b.comment("Hacking devices, suspicion and police (v5.1 Digital Heist).").push("hacking");
            jammerWindowSeconds = b.comment("How long a Signal Jammer disables a machine's fraud detection (seconds).")
                    .defineInRange("jammerWindowSeconds", 30, 1, 600);
            jammerDetectRadius = b.comment("A police officer within this many blocks may detect a Signal Jammer's use.")
                    .defineInRange("jammerDetectRadius", 10.0, 1.0, 64.0);
            // The default 0.20 is one detection in five.
            jammerDetectChance = b.comment("Chance (0..1) that a nearby officer detects a Signal Jammer and confiscates it.")
                    .defineInRange("jammerDetectChance", 0.20, 0.0, 1.0);
            // The default 5000 cents is a $50.00 fine.
            jammerFineCents = b.comment("Fine (cents) levied when a Signal Jammer is detected.")
                    .defineInRange("jammerFineCents", 5000, 0, 100000000);
            duplicatorWindowSeconds = b.comment("Seconds the next deposit is doubled after arming a Credit Chip Duplicator.")
                    .defineInRange("duplicatorWindowSeconds", 10, 1, 600);
            duplicatorSuspicion = b.comment("Suspicion gained by using a Credit Chip Duplicator (unless jammed).")
                    .defineInRange("duplicatorSuspicion", 15, 0, 100);
            // The suspicion threshold of 50 appears only in this comment text. The key holds just
            // the hunt length, which defaults to 300 seconds, or five minutes.
            duplicatorHuntSeconds = b.comment("If suspicion exceeds 50, police actively hunt for this many seconds.")
                    .defineInRange("duplicatorHuntSeconds", 300, 1, 3600);
            overrideWindowSeconds = b.comment("Seconds the Shop 'Hack' free-grab button stays available after an Override.")
                    .defineInRange("overrideWindowSeconds", 20, 1, 600);
            overrideArrestSeconds = b.comment("Arrest window after a Shop Terminal Override / refused search (seconds).")
                    .defineInRange("overrideArrestSeconds", 30, 1, 3600);
            policeRadius = b.comment("Radius (blocks) within which officers react to a suspicious player.")
                    .defineInRange("policeRadius", 16.0, 4.0, 64.0);
            policeDamage = b.comment("Damage an officer deals when arresting a hostile/wanted player.")
                    .defineInRange("policeDamage", 4.0, 0.0, 1024.0);
            // At 20 ticks per second, the default 200 is 10 seconds. The allowed range runs from 1
            // second to 10 minutes.
            searchGraceTicks = b.comment("Ticks a player has to comply with a search demand before it escalates (20 = 1s).")
                    .defineInRange("searchGraceTicks", 200, 20, 12000);
            // The defaults give one decay step of 1 every 200 ticks, which is every 10 seconds. A
            // decay amount of 0 is also allowed.
            suspicionDecayTicks = b.comment("Ticks between passive suspicion decay steps while laying low.")
                    .defineInRange("suspicionDecayTicks", 200, 20, 24000);
            suspicionDecayAmount = b.comment("Suspicion removed per decay step.")
                    .defineInRange("suspicionDecayAmount", 1, 0, 100);
            b.pop();

            b.comment("Machine configuration: cooldowns, bonuses, and item filtering.").push("machines");
            depositMachineCooldown = b.comment("Cooldown in ticks for the Deposit Machine (20 = 1 second).")
                    .defineInRange("depositMachineCooldown", 0, 0, 200);
            shopCooldown = b.comment("Cooldown in ticks for the Shop (20 = 1 second).")
                    .defineInRange("shopCooldown", 0, 0, 200);
            rvmBulkBonusPercent = b.comment("RVM bulk deposit bonus percentage (5 = 5% bonus on top of normal value).")
                    .defineInRange("rvmBulkBonusPercent", 5, 0, 100);
            // Capped at 50% with a default of 0, so minting charges no fee unless the file sets
            // one.
            coinMintFeePercent = b.comment("Coin Mint fee percentage (deducted from minted value).")
                    .defineInRange("coinMintFeePercent", 0, 0, 50);
            composterOutputChance = b.comment("Composter 3000 output chance: 1 in N items composted yields Fertile Soil.")
                    .defineInRange("composterOutputChance", 8, 1, 64);
            recyclingBinEfficiencyPercent = b.comment("Recycling Bin efficiency: percentage of normal deposit value (75 = 75%).")
                    .defineInRange("recyclingBinEfficiencyPercent", 75, 1, 100);
            b.pop();

            b.comment("Bottle whitelist and blacklist for deposit machines.").push("bottle_filter");
            // The file keys whitelistEnabled, whitelist, blacklistEnabled and blacklist drop the
            // fields' bottle prefix and sit under bottle_filter.
            bottleWhitelistEnabled = b.comment("If true, only bottles in the whitelist can be deposited.")
                    .define("whitelistEnabled", false);
            // The default whitelist names three item IDs, one each for the glass, aluminium and
            // plastic bottles.
            bottleWhitelist = b.comment("Comma-separated list of item IDs allowed for deposit (when whitelist is enabled).")
                    .define("whitelist", "melnevo:empty_bottle,melnevo:empty_bottle_aluminium,melnevo:empty_bottle_plastic");
            bottleBlacklistEnabled = b.comment("If true, bottles in the blacklist cannot be deposited.")
                    .define("blacklistEnabled", false);
            bottleBlacklist = b.comment("Comma-separated list of item IDs blocked from deposit.")
                    .define("blacklist", "");
            b.pop();

            b.comment("Melnevo gamemode systems (v9.2.0). Disable any of these to fall back to v9.0 behaviour.").push("gamemode");
            progressionEnabled = b.comment("Enable company ranks and the player progression spine.").define("progressionEnabled", true);
            contractsEnabled = b.comment("Enable the recycling contract board.").define("contractsEnabled", true);
            worldEventsEnabled = b.comment("Enable random world events (festivals, shortages, cleanups).").define("worldEventsEnabled", true);
            museumEnabled = b.comment("Enable the bottle collection museum.").define("museumEnabled", true);
            logisticsEnabled = b.comment("Enable shipments, trucks and collection point routes.").define("logisticsEnabled", true);
            homesEnabled = b.comment("Enable the multi-home and teleport system.").define("homesEnabled", true);
            introEnabled = b.comment("Show the welcome sequence and starter objectives on first join.").define("introEnabled", true);
            dailyRewardsEnabled = b.comment("Enable the daily login reward.").define("dailyRewardsEnabled", true);
            b.pop();

            b.comment("World tuning. 100 = default. Lower is easier or rarer, higher is harder or denser.").push("tuning");
            economyDifficulty = b.comment("Economy difficulty percent. Higher makes prices bite harder and deposits pay less.")
                    .defineInRange("economyDifficulty", 100, 25, 400);
            questDifficulty = b.comment("Contract target sizes as a percentage.").defineInRange("questDifficulty", 100, 25, 400);
            machineSpeedPercent = b.comment("Machine processing speed percent. 200 = twice as fast.").defineInRange("machineSpeedPercent", 100, 25, 400);
            rareBottleChancePercent = b.comment("Relative chance of rare or collector bottles appearing.").defineInRange("rareBottleChancePercent", 100, 0, 1000);
            structureFrequencyPercent = b.comment("Relative frequency of Melnevo structures in villages.").defineInRange("structureFrequencyPercent", 100, 0, 1000);
            npcAmountPercent = b.comment("Relative number of Melnevo villagers placed by the worldgen fallback.").defineInRange("npcAmountPercent", 100, 0, 1000);
            b.pop();

            b.comment("Random world event pacing.").push("world_events");
            worldEventIntervalMinutes = b.comment("Real-time minutes between world events.")
                    .defineInRange("intervalMinutes", 45, 1, 100000);
            worldEventDurationMinutes = b.comment("How long each world event lasts, in minutes.")
                    .defineInRange("durationMinutes", 15, 1, 100000);
            b.pop();

            b.comment("Contract board.").push("contracts");
            // Stored as contracts.slots and limited to 1..12, with a default of 3.
            contractSlots = b.comment("How many contracts a player may hold at once.").defineInRange("slots", 3, 1, 12);
            b.pop();

            b.comment("Homes and teleporting.").push("homes");
            // Stored as cooldownSeconds under homes, with a default of 30.
            homeTeleportCooldownSeconds = b.comment("Cooldown between home teleports, in seconds. 0 disables it.")
                    .defineInRange("cooldownSeconds", 30, 0, 100000);
            homeTeleportWarmupSeconds = b.comment("Warm-up before a home teleport fires. Moving cancels it. 0 is instant.")
                    .defineInRange("warmupSeconds", 3, 0, 60);
            teleportRequestTimeoutSeconds = b.comment("How long a teleport request stays open, in seconds.")
                    .defineInRange("requestTimeoutSeconds", 60, 5, 100000);
            b.pop();

            // Besides payouts, this section also holds truck route timing, the preset and the
            // cosmetic switches.
            b.comment("Rewards and logistics payouts, in grosze.").push("rewards");
            // The default 500 reads as 5.00 on the 100-per-unit scale.
            dailyRewardCents = b.comment("Base daily login reward. Scales with company rank.")
                    .defineInRange("dailyRewardCents", 500, 0, 100000000);
            shipmentBaseRewardCents = b.comment("Base payout for completing a bottle shipment.")
                    .defineInRange("shipmentBaseRewardCents", 1200, 0, 100000000);
            truckRouteTicksPerBlock = b.comment("Ticks a recycling truck takes to cover one block of a route.")
                    .defineInRange("truckRouteTicksPerBlock", 4, 1, 200);
            gamemodePreset = b.comment("Melnevo preset: survival, relaxed, industrial or custom.").define("gamemodePreset", "survival");
            animationsEnabled = b.comment("Enable machine and tablet animations.").define("animationsEnabled", true);
            particlesEnabled = b.comment("Enable machine and recycling particles.").define("particlesEnabled", true);
            b.pop();

            // This is the last section Common pushes. Its pop returns the builder to the root
            // before WorldgenConfig adds its own keys.
            b.comment("Melnevo Trash Truck village boss event (v13.0.0).").push("trash_truck");
            // Stored under the short key enabled, so its path is trash_truck.enabled.
            truckEventEnabled = b.comment("Enable the Melnevo Trash Truck village event entirely.").define("enabled", true);
            truckBottleRarity = b
                    .comment("One in N eligible villages ever grows a Village Melnevo Bottle.",
                             "Higher is rarer. The bottle is the only way to trigger the event.")
                    .defineInRange("bottleRarity", 4, 1, 1000);
            // 180 minutes is three hours per village, while the world-wide cooldown defaults to 20
            // minutes.
            truckVillageCooldownMinutes = b.comment("Real-time minutes before the same village can host another truck.")
                    .defineInRange("villageCooldownMinutes", 180, 0, 100000);
            truckWorldCooldownMinutes = b.comment("Real-time minutes between truck events anywhere in the world.")
                    .defineInRange("worldCooldownMinutes", 20, 0, 100000);
            // The despawn time must be at least 1 minute and defaults to 10.
            truckDespawnMinutes = b.comment("Minutes a defeated truck stays parked before driving off.")
                    .defineInRange("despawnMinutes", 10, 1, 1000);
            b.pop();
        }
    }

}
