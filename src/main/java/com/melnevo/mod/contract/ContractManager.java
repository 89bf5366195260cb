package com.melnevo.mod.contract;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.init.ModSounds;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.progression.CompanyRank;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.reputation.ReputationLevel;
import com.melnevo.mod.util.MoneyFormat;

import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Per-player recycling contract state.
 *
 * <ul>
 *   <li>Each player gets a BOARD of parallel contracts, sized by the
 *       configured contract slot count.</li>
 *   <li>Contracts are tiered by company rank AND reputation level.</li>
 *   <li>Issued by {@link NpcCompany} personas.</li>
 *   <li>State is keyed by player UUID.</li>
 *   <li>Survives world save/load via {@link #save()} / {@link #load(CompoundTag)}.</li>
 * </ul>
 */
public class ContractManager {

    /** player UUID → active contract board. */
    private final Map<UUID, List<Contract>> active = new HashMap<>();
    /** player UUID → total completed (lifetime counter). */
    private final Map<UUID, Integer> completed = new HashMap<>();
    /** Callback invoked when state changes and needs persisting. */
    private Runnable dirtyHook = () -> {};

    /**
     * A null hook is ignored, so the no-op default stays and dirty() never has to null-check.
     */
    public void setDirtyHook(Runnable hook) { if (hook != null) this.dirtyHook = hook; }

    private void dirty() { dirtyHook.run(); }

    /**
     * If reading the config value throws, fall back to three board slots.
     */
    private static int slots() {
        try { return MelnevoConfig.COMMON.contractSlots.get(); }
        catch (Exception e) { return 3; }
    }

    /**
     * If reading the config value throws, fall back to 100, meaning unscaled targets.
     */
    private static int difficultyPercent() {
        try { return MelnevoConfig.COMMON.questDifficulty.get(); }
        catch (Exception e) { return 100; }
    }

    /**
     * If reading the config value throws, contracts count as enabled.
     */
    private static boolean enabled() {
        try { return MelnevoConfig.COMMON.contractsEnabled.get(); }
        catch (Exception e) { return true; }
    }

    // --- lifetime counter -------------------------------------------------

    public int completedCount(UUID id) {
        return completed.getOrDefault(id, 0);
    }

    // --- board access -----------------------------------------------------

    /** The player's contract board, topped up with freshly scaled contracts. */
    public List<Contract> board(ServerPlayer player) {
        // Always creates an entry for the player, even an empty one, so save() writes them out
        // with an empty list.
        List<Contract> list = active.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
        // Drop expired contracts (progress lost).
        boolean changed = list.removeIf(c -> c.isExpired() && !c.isComplete());

        // Expired contracts that are complete are kept above, so they can still be claimed; only
        // unfinished ones are lost.
        if (enabled()) {
            int want = slots();
            int guard = 0;
            // At most 16 attempts per call, so an oversized slot setting cannot make one call loop
            // for long. A null offer means the pool is empty, so further tries would fail too.
            while (list.size() < want && guard++ < 16) {
                Contract offer = generate(player);
                if (offer == null) break;
                list.add(offer);
                changed = true;
            }
        }
        if (changed) dirty();
        return list;
    }

    /**
     * Returns a read-only copy that callers cannot use to change the board. An unknown player gets
     * an empty list and no entry is created.
     */
    public List<Contract> peek(UUID id) {
        return List.copyOf(active.getOrDefault(id, List.of()));
    }

    // --- generation -------------------------------------------------------

    private static ReputationLevel levelOf(ServerPlayer player) {
        // Players without the company capability are treated as UNKNOWN reputation.
        return player.getCapability(CompanyProvider.COMPANY)
                .map(c -> c.getLevel()).orElse(ReputationLevel.UNKNOWN);
    }

    /** Generate a new, scaled contract appropriate to the player's rank and reputation. */
    public Contract generate(ServerPlayer player) {
        CompanyRank rank = CompanyRank.of(player);
        ReputationLevel level = levelOf(player);
        List<ContractType> pool = ContractType.availableTo(rank, level);
        // No contract type fits this rank and level; board() and nextInChain() both stop on null.
        if (pool.isEmpty()) return null;

        RandomSource rng = player.m_217043_();
        ContractType type = pool.get(rng.m_188503_(pool.size()));

        ContractDifficulty diff = rollDifficulty(level, rng);
        NpcCompany issuer = NpcCompany.forType(type, level, rng.m_188503_(1024));

        // --- scale by rank tier (+45% per tier), difficulty, and the config knob ---
        int cfg = Math.max(25, difficultyPercent());
        // Example: tier 2 gives rankScale 1.9. With difficulty targetScale 1.0 and the knob at
        // 100, a baseTarget of 10 becomes 19. The knob is floored at 25% above.
        double rankScale = 1.0 + rank.tier() * 0.45;
        double targetScale = rankScale * diff.targetScale * (cfg / 100.0);
        // A target is never below 1, however small the scales.
        int target = (int) Math.max(1, Math.round(type.baseTarget * targetScale));

        // Pay ignores the difficulty knob, so raising the knob makes targets harder without paying
        // more.
        double payScale = rankScale * diff.rewardScale * issuer.payScale;
        // Base pay is at least 1 cent. The rank bonus is applied first, then the reputation bonus
        // on the result.
        int cents = (int) Math.max(1, Math.round(type.baseRewardCents * payScale));
        cents = rank.applyPayoutBonus(cents);
        // Reputation payout multiplier — better standing pays more.
        cents = applyLevelBonus(cents, level);
        int eco = (int) Math.max(0, Math.round(type.baseRewardEco * payScale));
        // Research scales only with difficulty, not rank or issuer.
        int research = (int) Math.max(0, Math.round(type.researchReward() * diff.rewardScale));

        // Urgent contracts expire fast; normal ones run the difficulty's window.
        long hours = type.urgent() ? 1 : diff.hours;
        // Expiry is wall-clock milliseconds, so time keeps running while the server is stopped.
        // One urgent hour is 3,600,000 ms.
        long expiry = System.currentTimeMillis() + hours * 60L * 60L * 1000L;

        String rewardItem = bonusItemFor(type);
        // One to three items when the type has a bonus item, otherwise zero.
        int rewardCount = rewardItem.isEmpty() ? 0 : 1 + rng.m_188503_(3);

        Contract c = new Contract(type, target, cents, eco, rewardItem, rewardCount, expiry);
        c.setDifficulty(diff);
        c.setIssuer(issuer);
        c.setRewardResearch(research);

        // Optional bonus objective on ~1/3 of contracts.
        if (rng.m_188503_(3) == 0) {
            // The bonus target is always at least target + 1. Target 10 gives 16; target 1 gives
            // max(2, round(1.6)) = 2.
            int bonusTarget = (int) Math.max(target + 1L, Math.round(target * 1.6));
            // The bonus pays 75% of the final cents, including rank and reputation bonuses.
            c.setBonus(bonusTarget, (int) Math.round(cents * 0.75));
        }
        // Chained contracts appear from industrial-partner reputation upwards.
        if (type.chainable() && level.atLeast(ReputationLevel.INDUSTRIAL_PARTNER) && rng.m_188503_(4) == 0) {
            // The chain id is the first 8 characters of a random UUID. Steps start at 0, and the
            // chain length is 2 to 4.
            c.setChain(UUID.randomUUID().toString().substring(0, 8), 0, 2 + rng.m_188503_(3));
        }
        // This must run before the seasonal boost, so a rush order's +5 research is also
        // multiplied by 1.5.
        applyRandomEvent(c, rng);
        // Seasonal event window boosts research.
        if (isSeasonalWindow() && rng.m_188503_(5) == 0) {
            c.setSeasonal(true);
            c.setRewardResearch((int) Math.round(c.getRewardResearch() * 1.5));
        }
        return c;
    }

    /** Multiplier on payout cents by reputation level. */
    private static int applyLevelBonus(int cents, ReputationLevel level) {
        // Zero or negative bonuses and non-positive cents pass through unchanged.
        int pct = level.payoutBonusPercent();
        if (pct <= 0 || cents <= 0) return cents;
        // Multiplies in long and clamps to int range. Example: 200 cents with a 10% bonus gives
        // 220.
        return (int) Math.min(Integer.MAX_VALUE, ((long) cents * (100 + pct)) / 100L);
    }

    private static ContractDifficulty rollDifficulty(ReputationLevel level, RandomSource rng) {
        // The player can only get difficulties they've earned — capped by level.
        ContractDifficulty cap = ContractDifficulty.capFor(level);
        // Assumes ContractDifficulty constants are declared in ascending order, since the ordinal
        // indexes values().
        int max = cap.ordinal();
        int roll = rng.m_188503_(max + 1);
        // Roll twice and take the higher.
        int roll2 = rng.m_188503_(max + 1);
        // Best of two rolls skews toward harder contracts. With three allowed difficulties, the
        // top one comes up 5 times in 9.
        return ContractDifficulty.values()[Math.max(roll, roll2)];
    }

    private static void applyRandomEvent(Contract c, RandomSource rng) {
        // Three events at 10% each; the other 70% get an empty event id.
        int roll = rng.m_188503_(10);
        switch (roll) {
            case 0 -> { c.setEventId("rush_order"); c.setRewardResearch(c.getRewardResearch() + 5); }
            case 1 -> { c.setEventId("sponsored"); }
            case 2 -> { c.setEventId("audit"); }
            default -> c.setEventId("");
        }
    }

    private static boolean isSeasonalWindow() {
        // Uses the server's local date in its default time zone.
        Month m = LocalDate.now().getMonth();
        // March / June / September / December.
        return m == Month.MARCH || m == Month.JUNE
                || m == Month.SEPTEMBER || m == Month.DECEMBER;
    }

    /**
     * Creates a follow-up contract (next chain step) when a chained one is fulfilled.
     * Caller should invoke after {@link #payOut}.
     */
    private Contract nextInChain(ServerPlayer player, Contract done) {
        // Only contracts with a further chain step produce a follow-up.
        if (!done.hasNextChainStep()) return null;
        Contract next = generate(player);
        if (next == null) return null;
        // The freshly rolled contract keeps its own type and rewards, but any chain it rolled
        // itself is overwritten with the parent's chain, one step on.
        next.setChain(done.getChainId(), done.getChainStep() + 1, done.getChainLength());
        next.setIssuer(done.getIssuer()); // same company on a chain
        // The step shown to the player is 1-based.
        player.m_5661_(Component.m_237110_("msg.melnevo.contract_chain_next",
                done.getIssuer().title(),
                Component.m_237113_(String.valueOf(next.getChainStep() + 1)),
                Component.m_237113_(String.valueOf(next.getChainLength())))
                .m_130940_(ChatFormatting.BLUE), false);
        return next;
    }

    /** Pick a bonus item for the contract type. */
    private static String bonusItemFor(ContractType type) {
        return switch (type) {
            case DEPOSIT_GLASS       -> "melnevo:bottle_glass_shard";
            case DEPOSIT_PLASTIC     -> "melnevo:plastic_pellets";
            case DEPOSIT_ALUMINIUM   -> "melnevo:aluminium_sheet";
            case COMPACT_CUBES       -> "melnevo:compressed_bottle_cube";
            case BUILD_MACHINE       -> "melnevo:microchip";
            case RARE_BOTTLES        -> "melnevo:collectible_crystal_bottle";
            case COMPLETE_SHIPMENTS  -> "melnevo:silver_coin";
            case CLEAN_DUMP          -> "melnevo:recycled_paper";
            case DELIVER_MATERIALS   -> "melnevo:aluminium_sheet";
            case SUPPLY_FACTORY      -> "melnevo:plastic_compressed_cube";
            case RECOVER_COLLECTOR   -> "melnevo:collectible_gold_bottle";
            case TRANSPORT_PARTS     -> "melnevo:capacitor";
            case EMERGENCY_CLEANUP   -> "melnevo:silver_coin";
            case PROCESS_QUALITY     -> "melnevo:bottle_resin";
            case RESEARCH_DATA       -> "melnevo:encrypted_data_card";
            // Types without an entry give no item, so generate() sets the item count to 0.
            default                  -> "";
        };
    }

    // --- progression ------------------------------------------------------

    /**
     * Called when the player commits a unit of work.
     * Advances every matching active contract of the given type on their board,
     * and notifies them when one becomes claimable.
     */
    public void record(ServerPlayer player, ContractType type, int amount) {
        // Zero or negative amounts, and disabled contracts, record nothing.
        if (player == null || type == null || amount <= 0 || !enabled()) return;
        // Uses get rather than board(), so recording never creates or tops up a board.
        List<Contract> list = active.get(player.m_20148_());
        if (list == null || list.isEmpty()) return;

        boolean changed = false;
        for (Contract c : list) {
            // Expired contracts take no progress, even if they are complete with a bonus still
            // open.
            if (c.getType() != type || c.isExpired()) continue;
            // A complete contract with a still-unreached bonus keeps accepting progress.
            if (c.isComplete() && !(c.hasBonus() && !c.isBonusComplete())) continue;
            boolean justDone = c.addProgress(amount);
            changed = true;
            if (justDone) {
                player.m_5661_(
                        Component.m_237110_("msg.melnevo.contract_complete",
                                        Component.m_237113_(c.describe()))
                                .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), false);
                player.m_5661_(
                        Component.m_237115_("msg.melnevo.contract_claim_hint")
                                .m_130940_(ChatFormatting.GRAY), false);
                // Quest-complete ding for the player.
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12275_,
                        SoundSource.PLAYERS, 0.5f, 1.4f);
            }
        }
        if (changed) dirty();
    }

    // --- claiming ---------------------------------------------------------

    /**
     * Claim every completed-but-unclaimed contract on the board for THIS player
     * only. Bonus objectives are honoured when reached. Returns the count
     * paid out (0 = nothing owed).
     */
    public int claimAll(ServerPlayer player) {
        // Uses get rather than board(), so claiming never creates or tops up a board.
        List<Contract> list = active.get(player.m_20148_());
        if (list == null || list.isEmpty()) return 0;
        int paid = 0;
        List<Contract> done = new ArrayList<>();
        List<Contract> followUps = new ArrayList<>();
        for (Contract c : list) {
            // Expiry is not checked, so a completed contract stays claimable after it expires.
            if (c.isComplete() && !c.isClaimed()) {
                payOut(player, c);
                c.setClaimed(true);
                done.add(c);
                paid++;
                // Auto-spawn next chain step.
                Contract next = nextInChain(player, c);
                if (next != null) followUps.add(next);
            }
        }
        if (paid > 0) {
            // Removal and the follow-ups are applied after the loop; changing the list while
            // iterating would throw ConcurrentModificationException.
            list.removeAll(done);
            list.addAll(followUps);
            completed.merge(player.m_20148_(), paid, Integer::sum);
            dirty();
        }
        return paid;
    }

    /**
     * Claim exactly one completed contract by its index on the board.
     * Returns true if a claim was paid out.
     */
    public boolean claimOne(ServerPlayer player, int index) {
        // Uses get rather than board(), so claiming never creates or tops up a board.
        List<Contract> list = active.get(player.m_20148_());
        if (list == null || index < 0 || index >= list.size()) return false;
        Contract c = list.get(index);
        if (!c.isComplete() || c.isClaimed()) return false;
        payOut(player, c);
        c.setClaimed(true);
        // The follow-up is generated before removal but appended at the end, so the indices of the
        // other contracts only shift down by one.
        Contract next = nextInChain(player, c);
        list.remove(index);
        if (next != null) list.add(next);
        completed.merge(player.m_20148_(), 1, Integer::sum);
        dirty();
        return true;
    }

    /** Pay one finished contract's reward to the player, including bonus. */
    private void payOut(ServerPlayer player, Contract c) {
        int cents = c.getRewardCents();
        // A bonus is paid at most once per contract, even if payOut runs again.
        boolean bonus = c.isBonusComplete() && !c.isBonusPaid();
        if (bonus) {
            cents += c.getBonusRewardCents();
            c.setBonusPaid(true);
        }
        final int total = cents;
        // The payout message still shows the total when it is zero.
        if (total > 0) {
            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                cap.addMoney(total);
                MoneyCapability.sync(player);
            });
        }
        int eco = c.getRewardEco();
        if (eco > 0) {
            player.getCapability(EcoProvider.ECO).ifPresent(cap -> {
                cap.addTokens(eco);
                EcoCapability.sync(player);
            });
        }
        // Research points from the contract's research reward.
        int research = c.getRewardResearch();
        if (research > 0) {
            player.getCapability(CompanyProvider.COMPANY).ifPresent(cap -> cap.addResearchPoints(research));
        }
        // Reputation reward, weighted by difficulty.
        CompanyCapability.award(player,
                ReputationAction.COMPLETE_CONTRACT,
                Math.max(1, Math.round(c.getDifficulty().rewardScale)));

        if (!c.getRewardItemId().isEmpty() && c.getRewardItemCount() > 0) {
            giveItem(player, c.getRewardItemId(), c.getRewardItemCount());
        }
        player.m_5661_(
                Component.m_237110_("msg.melnevo.contract_paid",
                                Component.m_237113_(MoneyFormat.format(total)),
                                Component.m_237113_(String.valueOf(eco)),
                                Component.m_237113_(String.valueOf(research)))
                        .m_130940_(ChatFormatting.GOLD), false);
        if (bonus) {
            player.m_5661_(
                    Component.m_237115_("msg.melnevo.contract_bonus").m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        }
        // Coins tumbling into the wallet.
        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.PAYOUT_COINS.get(),
                SoundSource.PLAYERS, 0.6f, 1.0f);
    }

    private static void giveItem(ServerPlayer player, String id, int count) {
        try {
            ResourceLocation key = new ResourceLocation(id);
            // An unknown item id, or one that fails to parse (caught below), silently gives
            // nothing.
            if (!BuiltInRegistries.f_257033_.m_7804_(key)) return;
            Item item = BuiltInRegistries.f_257033_.m_7745_(key);
            if (item == null) return;
            ItemStack stack = new ItemStack(item, Math.max(1, count));
            // If the stack does not fit in the inventory it is dropped at the player.
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        } catch (Exception ignored) { }
    }

    // --- abandonment ------------------------------------------------------

    /** Abandon one contract by index. Returns true if a contract was deleted. */
    public boolean abandon(ServerPlayer player, int index) {
        // Abandoning costs nothing and leaves the lifetime counter unchanged.
        List<Contract> list = active.get(player.m_20148_());
        if (list == null || index < 0 || index >= list.size()) return false;
        list.remove(index);
        dirty();
        return true;
    }

    /**
     * Keeps the player's lifetime completed count.
     */
    public void clear(UUID id) {
        active.remove(id);
        dirty();
    }

    /** Admin/test helper — instantly complete every contract on the board. */
    public int forceComplete(ServerPlayer player) {
        // Uses get rather than board(), so no board is created or topped up.
        List<Contract> list = active.get(player.m_20148_());
        if (list == null) return 0;
        int n = 0;
        for (Contract c : list) {
            // This sends no completion messages and claims nothing; expired contracts are
            // completed too.
            if (!c.isComplete()) { c.addProgress(c.getTarget()); n++; }
        }
        if (n > 0) dirty();
        return n;
    }

    // --- persistence ------------------------------------------------------

    public CompoundTag save() {
        // Writes one entry per board, empty boards included, followed by entries for players who
        // only have a completed count.
        CompoundTag root = new CompoundTag();
        ListTag players = new ListTag();
        for (var e : active.entrySet()) {
            CompoundTag pt = new CompoundTag();
            pt.m_128362_("id", e.getKey());
            ListTag cl = new ListTag();
            for (Contract c : e.getValue()) cl.add(c.save());
            pt.m_128365_("list", cl);
            pt.m_128405_("completed", completed.getOrDefault(e.getKey(), 0));
            players.add(pt);
        }
        // Also persist completed-counts for players with no active contracts.
        for (var e : completed.entrySet()) {
            // Players with a board were already written with their count in the first loop.
            if (active.containsKey(e.getKey())) continue;
            CompoundTag pt = new CompoundTag();
            pt.m_128362_("id", e.getKey());
            pt.m_128365_("list", new ListTag());
            pt.m_128405_("completed", e.getValue());
            players.add(pt);
        }
        root.m_128365_("players", players);
        return root;
    }

    public void load(CompoundTag root) {
        // State is reset before reading, so a null root leaves everything empty.
        active.clear();
        completed.clear();
        if (root == null) return;
        // 10 = compound tag type
        ListTag players = root.m_128437_("players", 10);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag pt = players.m_128728_(i);
            // Entries without an id are skipped.
            if (!pt.m_128403_("id")) continue;
            UUID id = pt.m_128342_("id");
            List<Contract> list = new ArrayList<>();
            ListTag cl = pt.m_128437_("list", 10);
            for (int j = 0; j < cl.size(); j++) {
                Contract c = Contract.load(cl.m_128728_(j));
                // Contracts that fail to load are dropped.
                if (c != null) list.add(c);
            }
            // Empty boards are not restored; board() recreates them on demand.
            if (!list.isEmpty()) active.put(id, list);
            int done = pt.m_128451_("completed");
            // Zero counts are not stored; completedCount() returns 0 for them anyway.
            if (done > 0) completed.put(id, done);
        }
    }
}
