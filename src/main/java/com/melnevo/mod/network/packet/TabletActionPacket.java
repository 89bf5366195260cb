/*
 * Applies tablet screen requests from the client to the sending player's contracts, company and
 * money on the server. The client builds a packet through a static factory. encode writes the
 * action, index and id, and the buffer constructor reads them back in the same order. handle
 * queues the chosen action and then always calls pushState, so refreshes, unknown codes and denied
 * actions all still answer with the current board and company. A research purchase runs every
 * check before it takes any cost, so a denial leaves the player unchanged.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.money.MoneyCapability;
import com.melnevo.mod.money.MoneyProvider;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.research.ResearchNode;
import com.melnevo.mod.research.ResearchTree;
import com.melnevo.mod.util.MoneyFormat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Every action the tablet screen sends to the server. The action code picks
 * what to do and the two payload fields carry its arguments.
 *
 * Payloads:
 *
 * REFRESH        - nothing to say, just "send me the current state".
 * RESEARCH       - {@code id} is the node to purchase.
 * CLAIM_ALL      - collect every claimable contract.
 * CLAIM_ONE      - {@code index} is the slot to collect.
 * ABANDON        - {@code index} is the slot to give up.
 *
 * After every action the server pushes a fresh contracts + company sync.
 */
public class TabletActionPacket {

    /**
     * These codes travel as plain ints and are matched in handle's switch, so both ends must agree
     * on them; any other value reaches the default branch and acts like a refresh.
     */
    public static final int ACTION_REFRESH = 0;
    public static final int ACTION_START_RESEARCH = 1;
    public static final int ACTION_CLAIM_ALL = 2;
    public static final int ACTION_CLAIM_ONE = 3;
    public static final int ACTION_ABANDON = 4;

    private final int action;
    private final int index;
    private final String id;

    public TabletActionPacket(int action, int index, String id) {
        this.action = action;
        this.index = index;
        // A null id becomes an empty string, so encode always has a string to write.
        this.id = id != null ? id : "";
    }

    public static TabletActionPacket refresh() { return new TabletActionPacket(ACTION_REFRESH, 0, ""); }

    public static TabletActionPacket research(String nodeId) {
        return new TabletActionPacket(ACTION_START_RESEARCH, 0, nodeId);
    }

    public static TabletActionPacket claimAll() { return new TabletActionPacket(ACTION_CLAIM_ALL, 0, ""); }

    public static TabletActionPacket claimOne(int index) {
        return new TabletActionPacket(ACTION_CLAIM_ONE, index, "");
    }

    public static TabletActionPacket abandon(int index) {
        return new TabletActionPacket(ACTION_ABANDON, index, "");
    }

    /**
     * Reads the three fields in the order encode writes them, with the same 96 bound on the id.
     */
    public TabletActionPacket(FriendlyByteBuf buf) {
        this.action = buf.m_130242_();
        this.index = buf.m_130242_();
        this.id = buf.m_130136_(96);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(action);
        buf.m_130130_(index);
        buf.m_130072_(id, 96);
    }

    /**
     * The packet is marked handled at once, while the real work waits in the queue; a missing
     * sender makes the queued work return before anything is pushed.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            switch (action) {
                case ACTION_REFRESH -> { /* state is pushed below */ }
                case ACTION_START_RESEARCH -> startResearch(player, id);
                case ACTION_CLAIM_ALL -> claimAll(player);
                case ACTION_CLAIM_ONE -> claimOne(player, index);
                case ACTION_ABANDON -> abandon(player, index);
                default -> { }
            }

            // Runs after every branch, including refresh and unknown codes, so the screen always
            // redraws from server state.
            pushState(player);
        });
        ctx.get().setPacketHandled(true);
    }

    /** Send the player a fresh picture of their contracts and company. */
    public static void pushState(ServerPlayer player) {
        // With no player or no server there is no saved data to read, so nothing is sent.
        if (player == null || player.m_20194_() == null) return;

        MelnevoSavedData data = MelnevoSavedData.get(player.m_20194_());
        ModNetworking.sendToPlayer(
                SyncContractsPacket.of(data.contracts().board(player),
                        data.contracts().completedCount(player.m_20148_())), player);

        // The company sync is sent only when the company capability is present; the contracts sync
        // above is sent regardless.
        player.getCapability(CompanyProvider.COMPANY).ifPresent(cap ->
                ModNetworking.sendToPlayer(SyncCompanyPacket.full(cap), player));
    }

    // region ---- board ----

    private static void claimAll(ServerPlayer player) {
        int paid = MelnevoSavedData.get(player.m_20194_()).contracts().claimAll(player);
        // claimAll reports the amount paid, and only zero shows the gray nothing-to-claim notice.
        if (paid == 0) {
            player.m_5661_(Component.m_237115_("msg.melnevo.nothing_to_claim")
                    .m_130940_(ChatFormatting.GRAY), true);
        }
    }

    private static void claimOne(ServerPlayer player, int index) {
        boolean claimed = MelnevoSavedData.get(player.m_20194_()).contracts().claimOne(player, index);
        if (!claimed) {
            player.m_5661_(Component.m_237115_("msg.melnevo.nothing_to_claim")
                    .m_130940_(ChatFormatting.GRAY), true);
        }
    }

    private static void abandon(ServerPlayer player, int index) {
        // The result is not checked here; the state pushed afterwards shows whether the slot
        // changed.
        MelnevoSavedData.get(player.m_20194_()).contracts().abandon(player, index);
    }

    // endregion

    // region ---- research ----

    /**
     * Buys a research node: checks company level, prerequisites, research
     * points, money and materials, then takes the costs and applies the unlock.
     */
    private static void startResearch(ServerPlayer player, String nodeId) {
        // An unknown node id, or a player without a company, returns silently, and handle still
        // pushes state.
        ResearchNode node = ResearchTree.get(nodeId);
        if (node == null) return;

        ICompany company = player.getCapability(CompanyProvider.COMPANY).orElse(null);
        if (company == null) return;

        // Owning the node already ends the purchase with no message and no cost.
        if (company.hasResearch(node.id())) return; // already known

        // 1. Can the company reach this tier at all?
        if (!company.getLevel().atLeast(node.requiredLevel())) {
            deny(player, Component.m_237110_("msg.melnevo.research_locked_level",
                    node.requiredLevel().title()));
            return;
        }

        // 2. Prerequisite research.
        for (String pre : node.prerequisites()) {
            if (!company.hasResearch(pre)) {
                deny(player, Component.m_237115_("msg.melnevo.research_locked_prereq"));
                return;
            }
        }

        // 3. Research points.
        if (company.getResearchPoints() < node.costResearchPoints()) {
            // The message shows the shortfall, not the cost: a cost of 10 points with 4 held shows
            // 6.
            deny(player, Component.m_237110_("msg.melnevo.research_no_points",
                    node.costResearchPoints() - company.getResearchPoints()));
            return;
        }

        // 4. Money.
        int money = player.getCapability(MoneyProvider.MONEY).map(c -> c.getMoney()).orElse(0);
        if (money < node.costMoney()) {
            deny(player, Component.m_237110_("msg.melnevo.research_no_money",
                    MoneyFormat.format(node.costMoney() - money)));
            return;
        }

        // 5. Physical materials.
        for (ResearchNode.Ingredient ing : node.ingredients()) {
            if (countOf(player, ing) < ing.count()) {
                deny(player, Component.m_237110_("msg.melnevo.research_no_materials", ing.describe()));
                return;
            }
        }

        // ---- commit: take everything, then apply the unlock ----
        for (ResearchNode.Ingredient ing : node.ingredients()) {
            consume(player, ing);
        }
        company.spendResearchPoints(node.costResearchPoints());
        // With a zero money cost, neither the spend nor the money sync runs.
        if (node.costMoney() > 0) {
            final int cost = node.costMoney();
            player.getCapability(MoneyProvider.MONEY).ifPresent(c -> {
                c.spend(cost);
                MoneyCapability.sync(player);
            });
        }
        // The node is recorded before applyUnlock runs, so the unlock already sees it as known.
        company.completeResearch(node.id());
        applyUnlock(player, company, node);

        player.m_5661_(Component.m_237110_("msg.melnevo.research_complete", node.title())
                .m_130940_(ChatFormatting.AQUA), false);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12496_,
                SoundSource.PLAYERS, 0.6F, 1.2F);
        // Sent after the unlock, so a tier raised by raiseFactory reaches the client in the same
        // sync.
        CompanyCapability.sync(player);
    }

    /** What a research actually does once completed. */
    private static void applyUnlock(ServerPlayer player, ICompany company, ResearchNode node) {
        // Only the three factory ids have an effect; any other node is just recorded as completed.
        switch (node.id()) {
            case "factory_tier_1" -> raiseFactory(player, company, 1);
            case "factory_tier_2" -> raiseFactory(player, company, 2);
            case "factory_tier_3" -> raiseFactory(player, company, 3);
            default -> { }
        }
    }

    private static void raiseFactory(ServerPlayer player, ICompany company, int tier) {
        // Never lowers the tier, and reputation is only awarded when the tier actually rises; for
        // example, finishing factory_tier_1 at tier 2 changes nothing.
        if (company.getFactoryTier() >= tier) return;
        company.setFactoryTier(tier);
        CompanyCapability.award(player, ReputationAction.EXPAND_FACTORY, 1);
    }

    private static void deny(ServerPlayer player, Component reason) {
        // Shows the reason in red and plays a sound at the player's position, audible to others
        // nearby.
        player.m_5661_(reason.m_6881_().m_130940_(ChatFormatting.RED), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12507_,
                SoundSource.PLAYERS, 0.4F, 1.0F);
    }

    private static int countOf(ServerPlayer player, ResearchNode.Ingredient ing) {
        Item item = ing.item();
        // An ingredient with no item counts as 0, so any such ingredient with a positive count
        // always denies the purchase.
        if (item == null) return 0;
        int n = 0;
        // Sums the sizes of every stack holding the exact item across this inventory list, so the
        // amount may be split over several slots.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    private static void consume(ServerPlayer player, ResearchNode.Ingredient ing) {
        Item item = ing.item();
        if (item == null) return;
        int left = ing.count();
        // Walks slots in order and stops once the need is met; needing 10 with stacks of 4 and 64
        // takes 4 from the first and 6 from the second, leaving 58.
        for (int i = 0; i < player.m_150109_().f_35974_.size() && left > 0; i++) {
            ItemStack s = player.m_150109_().f_35974_.get(i);
            if (s.m_41720_() != item) continue;
            int take = Math.min(left, s.m_41613_());
            s.m_41774_(take);
            left -= take;
            // A stack emptied this way is replaced with the shared empty stack.
            if (s.m_41619_()) {
                player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
            }
        }
    }

    // endregion
}
