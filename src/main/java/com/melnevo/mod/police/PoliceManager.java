package com.melnevo.mod.police;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.item.IllegalItem;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.suspicion.SuspicionCapability;
import com.melnevo.mod.suspicion.SuspicionProvider;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Police behaviour, driven from the server tick.
 *
 * Per player, per pass:
 *
 *   suspicion passively drains (unless hunted)
 *   suspicion >= 30: nearby officers watch and follow
 *   suspicion >= 50: officers demand a search
 *   suspicion >= 75 or hunted: officers chase and arrest
 *   arrested: money wiped, contraband seized, suspicion and hunt cleared
 *
 * Officers also chase and hit hacker villagers near players.
 */
public class PoliceManager {

    /**
     * This map is keyed by officer, not player. Arrest hits and hacker hits share it, so one
     * officer hits at most once per 20 ticks across both.
     */
    private static final Map<UUID, Long> attackCooldown = new ConcurrentHashMap<>();

    /** When the grace window for a demanded search ends. */
    private static final Map<UUID, Long> searchDeadline = new ConcurrentHashMap<>();

    /** When this player next loses suspicion through passive drain. */
    private static final Map<UUID, Long> decayClock = new ConcurrentHashMap<>();

    /** Officers only run a suspicion pass for a player every this many ticks. */
    private static final int OFFICER_INTERVAL = 5;

    /** The hacker hunt runs for a player every this many ticks. */
    private static final int HACKER_INTERVAL = 10;

    /** Expired cooldown and decay entries are cleared this often, so the maps do not grow without bound. */
    private static final int SWEEP_INTERVAL = 6000;
    /**
     * Starting at 0 means the first tick always sweeps.
     */
    private static long nextSweep = 0;

    /** True if this villager is a police officer. */
    public static boolean isPolice(Villager v) {
        return v.m_7141_().m_35571_() == ModVillagers.POLICE.get();
    }

    /** True if this villager is a hacker. */
    public static boolean isHacker(Villager v) {
        return v.m_7141_().m_35571_() == ModVillagers.HACKER.get();
    }

    /** Is there a living police officer close enough to the position? */
    public static boolean policeNearby(Level level, BlockPos pos, double radius) {
        AABB box = new AABB(pos).m_82400_(radius);
        List<Villager> nearby = level.m_45976_(Villager.class, box);
        for (Villager v : nearby) {
            if (isPolice(v) && v.m_6084_()) return true;
        }
        return false;
    }

    /** Sends every living officer within the police radius of the position after the player. */
    public static void swarm(ServerPlayer player, BlockPos pos) {
        double r = MelnevoConfig.COMMON.policeRadius.get();
        AABB box = new AABB(pos).m_82400_(r);
        for (Villager v : player.m_9236_().m_45976_(Villager.class, box)) {
            if (isPolice(v) && v.m_6084_()) {
                v.m_21573_().m_5624_(player, 1.1D);
                v.m_21563_().m_148051_(player);
            }
        }
        player.m_9236_().m_5594_(null, pos, SoundEvents.f_11699_,
                SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    // region ---- server tick ----

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // State belongs to one world, so it starts fresh for the next one.
        attackCooldown.clear();
        searchDeadline.clear();
        decayClock.clear();
        nextSweep = 0;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the pass runs once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Sweep timing uses this one server clock, while the player passes below use each level's
        // own time.
        long time = server.m_129783_().m_46467_();
        if (time >= nextSweep) {
            nextSweep = time + SWEEP_INTERVAL;
            sweep(time);
        }

        for (ServerLevel level : server.m_129785_()) {
            long now = level.m_46467_();
            for (ServerPlayer player : level.m_6907_()) {
                tickPlayer(level, player, now);
                tickHackerHunt(level, player, now);
            }
        }
    }

    private static void sweep(long now) {
        // Only entries already past their time are dropped. searchDeadline is not swept and is
        // cleared only by the player-side paths.
        attackCooldown.values().removeIf(next -> next <= now);
        decayClock.values().removeIf(next -> next <= now);
    }

    private static void tickPlayer(ServerLevel level, ServerPlayer player, long now) {
        // These players are skipped before the drain, so their suspicion neither decays nor draws
        // officers.
        if (player.m_7500_() || player.m_5833_()) return;

        // ---- passive drain ----
        int suspicion = SuspicionCapability.get(player);
        boolean hunted = SuspicionCapability.isHunted(player);
        // A player with no clock entry drains at once. For example, with 200 ticks and 5 per
        // drain, suspicion 60 drops to 55 now and next drains 200 ticks later.
        if (suspicion > 0 && !hunted && now >= decayClock.getOrDefault(player.m_20148_(), 0L)) {
            // The clock only advances while draining, so it stays put during a hunt.
            decayClock.put(player.m_20148_(), now + MelnevoConfig.COMMON.suspicionDecayTicks.get());
            SuspicionCapability.add(player, -MelnevoConfig.COMMON.suspicionDecayAmount.get());
            suspicion = SuspicionCapability.get(player);
        }

        // Falling under 50 drops any pending demand, so a later demand starts a fresh grace
        // window.
        if (suspicion < 50 && !hunted) {
            searchDeadline.remove(player.m_20148_());
        }
        if (suspicion < 30 && !hunted) {
            return;
        }

        // ---- police attention ----
        // Runs every few ticks, staggered by entity id so passes for different
        // players do not land on the same tick.
        if ((now + player.m_19879_()) % OFFICER_INTERVAL != 0) return;

        double r = MelnevoConfig.COMMON.policeRadius.get();
        AABB box = player.m_20191_().m_82400_(r);
        List<Villager> officers = level.m_6443_(Villager.class, box, PoliceManager::isPolice);
        // With no officers in range, any pending search deadline is kept and does not advance to a
        // refusal.
        if (officers.isEmpty()) return;

        // Hostile and search are exclusive. A demand only happens at 50 to 74 without a hunt.
        boolean hostile = hunted || suspicion >= 75;
        boolean demandSearch = !hostile && suspicion >= 50;

        if (demandSearch) handleSearchDemand(level, player, officers, now);

        for (Villager officer : officers) {
            if (!officer.m_6084_()) continue;
            officer.m_21563_().m_148051_(player);

            if (hostile) {
                officer.m_21573_().m_5624_(player, 1.15D);
                if (officer.m_20280_(player) <= 6.25D) {
                    tryArrest(level, player, officer, now);
                }
            } else if (suspicion >= 30 && officer.m_20280_(player) > 16.0D) {
                officer.m_21573_().m_5624_(player, 0.7D);
            }
        }
    }

    // endregion

    // region ---- the search fork ----

    private static void handleSearchDemand(ServerLevel level, ServerPlayer player,
                                           List<Villager> officers, long now) {
        UUID id = player.m_20148_();
        Long deadline = searchDeadline.get(id);

        // The first pass only sets the deadline and warns. Submission and refusal are judged from
        // the next pass on.
        if (deadline == null) {
            searchDeadline.put(id, now + MelnevoConfig.COMMON.searchGraceTicks.get());
            player.m_5661_(Component.m_237115_("msg.melnevo.police_search_demand")
                    .m_130940_(ChatFormatting.GOLD), true);
            return;
        }

        // Sneaking next to an officer submits to the search.
        boolean near = officers.stream().anyMatch(o -> o.m_20280_(player) <= 9.0D);
        if (player.m_6144_() && near) {
            searchDeadline.remove(id);
            int removed = confiscateContraband(player);
            // 40 sits below the search threshold, so no new demand follows, but it stays at or
            // above 30, so officers keep watching.
            SuspicionCapability.set(player, 40);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12509_,
                    SoundSource.NEUTRAL, 1.0F, 1.0F);
            player.m_5661_(Component.m_237115_(removed > 0
                            ? "msg.melnevo.police_search_seized" : "msg.melnevo.police_search_clean")
                    .m_130940_(removed > 0 ? ChatFormatting.RED : ChatFormatting.GREEN), false);
            return;
        }

        if (now >= deadline) {
            searchDeadline.remove(id);
            // 75 plus a hunt makes the player hostile from the next pass.
            SuspicionCapability.set(player, 75);
            SuspicionCapability.startHunt(player, MelnevoConfig.COMMON.overrideArrestSeconds.get());
            player.m_5661_(Component.m_237115_("msg.melnevo.police_search_refused")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), false);
        } else {
            // Still waiting; remind them.
            player.m_5661_(Component.m_237115_("msg.melnevo.police_search_demand")
                    .m_130940_(ChatFormatting.GOLD), true);
        }
    }

    // endregion

    // region ---- arrest ----

    private static void tryArrest(ServerLevel level, ServerPlayer player, Villager officer, long now) {
        long next = attackCooldown.getOrDefault(officer.m_20148_(), 0L);
        if (now < next) return;
        // The cooldown is set before the hit, so each officer hits and arrests at most once per 20
        // ticks.
        attackCooldown.put(officer.m_20148_(), now + 20L);

        player.m_6469_(officer.m_269291_().m_269333_(officer),
                MelnevoConfig.COMMON.policeDamage.get().floatValue());

        arrest(level, player);
    }

    /**
     * Arrests a player: their money is set to zero, everything contraband is
     * seized, and suspicion and any running hunt are cleared.
     */
    public static void arrest(ServerLevel level, ServerPlayer player) {
        // Money is set to 0 whatever the amount held.
        player.getCapability(MoneyProvider.MONEY).ifPresent(m -> m.setMoney(0));
        MoneyCapability.sync(player);

        int seized = confiscateContraband(player);

        SuspicionCapability.set(player, 0);
        player.getCapability(SuspicionProvider.SUSPICION).ifPresent(s -> s.setHuntUntil(0L));
        SuspicionCapability.sync(player);
        // The pending search is dropped so a later demand starts a fresh grace window.
        searchDeadline.remove(player.m_20148_());

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_,
                SoundSource.HOSTILE, 0.6F, 1.4F);
        player.m_5661_(Component.m_237110_("msg.melnevo.arrested", seized)
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), false);

        MelnevoCriteria.fire(player, "caught_police");
        MelnevoCriteria.fire(player, "lose_money_police");
    }

    /** Removes every item that implements the contraband marker. Returns a count for the message. */
    private static int confiscateContraband(ServerPlayer player) {
        int removed = 0;
        Inventory inv = player.m_150109_();
        // This scans every slot of the inventory, and the count is items rather than stacks.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() instanceof IllegalItem) {
                removed += s.m_41613_();
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
        // The inventory is marked changed only when something was removed.
        if (removed > 0) inv.m_6596_();
        return removed;
    }

    // endregion

    // region ---- the hacker hunt ----

    /**
     * Officers within the police radius of a hacker near the player chase it
     * and hit it when close, sharing the arrest cooldown.
     */
    private static void tickHackerHunt(ServerLevel level, ServerPlayer player, long now) {
        // The +3 offset keeps this off the officer pass. Here (now + id) % 10 == 7, which is 2
        // modulo 5, never 0.
        if ((now + player.m_19879_() + 3L) % HACKER_INTERVAL != 0) return;

        // Scan past the police radius so hackers beyond it are found too.
        double scan = MelnevoConfig.COMMON.policeRadius.get() + 24.0D;
        AABB area = player.m_20191_().m_82400_(scan);
        List<Villager> hackers = level.m_6443_(Villager.class, area, PoliceManager::isHacker);
        if (hackers.isEmpty()) return;

        double range = MelnevoConfig.COMMON.policeRadius.get();
        for (Villager hacker : hackers) {
            if (!hacker.m_6084_()) continue;
            AABB box = hacker.m_20191_().m_82400_(range);
            // An officer near several hackers is redirected once per hacker, so the last hacker in
            // the list decides its path.
            for (Villager officer : level.m_6443_(Villager.class, box, PoliceManager::isPolice)) {
                officer.m_21563_().m_148051_(hacker);
                officer.m_21573_().m_5624_(hacker, 1.1D);
                if (officer.m_20280_(hacker) <= 4.0D) {
                    long next = attackCooldown.getOrDefault(officer.m_20148_(), 0L);
                    // A cooling officer skips only its own hit. The other officers still act.
                    if (now < next) continue;
                    attackCooldown.put(officer.m_20148_(), now + 20L);
                    // Hacker damage is a fixed 4 and does not use the configured police damage.
                    hacker.m_6469_(officer.m_269291_().m_269333_(officer), 4.0F);
                }
            }
        }
    }

    // endregion
}
