/*
 * Turns server-side player actions into contract progress and reputation, and greets players on
 * login. Placing a block from the melnevo namespace that has a block entity counts toward
 * BUILD_MACHINE, and breaking a litter block advances CLEAN_DUMP and EMERGENCY_CLEANUP together.
 * Each handler works only for a ServerPlayer with a non-null server, because progress lives in
 * MelnevoSavedData reached through that server. On login the player gets rank and reputation
 * messages, the contract board is built, and the company capability is synced last; recordNearby
 * lets other code credit the nearest player around a position.
 */
package com.melnevo.mod.contract;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.SyncCompanyPacket;
import com.melnevo.mod.progression.CompanyRank;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.reputation.ReputationLevel;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hooks Forge events into contract progress: machine building and illegal-litter
 * clearing. Login messaging lives here too.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ContractEvents {

    /** True when the block id is one of the mod's litter blocks. */
    private static boolean isLitter(ResourceLocation id) {
        // Only blocks in the melnevo namespace count. The substring tests match any such id
        // containing trash_pile or litter.
        if (id == null || !"melnevo".equals(id.m_135827_())) {
            return false;
        }
        String path = id.m_135815_();
        // For example, melnevo:old_trash_pile_2 matches the trash_pile test, while any id outside
        // the melnevo namespace is rejected above, whatever its path.
        return path.startsWith("placed_bottle")
                || path.equals("compressed_trash_block")
                || path.contains("trash_pile")
                || path.contains("litter");
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        // Only placements by a ServerPlayer count; other entities placing blocks earn no progress.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The placed block's registry id; the namespace check keeps blocks from other mods from
        // counting as machines.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(event.getPlacedBlock().m_60734_());
        if (id == null || !"melnevo".equals(id.m_135827_())) {
            return;
        }
        // Only mod blocks with a block entity count as machines.
        if (!event.getPlacedBlock().m_155947_()) {
            return;
        }
        // The server is needed to reach the saved contract data, so without it nothing is
        // recorded.
        if (player.m_20194_() == null) {
            return;
        }
        // Each qualifying placement adds exactly 1 to the machine contract and 1 reputation
        // action.
        MelnevoSavedData.get(player.m_20194_()).contracts()
                .record(player, ContractType.BUILD_MACHINE, 1);
        CompanyCapability.award(player, ReputationAction.BUILD_MACHINE, 1);
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        Player breaker = event.getPlayer();
        if (!(breaker instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_20194_() == null) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(event.getState().m_60734_());
        if (!isLitter(id)) {
            return;
        }
        MelnevoSavedData data = MelnevoSavedData.get(player.m_20194_());
        // One broken litter block advances both cleanup contract types by 1 and awards one
        // reputation action.
        data.contracts().record(player, ContractType.CLEAN_DUMP, 1);
        data.contracts().record(player, ContractType.EMERGENCY_CLEANUP, 1);
        CompanyCapability.award(player, ReputationAction.CLEAN_ILLEGAL_DUMP, 1);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_20194_() == null) {
            return;
        }

        CompanyRank rank = CompanyRank.of(player);
        // A player without the company capability is treated as UNKNOWN reputation for the
        // greeting.
        ReputationLevel level = player.getCapability(CompanyProvider.COMPANY)
                .map(ICompany::getLevel).orElse(ReputationLevel.UNKNOWN);

        player.m_5661_(Component.m_237110_("msg.melnevo.login_standing",
                Component.m_237113_(rank.displayName).m_130940_(rank.color),
                level.title()), false);

        long toNext = CompanyRank.bottlesToNext(player);
        // A player at the top rank, or with nothing left to reach, gets no next-rank line.
        if (toNext > 0L && rank.next() != null) {
            player.m_5661_(Component.m_237110_("msg.melnevo.login_next_rank",
                    Component.m_237113_(String.valueOf(toNext)),
                    Component.m_237113_(rank.next().displayName)).m_130940_(ChatFormatting.DARK_GRAY), false);
        }

        // Build the player's contract board up front; failures are ignored.
        try {
            MelnevoSavedData.get(player.m_20194_()).contracts().board(player);
        } catch (Exception ignored) {
        }

        // The sync packet is sent only when the capability is present, and only after the board
        // attempt above.
        player.getCapability(CompanyProvider.COMPANY).ifPresent(cap ->
                ModNetworking.sendToPlayer(SyncCompanyPacket.full(cap), player));
    }

    /**
     * Records contract progress for the nearest player within 16 blocks of the
     * given position.
     */
    public static void recordNearby(Level level, BlockPos pos, ContractType type, int amount) {
        if (level == null || level.m_5776_()) {
            return;
        }
        // Searches from the block's centre within 16 blocks; if no player is in range the result
        // is null, the check below fails, and nothing is recorded.
        Player near = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5, 16.0, false);
        if (near instanceof ServerPlayer sp && sp.m_20194_() != null) {
            MelnevoSavedData.get(sp.m_20194_()).contracts()
                    .record(sp, type, amount);
        }
    }
}
